/*
 * Tests the camera screen under Robolectric with native graphics, reading the activity's private
 * fields by reflection to reach the open camera, the GPUImage and its renderer. setUp prepares the
 * host and makes AsyncTask work run inline. It then gives the back camera zoom and focus settings,
 * builds the activity and records its focus mode. Finally it idles a second and answers the first
 * autofocus, so each test starts from a settled preview. The helpers map view points to window
 * coordinates, dispatch taps, compare drawables pixel by pixel and compare colours within a
 * tolerance.
 */
package com.sollevel.camerawonder.free.camerafilters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sollevel.camerawonder.free.Device;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.camerafilters.cameraultils.CameraHelper;
import com.sollevel.camerawonder.free.camerafilters.cameraultils.PhotoHandler;
import com.sollevel.camerawonder.free.edits.MainActivity;
import com.sollevel.camerawonder.free.filters.GPUImageFilterTools;
import com.sollevel.camerawonder.free.models.EmojiObject;
import com.sollevel.camerawonder.free.stickers.StickerView;
import com.sollevel.camerawonder.free.ultils.UltilsData;
import com.sollevel.camerawonder.free.ultils.UltilsMethod;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.concurrent.Executor;

import it.sephiroth.android.library.widget.HListView;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.Rotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen's jobs, run through its own views on the host's cameras (ShadowCamera). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainCameraActivityTest {
    private Context context;
    private ActivityController<MainCameraActivity> controller;
    private MainCameraActivity activity;
    /**
     * Read straight after setup, before any idle time or focus callback, so later changes cannot
     * hide the mode the screen chose when it opened.
     */
    private String focusModeAtOpen;

    @Before
    public void setUp() {
        Device.setUp();
        context = RuntimeEnvironment.getApplication();
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)); // for the tilt of a photo
        // Each AsyncTask body runs on the calling thread as soon as it is executed, so its results
        // are ready without waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // The back camera's own settings before the screen opens it: zoom up to 8, three focus modes.
        Camera back = Camera.open(0);
        // The test relies on ShadowCamera keeping these parameters for id 0 across release, since
        // the zoom bar later reports this max of 8.
        Camera.Parameters parameters = back.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 8);
        parameters.setPreviewSize(320, 240);
        shadowOf(parameters).setSupportedFocusModes("fixed", "auto", "macro");
        // Starting in fixed lets the test see whether the screen itself switches the focus mode
        // when it opens.
        parameters.setFocusMode("fixed");
        back.release();
        controller = Robolectric.buildActivity(MainCameraActivity.class,
                new Intent(context, MainCameraActivity.class)).setup();
        activity = controller.get();
        focusModeAtOpen = camera().getParameters().getFocusMode();
        // One second of idle lets start-up work on the main looper finish. Answering autofocus as
        // successful then leaves no focus request pending for the tests.
        idle(1000);
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());
    }

    @Test
    public void opensTheCameraWithSizesFocusGpuImageAndZoom() throws Exception {
        Camera camera = camera();
        // Id 0 is the back camera that Device registered.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Parameters parameters = camera.getParameters();
        assertEquals(640, parameters.getPreviewSize().width);
        assertEquals(800, parameters.getPictureSize().width);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, focusModeAtOpen);
        GPUImageRenderer renderer = renderer();
        // The back camera was registered with orientation 90, which matches ROTATION_90 on the
        // renderer; the back camera is not mirrored.
        assertEquals(Rotation.ROTATION_90, renderer.getRotation());
        assertFalse(renderer.isFlippedHorizontally());
        View preview = activity.findViewById(R.id.camera_preview_view);
        // A width over height of 0.75 is a 3:4 portrait preview, and the 0.01 tolerance absorbs
        // pixel rounding.
        assertEquals(0.75, preview.getWidth() / (double) preview.getHeight(), 0.01);
        // The zoom SeekBar is the first child of the seekbarZoom container, and its max follows
        // the max-zoom of 8 set in setUp.
        SeekBar zoom = (SeekBar) ((ViewGroup) activity.findViewById(R.id.seekbarZoom)).getChildAt(0);
        assertEquals(8, zoom.getMax());
    }

    @Test
    public void filterStripSetsTheChosenFilterAndStoresIt() throws Exception {
        HListView strip = (HListView) activity.findViewById(R.id.hlvFilter);
        activity.findViewById(R.id.imgFilter).performClick();
        // 600 ms of idle time lets the delayed work on the main looper that shows the strip run.
        idle(600);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip's first child is one row that holds every filter item, so its child count must
        // equal both the number of frame assets and the size of listPaper.
        ViewGroup row = (ViewGroup) strip.getChildAt(0);
        assertEquals(context.getAssets().list("frames/filterpaper").length, row.getChildCount());
        assertEquals(new UltilsData(context).listPaper().size(), row.getChildCount());

        // The expected filter is built from the same listPaper entry through GPUImageFilterTools.
        // Only the classes are compared, because each call creates a new instance.
        row.getChildAt(9).performClick();
        idle(600);
        GPUImageFilter set = ReflectionHelpers.getField(gpuImage(), "mFilter");
        GPUImageFilter expected = GPUImageFilterTools.createFilterForType(context,
                new UltilsData(context).listPaper().get(9).getFilter());
        assertEquals(expected.getClass(), set.getClass());
        assertEquals(View.GONE, strip.getVisibility());
        // The chosen item takes one background colour and its neighbour the other; background()
        // throws ClassCastException if a background is not a ColorDrawable.
        assertEquals(context.getResources().getColor(R.color.coloreca25d), background(row.getChildAt(9)));
        assertEquals(context.getResources().getColor(R.color.colora1b3b3b3), background(row.getChildAt(8)));
        // Choosing a filter also sets add_filter in the private preferences file that this line
        // reads.
        assertTrue(context.getSharedPreferences("facetune_share", Context.MODE_PRIVATE).getBoolean("add_filter", false));
    }

    @Test
    public void stickerPanelAddsAStickerAndItsHandleDeletesIt() {
        ViewGroup layer = (ViewGroup) activity.findViewById(R.id.rltSticker);
        openEmojiPanel();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpEmoji);
        // There are five emoji pages, in the same order as the folders listed below.
        assertEquals(5, pager.getAdapter().getCount());
        CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.circle_indicator);
        assertEquals(context.getResources().getColor(R.color.color000), indicator.getFillColor());
        String[] folders = {"people", "pack", "nature", "body", "animal"};
        // Pages are visited from last to first with smooth scrolling. A second of idle per page
        // lets the scroll settle before emojiGrid looks for the page lined up with the scroll
        // position.
        for (int page = 4; page >= 0; page--) {
            pager.setCurrentItem(page, true);
            idle(1000);
            GridView grid = emojiGrid(pager);
            assertTrue(path(grid, 0).startsWith("emoji/" + folders[page] + "/"));
        }

        // The loop ends on page 0, so the first emoji from the first folder is the one added.
        addFirstEmoji(pager);
        assertEquals(1, layer.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rltEmoji).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarZoom).getVisibility());
        StickerView sticker = (StickerView) layer.getChildAt(0);
        // Point (0,0) of the sticker's own bitmap, carried through its matrix into window
        // coordinates, is where the tap that should remove the sticker lands.
        float[] corner = windowPoint(sticker, 0, 0);
        tap(corner[0], corner[1]);
        idle(100);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void shutterFocusesShootsSavesWithStickersAndOpensTheEditor() throws Exception {
        openEmojiPanel();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpEmoji);
        // The first emoji's asset path is kept, so the same art can be loaded and its pixels
        // compared with the saved photo.
        String emoji = path(emojiGrid(pager), 0);
        addFirstEmoji(pager);
        StickerView sticker = (StickerView) ((ViewGroup) activity.findViewById(R.id.rltSticker)).getChildAt(0);
        Bitmap art = new UltilsMethod(context).getBitmapFromAsset(context, emoji);

        Camera camera = camera();
        // With no timer set, the test expects the shutter to request autofocus first and to call
        // takePicture only after the focus callback succeeds.
        activity.findViewById(R.id.img_Camera).performClick();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // The device keeps the JPEG callback of takePicture, stops the preview and delivers the JPEG.
        Camera.PictureCallback jpeg = ReflectionHelpers.getField(camera, "mJpegCallback");
        assertTrue(jpeg instanceof PhotoHandler);
        camera.stopPreview();
        // The JPEG is 800 wide and 600 high, and the saved photo is expected at 600 by 800, turned
        // by the back camera's 90 degrees.
        jpeg.onPictureTaken(grayJpeg(800, 600), camera);

        // Photos are saved to a folder named after the app on the external storage. Exactly one
        // file must be there, and it must have been handed to the media scanner.
        File[] saved = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        Bitmap photo = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(600, photo.getWidth());
        assertEquals(800, photo.getHeight());
        // Pixel (5,5) must still show the shot's gray; assertClose absorbs JPEG loss.
        assertClose(Color.rgb(128, 128, 128), photo.getPixel(5, 5));
        View layer = activity.findViewById(R.id.rltSticker);
        // The centre of the sticker art, mapped through its matrix, gives its spot in layer
        // coordinates. Scaling by 600/layer width and 800/layer height carries that spot into
        // photo pixels: with a layer 300 wide, x 150 becomes 300.
        float[] centre = mapped(sticker, art.getWidth() / 2f, art.getHeight() / 2f);
        assertClose(art.getPixel(art.getWidth() / 2, art.getHeight() / 2),
                photo.getPixel((int) (centre[0] * 600 / layer.getWidth()), (int) (centre[1] * 800 / layer.getHeight())));
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rltPicture).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.imgPicture)).getDrawable());

        // The thumbnail starts the editor with the saved path in the "image" extra; the intent is
        // read from the application's shadow, not the activity's.
        activity.findViewById(R.id.imgPicture).performClick();
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), editor.getStringExtra("image"));
    }

    @Test
    public void timerCyclesAndCountsDownToThePhoto() {
        ImageView timer = (ImageView) activity.findViewById(R.id.imgTimeCam);
        ImageView digits = (ImageView) activity.findViewById(R.id.imgTime);
        // Each click moves the icon along 3 s, 5 s, none, then 3 s again, so the loop leaves the
        // timer set to 3 s.
        int[] icons = {R.drawable.carema_index_btn_time_3s_normal, R.drawable.carema_index_btn_time_5s_normal,
                R.drawable.carema_index_btn_time_none_normal, R.drawable.carema_index_btn_time_3s_normal};
        for (int icon : icons) {
            timer.performClick();
            assertTrue(shows(timer, icon));
        }
        Camera camera = camera();
        activity.findViewById(R.id.img_Camera).performClick();
        idle(1); // on a device the first tick comes a moment after start
        assertTrue(shows(digits, R.drawable.carema_index_icon_time_3));
        // Each 1000 ms of idle time steps the digit down by one, and no autofocus is requested
        // while the count runs.
        idle(1000);
        assertTrue(shows(digits, R.drawable.carema_index_icon_time_2));
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        idle(1000);
        assertTrue(shows(digits, R.drawable.carema_index_icon_time_1));
        // Answering autofocus after the count shows that a timed shot goes through the same
        // focus-then-takePicture path as the plain shutter.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertTrue(ReflectionHelpers.getField(camera, "mJpegCallback") instanceof PhotoHandler);
    }

    @Test
    public void leavingDuringTheCountdownShootsNothingAndComingBackFollowsTheTiltAgain() {
        // One click sets the 3 s timer, following the cycle shown in the timer test.
        activity.findViewById(R.id.imgTimeCam).performClick();
        activity.findViewById(R.id.img_Camera).performClick();
        Camera camera = camera();
        // The screen is left during the 3 s countdown.
        controller.pause().stop();
        // 4000 ms covers the whole 3 s countdown while the screen is stopped; no focus request
        // means no photo was started.
        idle(4000);
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        // The tilt listener must be gone after pause and stop, and it must be registered again
        // after restart and resume.
        assertTrue(sensors().getListeners().isEmpty());
        controller.restart().resume();
        assertFalse(sensors().getListeners().isEmpty());
    }

    @Test
    public void comingBackOpensTheCameraInUseOrStaysOpenWhileItIsBusy() {
        // A phone with its back camera only.
        Camera.CameraInfo back = new Camera.CameraInfo();
        // The back camera's info is copied before clearCameraInfo removes every entry, and is then
        // registered again on its own.
        Camera.getCameraInfo(0, back);
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        // Pause and resume reopen the camera with only id 0 known; 90 is the back camera's
        // orientation from Device.
        controller.pause().resume();
        assertEquals(90, shadowOf(camera()).getDisplayOrientation());
        // Another app holds the camera, so opening it throws as Camera.open does on a device.
        ReflectionHelpers.setField(activity, "mCameraHelper", new CameraHelper(context) {
            @Override
            public Camera openCamera(int id) {
                throw new RuntimeException("Fail to connect to camera service");
            }
        });
        // The replaced mCameraHelper makes the next open throw. The screen has to survive that and
        // hold no camera, which camera() reads as null.
        controller.pause().resume();
        idle(1000);
        assertNull(camera());
    }

    @Test
    public void switchCameraReleasesAndOpensTheNextOne() throws Exception {
        Camera back = camera();
        // Switching releases the current camera before it opens the next id.
        activity.findViewById(R.id.lnl_ChangeCam).performClick();
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        // The front camera's orientation of 270, set in Device, shows up as ROTATION_270.
        assertEquals(Rotation.ROTATION_270, renderer().getRotation());
        // GPUImage keeps a camera's mirror as a flip of the sensor's (landscape) frame: its vertical one.
        assertTrue(renderer().isFlippedVertically());
        // A second switch wraps back to id 0 and drops the vertical flip.
        activity.findViewById(R.id.lnl_ChangeCam).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(renderer().isFlippedVertically());
    }

    @Test
    public void flashTogglesTheTorchWhereThereIsOneElseSaysSo() {
        Camera.Parameters parameters = camera().getParameters();
        // Torch is added to the supported flash modes. Whether the screen tries to use it depends
        // on the system feature set below.
        shadowOf(parameters).setSupportedFlashModes("off", "torch");
        parameters.setFlashMode("off");
        ImageView icon = (ImageView) activity.findViewById(R.id.imgFlash);
        // With FEATURE_CAMERA_FLASH off, a click only shows the not_flash_suport toast and leaves
        // the flash off.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        activity.findViewById(R.id.lnl_Flash).performClick();
        assertEquals(context.getString(R.string.not_flash_suport), ShadowToast.getTextOfLatestToast());
        assertEquals("off", camera().getParameters().getFlashMode());

        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // With the feature on, each click switches between torch and off, and the icon follows.
        activity.findViewById(R.id.lnl_Flash).performClick();
        assertEquals("torch", camera().getParameters().getFlashMode());
        assertTrue(shows(icon, R.drawable.carema_index_btn_flashlight_on_normal));
        activity.findViewById(R.id.lnl_Flash).performClick();
        assertEquals("off", camera().getParameters().getFlashMode());
        assertTrue(shows(icon, R.drawable.carema_index_btn_flashlight_off_normal));
    }

    @Test
    public void zoomBarSetsTheCameraZoom() {
        SeekBar zoom = (SeekBar) ((ViewGroup) activity.findViewById(R.id.seekbarZoom)).getChildAt(0);
        // Progress 5 lies within the max of 8 and reaches the camera unchanged.
        zoom.setProgress(5);
        assertEquals(5, camera().getParameters().getZoom());
        // The front camera zooms up to 2 only.
        Camera front = Camera.open(1);
        // As in setUp, values set on a freshly opened camera are expected to stay for the screen's
        // own open of that id.
        front.getParameters().set("zoom-supported", "true");
        front.getParameters().set("max-zoom", 2);
        front.release();
        activity.findViewById(R.id.lnl_ChangeCam).performClick();
        // Setting the bar to 8 must leave the front camera at its own max of 2.
        zoom.setProgress(8);
        assertEquals(2, camera().getParameters().getZoom());
    }

    @Test
    public void tapOnThePreviewFocusesThereAndDrawsTheCircleForASecond() {
        Camera camera = camera();
        View preview = activity.findViewById(R.id.camera_preview_view);
        // The centre of the preview, in window coordinates.
        float[] centre = windowPoint(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        tap(centre[0], centre[1]);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        Camera.Parameters parameters = camera.getParameters();
        // Macro is among the focus modes set in setUp, and a tap is expected to switch to it.
        assertEquals(Camera.Parameters.FOCUS_MODE_MACRO, parameters.getFocusMode());
        android.graphics.Rect area = parameters.getFocusAreas().get(0).rect;
        // Camera focus areas use a -1000 to 1000 space on each axis, so the preview centre maps to
        // about (0,0); 10 units of slack absorbs rounding.
        assertTrue(Math.abs(area.centerX()) <= 10 && Math.abs(area.centerY()) <= 10);
        // Metering must use the same rectangle as focus.
        assertEquals(area, parameters.getMeteringAreas().get(0).rect);
        View drawing = activity.findViewById(R.id.drawing_surface);
        // The focus circle is drawn on the drawing surface in this colour, and one second of idle
        // time must clear it.
        assertTrue(hasColour(drawing, Color.parseColor("#29B6F6")));
        idle(1000);
        assertFalse(hasColour(drawing, Color.parseColor("#29B6F6")));
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // Answering the callback clears the pending focus request.
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void tapAtAnEdgeOrOnACameraWithoutMacroStillFocuses() {
        Camera camera = camera();
        View preview = activity.findViewById(R.id.camera_preview_view);
        // x = 5 sits at the left edge, and the expected left of -1000 is the edge of the area
        // space, so the rectangle does not run past it.
        float[] edge = windowPoint(preview, 5, preview.getHeight() / 2f);
        tap(edge[0], edge[1]);
        assertEquals(-1000, camera.getParameters().getFocusAreas().get(0).rect.left);
        assertEquals(Camera.Parameters.FOCUS_MODE_MACRO, camera.getParameters().getFocusMode());
        // A camera without macro focuses in auto.
        shadowOf(camera.getParameters()).setSupportedFocusModes("fixed", "auto");
        tap(edge[0], edge[1]);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());
    }

    @Test
    public void backClosesTheOpenPanelThenLeaves() {
        // Back first closes the filter strip, then the emoji panel (which brings back the zoom
        // bar), and finishes the activity only when nothing is open.
        activity.findViewById(R.id.imgFilter).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.hlvFilter).getVisibility());
        activity.findViewById(R.id.imgAddSticker).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.rltEmoji).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarZoom).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Shadow of the system SensorManager, used to add sensors and to read the registered
     * listeners.
     */
    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Reads the camera the screen holds, through mCameraloader's mCameraInstance; it is null when
     * no camera is open.
     */
    private Camera camera() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mCameraloader"), "mCameraInstance");
    }

    private GPUImage gpuImage() {
        return ReflectionHelpers.getField(activity, "gpuImage");
    }

    private GPUImageRenderer renderer() {
        return ReflectionHelpers.getField(gpuImage(), "mRenderer");
    }

    /**
     * Moves the paused main looper's clock forward by millis, running every task that falls due in
     * that time.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void openEmojiPanel() {
        activity.findViewById(R.id.imgAddSticker).performClick();
        idle(600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rltEmoji).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seekbarZoom).getVisibility());
    }

    /**
     * Returns the page whose left edge sits at the pager's scroll position, meaning the page in
     * view; neighbouring pages are laid out beside it, so child order alone cannot tell. Throws if
     * the scroll stops between pages.
     */
    private GridView emojiGrid(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (GridView) page;
            }
        }
        throw new AssertionError("no page shown");
    }

    private String path(GridView grid, int position) {
        return ((EmojiObject) grid.getItemAtPosition(position)).getPath();
    }

    private void addFirstEmoji(ViewPager pager) {
        GridView grid = emojiGrid(pager);
        // Clicks the first cell at position 0, then idles 600 ms so the panel can close.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(600);
    }

    /**
     * Carries a point in the sticker's bitmap through the sticker's private matrix into the view's
     * coordinates.
     */
    private float[] mapped(View sticker, float x, float y) {
        float[] point = {x, y};
        ((Matrix) ReflectionHelpers.getField(sticker, "matrix")).mapPoints(point);
        return point;
    }

    /**
     * Adds the view's window offset to the point, after the matrix when the view is a StickerView.
     * For example, point (10,20) in a view at (0,150) becomes (10,170).
     */
    private float[] windowPoint(View view, float x, float y) {
        float[] point = view instanceof StickerView ? mapped(view, x, y) : new float[]{x, y};
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[]{point[0] + location[0], point[1] + location[1]};
    }

    /**
     * Sends a down and an up at the same spot, 50 ms apart, through the activity, so its own touch
     * handling sees a tap.
     */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private int background(View item) {
        return ((android.graphics.drawable.ColorDrawable) item.getBackground()).getColor();
    }

    /**
     * Compares the shown bitmap with the decoded resource pixel by pixel, since the drawable
     * instances differ; the view must hold a BitmapDrawable.
     */
    private boolean shows(ImageView view, int drawable) {
        Bitmap expected = BitmapFactory.decodeResource(context.getResources(), drawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.sameAs(expected);
    }

    /**
     * Draws the view into a bitmap and scans every pixel for an exact match, so blended edge
     * pixels do not count.
     */
    private boolean hasColour(View view, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Produces a solid mid-gray JPEG at quality 95, whose decoded pixels stay within assertClose's
     * tolerance.
     */
    private static byte[] grayJpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(128, 128, 128));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * Sums the per-channel differences and ignores alpha; a sum under 40 passes. For example,
     * 808080 against 8a7f85 gives 10+1+5 = 16.
     */
    private static void assertClose(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), d < 40);
    }
}
