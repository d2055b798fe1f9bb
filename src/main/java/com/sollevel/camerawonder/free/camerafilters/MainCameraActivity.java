/*
 * Runs a camera screen that renders a live preview through GPUImage, lets the user pick a filter
 * from a horizontal list, lay emoji stickers over the preview, toggle flash, zoom with a seek bar,
 * switch cameras and shoot at once or after a countdown. onCreate builds the views in getUI, which
 * also starts a background task that loads the emoji and frame lists and then sets the panel
 * adapters. onResume opens the camera through the inner CameraLoader, which owns the active Camera
 * and its id, then schedules a focus at the screen centre. Centre and tap focus both turn a screen
 * box into the camera's -1000..1000 area space and go through doTouchFocus. A shot first draws the
 * sticker layer into a bitmap, then autofocuses and passes the JPEG to a PhotoHandler with
 * rotation, filter and sticker state. The loader's camera is preferred throughout, and the mCamera
 * field is used only when the loader holds none.
 */
package com.sollevel.camerawonder.free.camerafilters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.camerafilters.adapters.EmojiFragmentPagerAdapter;
import com.sollevel.camerawonder.free.camerafilters.adapters.ListFrameAdapter;
import com.sollevel.camerawonder.free.camerafilters.callbacks.EmojiClickCallback;
import com.sollevel.camerawonder.free.camerafilters.cameraultils.AudioSurfaceView;
import com.sollevel.camerawonder.free.camerafilters.cameraultils.CameraHelper;
import com.sollevel.camerawonder.free.camerafilters.cameraultils.DrawingView;
import com.sollevel.camerawonder.free.camerafilters.cameraultils.ImageParameters;
import com.sollevel.camerawonder.free.camerafilters.cameraultils.PhotoHandler;
import com.sollevel.camerawonder.free.camerafilters.cameraultils.SquareCameraPreview;
import com.sollevel.camerawonder.free.filters.GPUImageFilterTools;
import com.sollevel.camerawonder.free.models.EmojiObject;
import com.sollevel.camerawonder.free.models.FilterObjectCamera;
import com.sollevel.camerawonder.free.models.FilterTypeObject;
import com.sollevel.camerawonder.free.stickers.StickerView;
import com.sollevel.camerawonder.free.ultils.UltilsData;
import com.sollevel.camerawonder.free.ultils.UltilsMethod;
import com.viewpagerindicator.CirclePageIndicator;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MainCameraActivity extends FragmentActivity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * GL surface that GPUImage draws into, and whose width and height scale focus boxes into
     * camera coordinates. setUpCamera also hands it the open camera. It is static, so one value is
     * shared by every instance of this screen.
     */
    public static SquareCameraPreview mPreviewView;
    private static final String TAG = "Thunt";
    private static final int FOCUS_AREA_SIZE = 300;
    private static final int PREVIEW_SIZE_MAX_WIDTH = 640;
    /**
     * setCameraSquare uses this as the least width and height a preview size must reach, and
     * determineBestPictureSize passes it on for picture sizes.
     */
    private static final int PICTURE_SIZE_MAX_WIDTH = 1280;
    private ImageView img_Camera, imgFlash, imgFilter, imgTimeCam, imgPicture, imgTime, imgChangeCam, imgAddSticker;
    private RelativeLayout rltPicture, rltSticker, rltEmoji, layout_square;
    private LinearLayout relBottom;
    private List<FilterTypeObject> listFilter;

    private SurfaceHolder mSurfaceHolder;
    private DiscreteSeekBar seekbarZoom;
    private TextView tvTime;

    /**
     * Flipped on each flash tap, and the new value goes to startFlashLight with the loader's
     * camera.
     */
    private boolean isFlashOn = false;
    private CameraHelper mCameraHelper;
    private GPUImage gpuImage;
    private AudioSurfaceView surfaceView_camera;

    private UltilsMethod ultilsMethod;
    private UltilsData ultilsData;
    private CameraLoader mCameraloader;
    private Camera mCamera;
    /**
     * Filled from the loader's camera in setUpCamera. setCameraSquare reads and edits this same
     * object, so it needs setUpCamera to have run first.
     */
    private Camera.Parameters parameters, parametersSufaceView;

    private List<String> listFilterPaper;
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private SurfaceHolder mSurfaceHolderCamera ;
    private ImageParameters mImageParameters;
    private CameraOrientationListener mOrientationListener;
    private MediaRecorder mRecorder;
    /**
     * Cleared through setSafeToTakePhoto when the preview stops.
     */
    private boolean mIsSafeToTakePhoto = false;
    /**
     * Passed to every PhotoHandler together with marginTop, matrix and isSquare.
     */
    private int current = 0;
    /**
     * Snapshot of the sticker layer, redrawn just before each shot and handed to PhotoHandler so
     * stickers can be combined with the photo.
     */
    private Bitmap bitmapSticker;
    private Handler mHandler = new Handler();
    private boolean isSquare = false;
    private DrawingView drawingView;
    /**
     * Guards the focus box drawing in setTouch and onTouchEvent; set by setDrawingView.
     */
    private boolean drawingViewSet = false;
    private int heightSquare, widthSquare;
    /**
     * Tap focus in onTouchEvent acts only once this is true, which setListener makes it during
     * getUI.
     */
    private boolean listenerSet = false;
    private int marginTop = 0;
    /**
     * Countdown setting from the timer button, cycling 0, 4, 6 and back to 0. Zero shoots at once;
     * otherwise it is the countdown length in seconds, one more than the number first shown.
     */
    private int timerSeconds = 0;
    /**
     * Stickers in stacking order with the topmost last, kept in step with the children added to
     * rltSticker.
     */
    private ArrayList<View> mViews;
    /**
     * The sticker now in edit mode, or null until the first sticker is added. Once set it is never
     * cleared in this class, which onEdit relies on.
     */
    private StickerView mCurrentView;
    /**
     * Emoji names per category, assigned in the background step of getImageInCamera and shown by
     * vpEmoji page.
     */
    private List<EmojiObject> listPeople, listNature, listBody, listPack, listAnimal;
    private EmojiFragmentPagerAdapter emojiFragmentPagerAdapter;
    private ListFrameAdapter listFrameAdapter;
    private ViewPager vpEmoji, pagerFilter;
    private CirclePageIndicator circle_indicator;
    private MyTimer myTimer;
    /**
     * The only data FragmentSlideListFilterAdapter reads, for its page count.
     */
    public List<FilterObjectCamera> listFilterSlide;
    private FragmentSlideListFilterAdapter fragmentSlideListFilterAdapter;
    private HListView hlvFilter;

    /**
     * Used by doTouchFocus. On a successful focus it cancels the focus cycle on the active camera,
     * preferring the loader's; a failed focus leaves the camera as it is.
     */
    Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success && mCameraloader.mCameraInstance != null) {
                mCameraloader.mCameraInstance.cancelAutoFocus();
            } else if (success && mCamera != null) {
                mCamera.cancelAutoFocus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getUI, since every findViewById there resolves against it.
        setContentView(R.layout.layout_main_camera);
        getUI();
    }

    /**
     * Finds the views, creates helpers, and wires listeners and surface callbacks. vpEmoji and
     * hlvFilter are found before getImageInCamera starts, because its onPostExecute sets their
     * adapters.
     */
    private void getUI() {
        img_Camera = (ImageView) findViewById(R.id.img_Camera);
        imgFilter = (ImageView) findViewById(R.id.imgFilter);
        relBottom = (LinearLayout) findViewById(R.id.relBottom);
        imgFlash = (ImageView) findViewById(R.id.imgFlash);
        imgTimeCam = (ImageView) findViewById(R.id.imgTimeCam);
        imgChangeCam = (ImageView) findViewById(R.id.imgChangeCam);
        imgTime = (ImageView) findViewById(R.id.imgTime);
        rltPicture = (RelativeLayout) findViewById(R.id.rltPicture);
        rltSticker = (RelativeLayout) findViewById(R.id.rltSticker);
        imgAddSticker = (ImageView) findViewById(R.id.imgAddSticker);
        hlvFilter = (HListView) findViewById(R.id.hlvFilter);
        ultilsData = new UltilsData(MainCameraActivity.this);
        mViews = new ArrayList<View>();
        timerSeconds = 0;
        ultilsMethod = new UltilsMethod(MainCameraActivity.this);
        seekbarZoom = (DiscreteSeekBar) findViewById(R.id.seekbarZoom);
        rltEmoji = (RelativeLayout) findViewById(R.id.rltEmoji);
        vpEmoji = (ViewPager) findViewById(R.id.vpEmoji);
        imgPicture = (ImageView) findViewById(R.id.imgPicture);
        tvTime = (TextView) findViewById(R.id.tvTime);
        // Enabled here and again in each onResume, so a remembered orientation is available when a
        // photo is taken.
        mOrientationListener = new CameraOrientationListener(this);
        mOrientationListener.enable();
        layout_square = (RelativeLayout) findViewById(R.id.layout_square);
        // Same preferences file that saveWithFilter writes and the shutter code reads for the
        // sound setting.
        sharedPreferences = getSharedPreferences("facetune_share",
                Context.MODE_PRIVATE);
        findViewById(R.id.lnl_ChangeCam).setOnClickListener(this);
        findViewById(R.id.lnl_Flash).setOnClickListener(this);
        findViewById(R.id.lnl_TimeCame).setOnClickListener(this);
        mCameraHelper = new CameraHelper(this);
        mCameraloader = new CameraLoader();
        mImageParameters = new ImageParameters();
        img_Camera.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgTimeCam.setOnClickListener(this);
        imgAddSticker.setOnClickListener(this);
        // Runs in the background; listFilter, indexed by the filter list's click handler, is
        // assigned there, and the adapters are set in onPostExecute.
        new getImageInCamera().execute();
        // Only the portrait flag is set here; takePicture sets it again on its copy at each shot.
        mImageParameters.mIsPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        gpuImage = new GPUImage(this);
        mPreviewView = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
        // gpuImage draws into mPreviewView; the camera is connected to it later in setUpCamera.
        gpuImage.setGLSurfaceView(mPreviewView);
        mSurfaceHolder = mPreviewView.getHolder();
        // Both preview surfaces report to this activity, and surfaceCreated stores the holder of
        // whichever one was created in both fields.
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView_camera = (AudioSurfaceView) findViewById(R.id.surfaceView_camera);
        mSurfaceHolderCamera = surfaceView_camera.getHolder();
        mSurfaceHolderCamera.addCallback(this);
        mSurfaceHolderCamera.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        imgTimeCam.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_none_normal));
        // Passed unchanged to each PhotoHandler.
        matrix = new Matrix();
        // Turns on tap focus in onTouchEvent.
        setListener();
        drawingView = (DrawingView) findViewById(R.id.drawing_surface);
        // Turns on the focus box drawing for centre and tap focus.
        setDrawingView(drawingView);
        Display display = getWindowManager().getDefaultDisplay();
        // Full display size in pixels from the deprecated Display getters.
        widthSquare = display.getWidth();
        heightSquare = display.getHeight();
        vpEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows people, 1 pack, 2 nature, 3 body and 4 animal, which is not the
                // load order in getImageInCamera. Any other page leaves the adapter's data as it
                // was; the adapter is built with 5 pages.
                if (position == 0) {
                    emojiFragmentPagerAdapter.setDataChanges(listPeople);
                } else if (position == 1) {
                    emojiFragmentPagerAdapter.setDataChanges(listPack);
                } else if (position == 2) {
                    emojiFragmentPagerAdapter.setDataChanges(listNature);
                } else if (position == 3) {
                    emojiFragmentPagerAdapter.setDataChanges(listBody);
                } else if (position == 4) {
                    emojiFragmentPagerAdapter.setDataChanges(listAnimal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Registers the handler that applies the tapped filter.
        lvFilterClicked();
    }

    /**
     * Focuses on a 200 by 200 pixel box at the display centre. On a 1080x1920 display with an
     * equal-size preview the box is (440,860,640,1060); integer division maps it to
     * (-186,-105,185,104). Unlike onTouchEvent, this box is not clipped to the -1000..1000 range.
     */
    private void setTouch() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels / 2;
        int height = displaymetrics.heightPixels / 2;
        Rect touchRect = new Rect(
                (width - 100),
                (height - 100),
                (width + 100),
                (height + 100));
        final Rect targetFocusRect = new Rect(
                touchRect.left * 2000 / mPreviewView.getWidth() - 1000,
                touchRect.top * 2000 / mPreviewView.getHeight() - 1000,
                touchRect.right * 2000 / mPreviewView.getWidth() - 1000,
                touchRect.bottom * 2000 / mPreviewView.getHeight() - 1000);
        doTouchFocus(targetFocusRect);
        // The box is drawn for one second, then cleared by redrawing with an empty rectangle.
        if (drawingViewSet) {
            drawingView.setHaveTouch(true, touchRect);
            drawingView.invalidate();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
                    drawingView.invalidate();
                }
            }, 1000);
        }
    }

    /**
     * Takes the first preview size at least 1280 pixels in both width and height, or the first
     * listed if none is. The picture size must match it exactly, or the first listed picture size
     * is used. Changes only the parameters object; nothing is committed to the camera here.
     */
    private void setCameraSquare() {
        Camera.Size size = parameters.getSupportedPreviewSizes().get(0);
        for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
            if (s.width >= PICTURE_SIZE_MAX_WIDTH && s.height >= PICTURE_SIZE_MAX_WIDTH) {
                size = s;
                break;
            }
        }
        parameters.setPreviewSize(size.width, size.height);
        Camera.Size sizePicture = parameters.getSupportedPictureSizes().get(0);
        for (Camera.Size s : parameters.getSupportedPictureSizes()) {
            if (s.width == size.width && s.height == size.height) {
                sizePicture = s;
                break;
            }
        }
        parameters.setPictureSize(sizePicture.width, sizePicture.height);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the camera and sets its display orientation before the zoom range is read below.
        if (mCameraloader != null) {
            mCameraloader.onResume();
        }
        mOrientationListener.enable();
        Handler handler = new Handler();
        // setTouch divides by the preview's width and height, which are zero before the view is
        // laid out, so it runs one second later.
        handler.postDelayed(new Runnable() {
            public void run() {
                setTouch();
            }
        }, 1000);
        // Read only if the camera opened in the loader's onResume. The seek bar range 0..max
        // therefore matches the camera's zoom index range.
        if (mCameraloader.mCameraInstance != null) {
            int max = mCameraloader.mCameraInstance.getParameters().getMaxZoom();
            seekbarZoom.setMax(max);
        }
        // A new listener is set on each resume. The seek value is used directly as the camera's
        // zoom index. The loader's camera is zoomed only when it reports zoom support, while the
        // mCamera path sets zoom without that check.
        seekbarZoom.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (mCameraloader.mCameraInstance != null) {
                    if (mCameraloader.mCameraInstance.getParameters().isZoomSupported()) {
                        Camera.Parameters params = mCameraloader.mCameraInstance.getParameters();
                        params.setZoom(value);
                        mCameraloader.mCameraInstance.setParameters(params);
                    }
                } else if (mCamera != null) {
                    Camera.Parameters params = mCamera.getParameters();
                    params.setZoom(value);
                    mCamera.setParameters(params);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch handles one control; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.lnl_Flash:
                // Devices without a flash get a message and the flag and icon stay as they are.
                boolean hasFlash = getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH);
                if (!hasFlash) {
                    Toast.makeText(
                            this, getResources().getString(R.string.not_flash_suport),
                            Toast.LENGTH_LONG).show();
                } else {
                    if (isFlashOn) {
                        isFlashOn = false;
                        // The icon is changed after the flash call, so it shows the state just
                        // requested.
                        ultilsMethod.startFlashLight(isFlashOn,
                                mCameraloader.mCameraInstance);
                        imgFlash.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_flashlight_off_normal));
                    } else {
                        isFlashOn = true;
                        ultilsMethod.startFlashLight(isFlashOn,
                                mCameraloader.mCameraInstance);
                        imgFlash.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_flashlight_on_normal));
                    }
                }
                break;
            case R.id.lnl_TimeCame:
            // The timer layout and the sticker button both toggle the emoji panel. The filter list
            // is hidden first, so at most one of the two panels is open.
            case R.id.imgAddSticker:
                if (hlvFilter.getVisibility() == View.VISIBLE) {
                    YoYo.with(Techniques.FadeOutLeft)
                            .duration(500)
                            .playOn(hlvFilter);
                    hlvFilter.setVisibility(View.GONE);
                }
                if (rltEmoji.getVisibility() == View.VISIBLE) {
                    YoYo.with(Techniques.FadeOutLeft)
                            .duration(500)
                            .playOn(rltEmoji);
                    rltEmoji.setVisibility(View.GONE);
                } else {
                    rltEmoji.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeInLeft)
                            .duration(500)
                            .playOn(rltEmoji);
                    // The zoom bar stays hidden while the emoji panel is open; an emoji pick or
                    // Back shows it again.
                    seekbarZoom.setVisibility(View.GONE);
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                }
                break;
            case R.id.imgTimeCam:
                // 0 moves to 4 with the 3 second icon, 4 moves to 6 with the 5 second icon, and
                // any other value returns to 0. At 6 the first tick reads 5999 ms, so the display
                // counts 5, 4, 3, 2, 1.
                if (timerSeconds == 0) {
                    timerSeconds = 4;
                    imgTimeCam.setImageBitmap(null);
                    imgTimeCam.setImageResource(R.drawable.carema_index_btn_time_3s_normal);
                    imgTime.setImageResource(R.drawable.carema_index_icon_time_3);
                    imgTime.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeInLeft)
                            .duration(500)
                            .playOn(imgTime);
                } else if (timerSeconds == 4) {
                    timerSeconds = 6;
                    imgTimeCam.setImageBitmap(null);
                    imgTimeCam.setImageResource(R.drawable.carema_index_btn_time_5s_normal);
                    imgTime.setImageResource(R.drawable.carema_index_icon_time_5);
                    imgTime.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeInLeft)
                            .duration(500)
                            .playOn(imgTime);
                } else {
                    timerSeconds = 0;
                    imgTimeCam.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_none_normal));
                    imgTime.setVisibility(View.GONE);
                    // The fade-in runs even though the image has just been hidden.
                    YoYo.with(Techniques.FadeInLeft)
                            .duration(500)
                            .playOn(imgTime);
                }
                break;
            case R.id.lnl_ChangeCam:
                // Closes the current camera and opens the next one by id; see
                // CameraLoader.switchCamera.
                mCameraloader.switchCamera();
                break;
            case R.id.imgFilter:
                // The emoji panel is closed first, so the filter list opens alone.
                if (rltEmoji.getVisibility() == View.VISIBLE) {
                    YoYo.with(Techniques.FadeOutLeft).duration(500).playOn(rltEmoji);
                    rltEmoji.setVisibility(View.GONE);
                }
                if (hlvFilter.getVisibility() == View.VISIBLE) {
                    YoYo.with(Techniques.FadeOut).duration(500).playOn(hlvFilter);
                    hlvFilter.setVisibility(View.GONE);
                } else {
                    hlvFilter.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeInLeft).duration(500).playOn(hlvFilter);
                }
                break;
            case R.id.img_Camera:
                // The sticker in edit mode leaves it before the layer is drawn, so the snapshot
                // shows it as when not editing.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // createBitmap throws if rltSticker has zero width or height, so the layer must
                // already be laid out.
                bitmapSticker = Bitmap.createBitmap(rltSticker.getWidth(), rltSticker.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapSticker);
                rltSticker.draw(canvas);
                if (timerSeconds == 0) {
                    // Needs an open loader camera. The picture is taken in the callback whether or
                    // not focus succeeded, and the shutter sound plays only when the sound
                    // preference is on.
                    mCameraloader.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            takePicture();
                            if (sharedPreferences.getBoolean("sound_take_camera", false)) {
                                MediaPlayer shutterSound = MediaPlayer
                                        .create(MainCameraActivity.this, R.raw.screen_sound);
                                // MediaPlayer.create returns null when the resource cannot be
                                // prepared, so no sound plays then. A player that starts releases
                                // itself on completion.
                                if (shutterSound != null) {
                                    shutterSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            mediaPlayer.release();
                                        }
                                    });
                                    shutterSound.start();
                                }
                            }
                        }
                    });
                } else {
                    // At 4 seconds the timer runs 4000 ms. The first tick arrives just under 4000,
                    // so the display starts at 3, and the photo is taken on the tick that reads 1.
                    myTimer = new MyTimer(timerSeconds * 1000, 1000);
                    myTimer.start();
                    // Preview is restarted as the countdown starts, so it runs during the
                    // countdown.
                    mCameraloader.mCameraInstance.startPreview();
                }

                break;
        }
    }

    /**
     * Every touch and centre focus requests macro mode, or auto on a camera without macro. The
     * loader's camera is preferred, and mCamera is used only when the loader holds none.
     */
    public void doTouchFocus(final Rect focusRect) {
        // Any exception from either camera is logged and dropped. With both cameras null,
        // setFocusMode catches its own NullPointerException and the autoFocus call below throws
        // one that is caught here.
        try {
            if (mCameraloader.mCameraInstance != null) {
                setFocusMode(focusRect, mCameraloader.mCameraInstance, "macro");
                mCameraloader.mCameraInstance.autoFocus(myAutoFocusCallback);
            } else {
                setFocusMode(focusRect, mCamera, "macro");
                mCamera.autoFocus(myAutoFocusCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Unable to autofocus");
        }
    }

    /**
     * First sets a supported focus mode different from the target, choosing fixed, infinity,
     * macro, then auto, and commits it; then sets the focus and metering areas and the target mode
     * and commits again. With supported {auto, macro} and target macro, fixed and infinity are
     * absent and macro equals the target, so auto is set first, then macro.
     */
    private void setFocusMode(Rect focusRect, Camera camera, String newFocusMode) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // An unsupported target falls back to auto, even if auto is not listed either.
            if (!focusModes.contains(newFocusMode)) {
                newFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            }
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED) && !newFocusMode.equalsIgnoreCase(
                    Camera.Parameters.FOCUS_MODE_FIXED)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY) && !newFocusMode.equalsIgnoreCase(
                    Camera.Parameters.FOCUS_MODE_INFINITY)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO) && !newFocusMode.equalsIgnoreCase(
                    Camera.Parameters.FOCUS_MODE_MACRO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) && !newFocusMode.equalsIgnoreCase(
                    Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // If no other mode qualifies, the first commit writes the parameters unchanged.
            camera.setParameters(parameters);

            // Parameters are read again so the second commit starts from the mode just applied.
            parameters = camera.getParameters();
            List<Camera.Area> lstArea = new ArrayList<Camera.Area>();
            // One area with weight 1000, the top of the 1..1000 range Camera.Area accepts.
            lstArea.add(new Camera.Area(focusRect, 1000));
            // Set focus areas
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(lstArea);
            }

            // Set metering areas
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(lstArea);
            }

            parameters.setFocusMode(newFocusMode);
            camera.setParameters(parameters);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The camera is freed before super.onPause. The loader nulls its instance in
        // releaseCamera, so onStop usually finds none held.
        if (mCameraloader.mCameraInstance != null) {
            mCameraloader.onPause();
        } else if (mCamera != null) {
            releaseCameraSufaceView();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops orientation updates; onResume enables them again.
        mOrientationListener.disable();
        // Reached with a camera only if one is still held after onPause.
        if (mCameraloader.mCameraInstance != null) {
            stopCameraPreview();
            mCameraloader.mCameraInstance.setPreviewCallback(null);
            mCameraloader.mCameraInstance.release();
            mCameraloader.mCameraInstance = null;
        } else if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
        super.onStop();
    }

    /**
     * The flags are lowered before the preview stops, so no shot or focus starts on a stopped
     * preview. Needs an open loader camera.
     */
    private void stopCameraPreview() {

        setSafeToTakePhoto(false);
        setCameraFocusReady(false);
        mCameraloader.mCameraInstance.stopPreview();
    }

    @Override
    public void onBackPressed() {
        // Each press closes one panel, filter list first, then the emoji panel; Back closes the
        // screen only when neither is open.
        if (hlvFilter.getVisibility() == View.VISIBLE) {
            img_Camera.setVisibility(View.VISIBLE);
            seekbarZoom.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeOutLeft).duration(500).playOn(hlvFilter);
            hlvFilter.setVisibility(View.GONE);
        } else if (rltEmoji.getVisibility() == View.VISIBLE) {
            surfaceView_camera.setVisibility(View.VISIBLE);
            seekbarZoom.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeOutLeft).duration(500).playOn(rltEmoji);
            rltEmoji.setVisibility(View.GONE);
        } else {
            finish();
        }

    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Both fields take this holder, since both surfaces register this activity as their
        // callback.
        mSurfaceHolder = surfaceHolder;
        mSurfaceHolderCamera = surfaceHolder ;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only mSurfaceHolder follows size changes; format and size are not used.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees any recorder when a surface goes away.
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Returns the largest-area video size that fits within width by height, or null if none fits.
     * With limits 1280x720 and sizes 1920x1080, 1280x720 and 640x480, the first is too wide and
     * 1280x720 beats 640x480 by area. On equal areas the earlier size stays.
     */
    private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedVideoSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;
                    if (newArea > resultArea) result = size;
                }
            }
        }
        return result;
    }

    private Matrix matrix;

    private void takePicture() {
        // The rotation is worked out when the shot starts, from the orientation remembered at this
        // moment.
        int rotation = getPhotoRotation();
        ImageParameters imageParameters = mImageParameters.createCopy();
        // Shutter, raw and postview callbacks are null; only the JPEG reaches PhotoHandler, with
        // the rotation, filter and sticker state. Needs an open loader camera.
        if (imageParameters != null) {
            imageParameters.mIsPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            mCameraloader.mCameraInstance.takePicture(null, null, null, new PhotoHandler(
                    ultilsMethod, getApplicationContext(), gpuImage, rotation, sharedPreferences, current, marginTop, matrix, isSquare, bitmapSticker, rltPicture, imgPicture)
            );
        }
    }

    private void switchFilterTo(GPUImageFilter filter, int value) {
        // A filter is replaced only when none is set or the new one is of a different class. When
        // mFilter is null the incoming filter is installed even if it is null. lvFilterClicked
        // nulls mFilter first, so each list tap installs its filter.
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            gpuImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            // Values under 50, such as the 0 passed from the list, are applied to the new filter
            // through its adjuster; 50 and above leave the filter's default.
            if (value < 50) {
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(value);
                }
            }
        }
    }

    /**
     * X position of the last tap-down that triggered focus.
     */
    int touchDownX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                if (listenerSet) {
                    float x = event.getX();
                    float y = event.getY();
                    Rect touchRect = new Rect(
                            (int) (x - 100),
                            (int) (y - 100),
                            (int) (x + 100),
                            (int) (y + 100));
                    // Same mapping as in setTouch, but centred on the finger and cut to the
                    // -1000..1000 range where the box crosses an edge. A tap at (100,100)
                    // on a 1080x1920 preview gives the box (0,0,200,200), which maps to
                    // (-1000,-1000,-630,-792).
                    final Rect targetFocusRect = new Rect(
                            touchRect.left * 2000 / mPreviewView.getWidth() - 1000,
                            touchRect.top * 2000 / mPreviewView.getHeight() - 1000,
                            touchRect.right * 2000 / mPreviewView.getWidth() - 1000,
                            touchRect.bottom * 2000 / mPreviewView.getHeight() - 1000);
                    // Clipping keeps each edge inside the range that camera focus and metering
                    // areas accept.
                    targetFocusRect.intersect(-1000, -1000, 1000, 1000);
                    doTouchFocus(targetFocusRect);
                    if (drawingViewSet) {
                        drawingView.setHaveTouch(true, touchRect);
                        drawingView.invalidate();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
                                drawingView.invalidate();
                            }
                        }, 1000);
                    }
                    // Recorded only when tap focus ran.
                    touchDownX = (int) event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    /**
     * Sets the preview's display orientation from the camera's mounting angle and the screen
     * rotation, and stores both in mImageParameters. A back camera mounted at 90 on an unrotated
     * screen gives 90. A front camera at 270 on an unrotated screen gives (270+0)%360 = 270,
     * mirrored to 90.
     */
    private void determineDisplayOrientation(Camera camera) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The facing and mounting angle used below come from the camera in use.
        Camera.getCameraInfo(mCameraloader.mCurrentCameraId, cameraInfo);

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // An unknown rotation value leaves degrees at 0.
        int displayOrientation;

        // Front cameras mirror the preview, so the sum is taken and then reversed; back cameras
        // subtract the screen rotation.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (cameraInfo.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }

        // mLayoutOrientation keeps the screen rotation in degrees, separate from the preview's
        // orientation.
        mImageParameters.mDisplayOrientation = displayOrientation;
        mImageParameters.mLayoutOrientation = degrees;

        camera.setDisplayOrientation(mImageParameters.mDisplayOrientation);
    }

    private void setSafeToTakePhoto(boolean isSafeToTakePhoto) {
        mIsSafeToTakePhoto = isSafeToTakePhoto;
    }

    private void setCameraFocusReady(boolean isFocusReady) {
        // Quietly skipped when the preview view is null.
        if (mPreviewView != null) {
            mPreviewView.setIsFocusReady(isFocusReady);
        }
    }

    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes(), PREVIEW_SIZE_MAX_WIDTH);
    }

    private Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes(), PICTURE_SIZE_MAX_WIDTH);
    }

    /**
     * Picks the widest size whose width/4 equals height/3 under integer division, or the last
     * listed size if none matches. 640x480 matches (160 and 160) and 1280x720 does not (320 and
     * 240), so from those two 640x480 wins. Ties keep the earlier size. An empty list reaches
     * get(-1) and throws.
     */
    private Camera.Size determineBestSize(List<Camera.Size> sizes, int widthThreshold) {
        Camera.Size bestSize = null;
        Camera.Size size;
        int numOfSizes = sizes.size();
        for (int i = 0; i < numOfSizes; i++) {
            size = sizes.get(i);
            // Integer division makes this loose: 643x480 also gives 160 and 160 and counts as 4:3.
            boolean isDesireRatio = ((size.width / 4) == (size.height / 3));
            boolean isBetterSize = (bestSize == null) || size.width > bestSize.width;

            if (isDesireRatio && isBetterSize) {
                bestSize = size;
            }
        }

        if (bestSize == null) {
            return sizes.get(sizes.size() - 1);
        }

        return bestSize;
    }

    /**
     * Combines the camera's mounting angle with the device orientation snapped to 0, 90, 180 or
     * 270. A back camera at 90 held at 90 gives (90+90)%360 = 180; a front camera at 270 held at
     * 90 gives (270-90+360)%360 = 180.
     */
    private int getPhotoRotation() {
        int rotation;
        int orientation = mOrientationListener.getRememberedNormalOrientation();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraloader.mCurrentCameraId, info);

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation - orientation + 360) % 360;
        } else {
            rotation = (info.orientation + orientation) % 360;
        }

        return rotation;
    }

    private void releaseCameraSufaceView() {
        // Stops the preview and detaches the preview callback before release, then clears the
        // field so later null checks skip it.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    public void setListener() {
        listenerSet = true;
    }

    public void setDrawingView(DrawingView dView) {
        // Besides storing the view, enables the focus box drawing in setTouch and onTouchEvent.
        drawingView = dView;
        drawingViewSet = true;
    }

    /**
     * Records in the shared preferences that a filter was applied. apply writes in the background,
     * so the call returns at once.
     */
    private void saveWithFilter() {
        SharedPreferences sharedPreferences = getSharedPreferences("facetune_share",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("add_filter", true);
        editor.apply();
    }

    /**
     * Creates a sticker from the bitmap, adds it on top of the layer and the end of mViews, and
     * puts it in edit mode. Delete removes it from both; edit makes it the only one in edit mode.
     */
    public void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView
                .setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        rltSticker.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // mCurrentView is non-null here, since adding any sticker sets it and
                        // nothing clears it.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        mCurrentView.setInEdit(true);
                    }

                    // Bring-to-front moves the sticker to the end of mViews and of rltSticker's
                    // drawing order, and does nothing if it is already last.
                    @Override
                    public void onTop(StickerView stickerView) {
                        int position = mViews.indexOf(stickerView);
                        if (position == mViews.size() - 1) {
                            return;
                        }
                        StickerView stickerTemp = (StickerView) mViews.remove(position);
                        // Adding at index size is an append, making the sticker last, which is the
                        // top of mViews.
                        mViews.add(mViews.size(), stickerTemp);
                        rltSticker.bringChildToFront(stickerTemp);
                    }
                });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Inset from the left and top by 100 pixels each.
        stickerView.setPadding(100, 100, 0, 0);
        rltSticker.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one leaves it before the new one
     * enters.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    EmojiClickCallback emojiClickCallback = new EmojiClickCallback() {
        @Override
        public void emojiClickedListenner(int position, String imageName) {
            // The tapped name is loaded as a bitmap from the assets and becomes a new sticker;
            // then the panel closes and the zoom bar returns.
            addStickerView(
                    ultilsMethod.getBitmapFromAsset(
                            MainCameraActivity.this, imageName));
            rltEmoji.setVisibility(View.GONE);
            seekbarZoom.setVisibility(View.VISIBLE);
        }
    };
    private SharedPreferences sharedPreferences;

    /**
     * Owns the open camera and its id. onResume and switchCamera open one through setUpCamera;
     * onPause and switchCamera free it through releaseCamera, which expects a camera to be open.
     */
    @SuppressWarnings("deprecation")
    private class CameraLoader {
        private int mCurrentCameraId = 0;
        private Camera mCameraInstance;

        public void onResume() {
            // Opens the last used id, which starts at 0 and is kept across pauses.
            setUpCamera(mCurrentCameraId);
            if (mCameraInstance != null) {
                // The display orientation is set only on resume, not after switchCamera.
                determineDisplayOrientation(mCameraInstance);
            }
        }

        public void onPause() {
            releaseCamera();
        }

        public void switchCamera() {
            releaseCamera();
            // The image shown by GPUImage is cleared before the next camera opens.
            gpuImage.deleteImage();
            // Cycles through the ids: with two cameras, id 1 moves to (1+1)%2 = 0.
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
            setUpCamera(mCurrentCameraId);
        }

        /**
         * The preview and picture sizes and the auto focus mode are committed before GPUImage
         * attaches, and the zoom bar takes this camera's range. GPUImage mirrors the image
         * horizontally only for a front camera. A camera that fails to open leaves none set up.
         */
        private void setUpCamera(int id) {
            mCameraInstance = getCameraInstance(id);
            if (mCameraInstance == null) {
                return;
            }
            parameters = mCameraInstance.getParameters();
            Camera.Size bestPreviewSize = determineBestPreviewSize(parameters);
            Camera.Size bestPictureSize = determineBestPictureSize(parameters);
            parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCameraInstance.setParameters(parameters);
            // The zoom bar's range follows each camera opened, including after a switch.
            seekbarZoom.setMax(parameters.getMaxZoom());
            int orientation = mCameraHelper.getCameraDisplayOrientation(MainCameraActivity.this, mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // The orientation from CameraHelper is passed on; the image is mirrored horizontally
            // for a front camera only and never vertically.
            gpuImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
            if (mCameraInstance != null) {
                // Preview is stopped and started again after GPUImage attaches, so it runs with
                // the committed parameters.
                mCameraInstance.stopPreview();
            }
            mCameraInstance.startPreview();
            // The preview view gets the same camera that GPUImage uses.
            mPreviewView.setCamera(mCameraInstance);
        }

        private Camera getCameraInstance(final int id) {
            Camera camera = null;
            try {
                // Any error while opening is printed and turns into a null camera, which
                // setUpCamera treats as none set up.
                camera = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return camera;
        }

        private void releaseCamera() {
            // Assumes an open camera. After release the field is nulled, so the null checks in
            // onResume and onStop skip it.
            mCameraInstance.stopPreview();
            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            mCameraInstance = null;
        }
    }

    /**
     * Snaps sensor orientation to the nearest quarter turn and keeps the latest value;
     * getPhotoRotation reads it at each shot.
     */
    private static class CameraOrientationListener extends OrientationEventListener {
        private int mCurrentNormalizedOrientation;
        private int mRememberedNormalOrientation;

        public CameraOrientationListener(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings, such as with the device lying flat, keep the last known value.
            if (orientation != ORIENTATION_UNKNOWN) {
                mCurrentNormalizedOrientation = normalize(orientation);
            }
        }

        /**
         * 45 maps to 0, 46 to 90, 225 to 180, and 320 to 0 by wrapping. Every value from 0 to 359
         * falls in one of the four ranges; anything else throws.
         */
        private int normalize(int degrees) {
            if (degrees > 315 || degrees <= 45) {
                return 0;
            }

            if (degrees > 45 && degrees <= 135) {
                return 90;
            }

            if (degrees > 135 && degrees <= 225) {
                return 180;
            }

            if (degrees > 225 && degrees <= 315) {
                return 270;
            }

            throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
        }

        public void rememberOrientation() {
            mRememberedNormalOrientation = mCurrentNormalizedOrientation;
        }

        /**
         * Copies the current value first, so the result is always the latest reading, and 0 before
         * any reading.
         */
        public int getRememberedNormalOrientation() {
            rememberOrientation();
            return mRememberedNormalOrientation;
        }
    }

    /**
     * Builds the emoji and frame lists off the main thread, then sets the adapters and the page
     * indicator on the main thread once they are ready.
     */
    private class getImageInCamera extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            listPeople = new ArrayList<EmojiObject>();
            listNature = new ArrayList<EmojiObject>();
            listBody = new ArrayList<EmojiObject>();
            listPack = new ArrayList<EmojiObject>();
            listAnimal = new ArrayList<EmojiObject>();
            listFilterPaper = new ArrayList<String>();
            // The filter list's click handler indexes this list by the position tapped in a list
            // built from listFilterPaper, so the two must line up by index.
            listFilter = ultilsData.listPaper();
            listPeople = ultilsMethod.getAllNameImageByType(
                    MainCameraActivity.this,
                    "emoji/people");
            listNature = ultilsMethod.getAllNameImageByType(
                    MainCameraActivity.this,
                    "emoji/nature");
            listBody = ultilsMethod.getAllNameImageByType(
                    MainCameraActivity.this,
                    "emoji/body");
            listPack = ultilsMethod.getAllNameImageByType(
                    MainCameraActivity.this,
                    "emoji/pack");
            listAnimal = ultilsMethod.getAllNameImageByType(
                    MainCameraActivity.this,
                    "emoji/animal");
            listFilterPaper = ultilsMethod.listFrame(MainCameraActivity.this,
                    "frames/filterpaper");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The first page opens with listPeople, matching page 0 in the page change listener.
            emojiFragmentPagerAdapter = new EmojiFragmentPagerAdapter(
                    MainCameraActivity.this, 5, listPeople, emojiClickCallback, false);
            listFrameAdapter = new ListFrameAdapter(listFilterPaper, MainCameraActivity.this, 99);
            vpEmoji.setAdapter(emojiFragmentPagerAdapter);
            hlvFilter.setAdapter(listFrameAdapter);
            // Found here instead of in getUI, and bound once vpEmoji has its adapter.
            circle_indicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
            circle_indicator.setViewPager(vpEmoji);
            circle_indicator.setFillColor(getResources().getColor(R.color.color000));
            circle_indicator.setStrokeColor(getResources().getColor(R.color.color000));
            super.onPostExecute(result);
        }
    }

    private class FragmentSlideListFilterAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts listFilterSlide, which must be set before this adapter is asked for its
            // count.
            return listFilterSlide.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is its own key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return null;
        }
    }

    /**
     * Counts down in one-second ticks, showing the seconds left in imgTime and starting the shot
     * on the tick that reads 1.
     */
    class MyTimer extends CountDownTimer {

        MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 2999 ms reads as 2.
            int second = (int) (millisUntilFinished / 1000);
            switch (second) {
                // At one second left, the sticker layer is captured out of edit mode, then focus
                // is started; the sound and vibration play only when the preference is on. The
                // picture is taken whether or not focus succeeded, and not at all once the screen
                // has released its camera.
                case 1:
                    // Reached after onPause or onStop has released the camera; the countdown then
                    // shoots nothing.
                    if (mCameraloader.mCameraInstance == null) {
                        break;
                    }
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    bitmapSticker = Bitmap.createBitmap(rltSticker.getWidth(), rltSticker.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmapSticker);
                    rltSticker.draw(canvas);
                    mCameraloader.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (sharedPreferences.getBoolean("sound_take_camera", false)) {
                                MediaPlayer shutterSound = MediaPlayer
                                        .create(MainCameraActivity.this, R.raw.screen_sound);
                                if (shutterSound != null) {
                                    shutterSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            mediaPlayer.release();
                                        }
                                    });
                                    shutterSound.start();
                                }
                                ultilsMethod.runVibrate(MainCameraActivity.this);
                            }
                            takePicture();
                        }
                    });
                    // The icon changes as soon as focus is requested, before the callback runs.
                    imgTime.setImageResource(R.drawable.carema_index_icon_time_1);
                    break;
                case 2:
                    imgTime.setImageResource(R.drawable.carema_index_icon_time_2);
                    break;
                case 3:
                    imgTime.setImageResource(R.drawable.carema_index_icon_time_3);
                    break;
                case 4:
                    imgTime.setImageResource(R.drawable.carema_index_icon_time_4);
                    break;
                case 5:
                    imgTime.setImageResource(R.drawable.carema_index_icon_time_5);
                    break;
            }
            // Runs on every tick, including ones with no matching case.
            YoYo.with(Techniques.FadeInLeft)
                    .duration(300)
                    .playOn(imgTime);
        }

        @Override
        public void onFinish() {
            // Cancels the timer in the field, which is this timer, after its last tick.
            myTimer.cancel();
        }
    }

    /**
     * A tap turns the tapped position into a filter type from listFilter, builds that filter, and
     * applies it.
     */
    private void lvFilterClicked() {
        hlvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterTypeObject filterType = listFilter.get(position);
                GPUImageFilter filter = GPUImageFilterTools
                        .createFilterForType(MainCameraActivity.this, filterType.getFilter());
                // Clearing mFilter makes switchFilterTo install the new filter even when it is of
                // the same class as the current one.
                mFilter = null;
                switchFilterTo(filter, 0);
                // Marks the tapped item, then hides the list and records in the preferences that a
                // filter was used.
                listFrameAdapter.setPositionClicked(position);
                hlvFilter.setVisibility(View.GONE);
                saveWithFilter();
            }
        });
    }
}
