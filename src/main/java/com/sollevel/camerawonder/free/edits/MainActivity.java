/*
 * Runs the photo editor screen. It loads one image from the launching Intent and scales it to fit
 * between the top and bottom bars. It then shows the image in a CustomGroup, which every tool
 * draws into. Picking a tool from hlvFunction saves the current rendering as bitmapOriginal,
 * records the tool in nameFunction and swaps in that tool's option list. The check button commits
 * the work by rendering either the CustomGroup or the GPUImageView back into a bitmap, while back
 * restores bitmapOriginal. The lists and adapters are built by getListItem. setBitmapWithParam
 * sets paramsImage, which every setBitmap call passes along.
 */
package com.sollevel.camerawonder.free.edits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.callbackEdit.CancelChangeSizeCallback;
import com.sollevel.camerawonder.free.callbackEdit.ChangeSizeCallback;
import com.sollevel.camerawonder.free.callbackEdit.FunctionFairSkin;
import com.sollevel.camerawonder.free.camerafilters.adapters.EmojiFragmentPagerAdapter;
import com.sollevel.camerawonder.free.camerafilters.adapters.ListFrameAdapter;
import com.sollevel.camerawonder.free.camerafilters.callbacks.EmojiClickCallback;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;
import com.sollevel.camerawonder.free.dialogs.ChangeSize;
import com.sollevel.camerawonder.free.dialogs.FairSkinLayout;
import com.sollevel.camerawonder.free.dialogs.ProgressCropimageDialog;
import com.sollevel.camerawonder.free.edits.adapters.ListFunctionDefousAdapter;
import com.sollevel.camerawonder.free.edits.adapters.ListFunctionEditAdapters;
import com.sollevel.camerawonder.free.edits.adapters.ListFunctionFilterAdapter;
import com.sollevel.camerawonder.free.edits.adapters.ListFunctionFrameAdapter;
import com.sollevel.camerawonder.free.edits.adapters.ListFunctionPatchAdapter;
import com.sollevel.camerawonder.free.edits.adapters.ListFunctionReshapeAdapter;
import com.sollevel.camerawonder.free.edits.adapters.ListFunctionSmoothAdapter;
import com.sollevel.camerawonder.free.edits.adapters.ListFunctionWhitenAdapter;
import com.sollevel.camerawonder.free.edits.views.BlurBackground;
import com.sollevel.camerawonder.free.edits.views.CustomGroup;
import com.sollevel.camerawonder.free.filters.GPUImageFilterTools;
import com.sollevel.camerawonder.free.models.EmojiObject;
import com.sollevel.camerawonder.free.models.FilterTypeObject;
import com.sollevel.camerawonder.free.models.ItemFunctionModel;
import com.sollevel.camerawonder.free.stickers.StickerView;
import com.sollevel.camerawonder.free.ultils.StickerUtils;
import com.sollevel.camerawonder.free.ultils.UltilsData;
import com.sollevel.camerawonder.free.ultils.UltilsMethod;
import com.sollevel.camerawonder.free.views.MeshView;
import com.viewpagerindicator.CirclePageIndicator;

import company.librate.DialogFiveStars;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Key of the open tool: "canvas", "whiten", "smooth", "reshape", "patch", "defocus", "filter",
     * "frames" or "decorate", or "" once the fair-skin panel or back closes it. It is compared
     * case-insensitively by the shared frame/filter list, the check button and onBackPressed, so
     * any new key must be used the same way in all three.
     */
    private String nameFunction = "canvas";
    private Object[] tabTitles = {R.drawable.emoji_1f00d, R.drawable.adore, R.drawable.emoji_1f33c, R.drawable.emoji_1f4aa,
        R.drawable.emoji_1f46a, R.drawable.emoji_u1f42f};
    private EmojiFragmentPagerAdapter emojiFragmentPagerAdapter;
    /**
     * Filter group that the shared lvFrameAndFilter list reads from: "filter_paper",
     * "filter_lighting" or "filter_texture". It is set by hlvFilter clicks and starts on paper,
     * matching the thumbnails loaded when the filter tool opens.
     */
    private String nameFilter = "filter_paper";
    /**
     * Frame group used when nameFunction is "frames": "frame_classic", "frames_artistic" or
     * "frames_mystery". It is set by hlvFrames clicks outside decorate mode.
     */
    private String nameFrame = "frame_classic";
    /**
     * Decoration mode: "sticker", "brush" or "text_bubble". It decides what emojiClickCallback
     * does with a picked item and which list page 0 of the sticker pager shows.
     */
    private String nameDecorate = "sticker";
    private List<ItemFunctionModel> listWhiten;
    private List<ItemFunctionModel> listReshape;
    private List<ItemFunctionModel> listItem;
    private List<String> listMystery;
    private List<String> listClassic;
    private List<ItemFunctionModel> listSmooth;
    private List<ItemFunctionModel> listFunctionFrame;
    private List<ItemFunctionModel> listFunctionFilter;
    private List<ItemFunctionModel> listDefocus;
    private List<String> listArtistic;
    private List<ItemFunctionModel> listDecorate;
    /**
     * Brush image size last chosen on sbImgBrush. It is kept here so that picking a new brush in
     * emojiClickCallback reapplies it before the brush is set.
     */
    private int sizeImageBrush = 100;
    private List<String> listArtisticLarge;
    private List<ItemFunctionModel> listPatch;
    private List<FilterTypeObject> listTextTureFilter;
    private List<FilterTypeObject> listLightingFilter;
    private List<EmojiObject> listPeople;
    private List<EmojiObject> listNature;
    private List<EmojiObject> listBody;
    private List<EmojiObject> listCouple;
    private List<EmojiObject> listPack;
    private List<EmojiObject> listAnimal;
    private List<EmojiObject> listBubble;
    private List<EmojiObject> listBrush;
    /**
     * One Integer list per brush, indexed by the position clicked in the brush picker.
     * onPostExecute replaces the empty list created here with ultilsData.listBrush(), so a brush
     * click must not come before that.
     */
    List<ArrayList<Integer>> listBrushShow = new ArrayList<ArrayList<Integer>>();
    private StickerView mCurrentView;
    private ListFrameAdapter listFrameAdapter;
    private ListFunctionPatchAdapter listFunctionPatchAdapter;
    private ListFunctionFrameAdapter listFunctionFrameAdapter;
    private ListFunctionDefousAdapter listFunctionDefousAdapter;
    private ListFunctionFilterAdapter listFunctionFilterAdapter;
    private ListFunctionEditAdapters mListFunctionEditAdapters;
    private ListFunctionSmoothAdapter listFunctionSmoothAdapter;
    private ListFunctionWhitenAdapter listFunctionWhitenAdapter;
    private ListFunctionReshapeAdapter listFunctionReshapeAdapter;
    private List<String> listFilterPaper;
    private List<FilterTypeObject> listPaper;
    private List<String> listFilterLight;
    private List<String> listFilterTexture;
    /**
     * Camera output file. The REQUEST_PICK_CAMERA result resizes it in place and then decodes it.
     */
    private File file_img_created;
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera result. Any other
     * code goes to the superclass.
     */
    private static final int REQUEST_PICK_IMAGE = 1905, REQUEST_PICK_CAMERA = 1306;
    private Intent intentPhoto;
    /**
     * Gate for every tool, save and share: when false they only show the "add a photo" toast.
     * findViews sets it in both branches, and successful gallery or camera results set it again.
     */
    private boolean checkAddPhoto;
    private ArrayList<ItemImageGallery> arrImage;
    private ProgressCropimageDialog cropimageDialog;
    private ChangeSize changeSize;
    /**
     * Baseline taken from getBitmapForView each time a tool opens. Back, the brush close button
     * and a zero fair-skin result put it back on screen. Whitening, GPU filters and frames all
     * compute from it rather than from the current view, so repeated choices replace each other
     * instead of stacking.
     */
    private Bitmap bitmapOriginal;
    /**
     * Routes ChangeSize slider values in changeSizeCallback: true sends them to setBlur, false to
     * setStroke. Only defocus item 3 sets it to true. Every other slider opener sets it to false
     * right before or after building the ChangeSize.
     */
    private boolean isSetBlur;
    /**
     * Chooses what a fair-skin preview does: true calls smoothLever on the CustomGroup, false runs
     * the whitening SDK. The whiten tool sets it to false and the smooth tool sets it to true
     * before any panel can open.
     */
    private boolean isSmooth;
    private FairSkinLayout fairSkinLayout;
    private DialogFiveStars fiveStarsDialog;
    private RelativeLayout rltImageParent;
    private RelativeLayout rltEraseTypeBrush;
    private RelativeLayout rltEditBrush;

    // VIEW
    private RelativeLayout rltTabbar;
    private RelativeLayout rltFunctionTab;
    private RelativeLayout rltImage;
    private ImageView imgSave;
    private LinearLayout includeCrop;
    private ImageView imgCancelFairSkin, imgDoneFairSkin;
    private DiscreteSeekBar sbFairSkin;
    private CustomGroup touchViewImgPhotoEdit;
    private HListView hlvFrames;
    private HListView hlvWhiten;
    private HListView hlvSmooth;
    private HListView hlvReshape;
    private HListView lvFrameAndFilter;
    private RelativeLayout rltBottom;
    private GPUImageView gpuImage;
    private HListView hlvFunction;
    private HListView hlvFilter;
    private HListView hlvDefocus;
    private HListView hlvPatch;
    private ImageView imgDoneCrop;
    private RelativeLayout includeChangeSize;
    /**
     * Layout params computed by the latest setBitmapWithParam call and passed with every setBitmap
     * call. Bitmaps restored without rescaling, such as bitmapOriginal on back, reuse whatever the
     * last scaling left here.
     */
    private RelativeLayout.LayoutParams paramsImage;
    private MeshView mv_Distortion;
    private DiscreteSeekBar sb_Distortion;
    private LinearLayout includeDistortion;
    private ViewPager vpSticker;
    private CirclePageIndicator circle_indicator;
    private RelativeLayout rltEmoji;
    private LinearLayout rltDecorate;
    private DiscreteSeekBar sbImgBrush, sb_sizeblur;
    private ImageView tv_Cancel;
    private BlurBackground blurring_view;
    private ImageView img_blur;
    private LinearLayout includeFairSkin;
    private ArrayList<View> mViews;
    /**
     * Close handler for the ChangeSize slider panel. Whichever tool opened the panel, it fades and
     * hides the panel and sets the reshape list's highlight to item 1.
     */
    CancelChangeSizeCallback cancelChangeSizeCallback = new CancelChangeSizeCallback() {
        @Override
        public void setCancelChangeSizeListenner() {
            YoYo.with(Techniques.FadeInLeft).duration(400).playOn(includeChangeSize);
            includeChangeSize.setVisibility(View.GONE);
            listFunctionReshapeAdapter.setPositionClicked(1);
        }
    };
    /**
     * mFilter is passed as the current filter to switchFilterTo. mFilterAdjuster is rebuilt for
     * each new filter so that its preset value can be applied.
     */
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * 0 while no GPU filter is chosen and the CustomGroup is shown, 1 once a filter thumbnail past
     * index 0 is picked. The check button captures the GPU output only for the filter tool with a
     * non-zero value. Opening the filter tool resets it to 0.
     */
    private int posFilter;
    private StickerUtils stickerUtils;
    private UltilsData ultilsData;
    private UltilsMethod ultilsMethod;
    /**
     * Receives slider values from ChangeSize. With isSetBlur set, the value becomes the blur
     * radius. Otherwise it becomes the stroke width, and the patch list is highlighted on item 1
     * no matter which tool opened the slider.
     */
    ChangeSizeCallback changeSizeCallback = new ChangeSizeCallback() {
        @Override
        public void changeSizeCallbackListenner(int size) {
            if (isSetBlur) {
                touchViewImgPhotoEdit.setBlur(size);
            } else {
                touchViewImgPhotoEdit.setStroke(size);
                listFunctionPatchAdapter.setPositionClicked(1);
            }
        }
    };
    FunctionFairSkin functionFairSkin = new FunctionFairSkin() {
        // With isPreview set, valuesSkin is applied as a preview. Otherwise the panel closes: a
        // non-zero valuesSkin keeps the result on screen, and zero restores bitmapOriginal. Both
        // closing paths hide the panel and clear nameFunction.
        @Override
        public void setFunctionFairSkin(boolean isPreview, final int valuesSkin) {
            // Previews never stack: smoothing acts on the CustomGroup, and whitening always starts
            // again from bitmapOriginal.
            if (isPreview) {
                if (isSmooth) {
                    touchViewImgPhotoEdit.smoothLever(valuesSkin);
                } else {
                    // Whitening runs on a worker thread so that dragging sbFairSkin does not block
                    // the UI. Each preview builds its own task from the same baseline.
                    new AsyncTask<Void, Void, Bitmap>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }
                        @Override
                        protected Bitmap doInBackground(Void... voids) {
                            // The shared SDK instance is fed the baseline, initialised, run at
                            // valuesSkin, read back and then uninitialised, all within one task.
                            // No state is held between previews except the singleton itself.
                            amniXSkinSmooth.storeBitmap(bitmapOriginal, false);
                            amniXSkinSmooth.initSdk();
                            amniXSkinSmooth.startSkinWhiteness(valuesSkin);
                            Bitmap resultBitmap = amniXSkinSmooth.getBitmapAndFree();
                            amniXSkinSmooth.unInitSdk();
                            return resultBitmap;
                        }
                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            super.onPostExecute(bitmap);
                            // isSmooth is checked again on the UI thread because the user may have
                            // switched to the smooth tool while whitening ran. In that case the
                            // late result is dropped instead of overwriting the smoothing view.
                            if (!isSmooth) {
                                touchViewImgPhotoEdit.setBitmap(bitmap,paramsImage);
                            }
                        }
                    }.execute();
                }
            } else {
                // A non-zero value means the result already on screen from the last preview is
                // kept. Zero means nothing should change, so the baseline is restored.
                if (valuesSkin != 0) {
                    includeFairSkin.setVisibility(View.GONE);
                    mListFunctionEditAdapters.positionChang(10);
                } else {
                    touchViewImgPhotoEdit.setBitmap(bitmapOriginal,paramsImage);
                    includeFairSkin.setVisibility(View.GONE);
                    mListFunctionEditAdapters.positionChang(10);
                }
                nameFunction = "";
            }
        }
    };
    /**
     * Handles a tap in the sticker/brush pager. Stickers and bubbles are added as child views of
     * the CustomGroup through StickerUtils. Any other mode, in practice "brush", switches the
     * CustomGroup to painting: it turns zoom off so touches draw, applies the stored
     * sizeImageBrush, then installs the brush list at the tapped position. After any choice, the
     * picker fades out and is hidden.
     */
    EmojiClickCallback emojiClickCallback = new EmojiClickCallback() {
        @Override
        public void emojiClickedListenner(int position, String link) {
            if (nameDecorate.equalsIgnoreCase("sticker")) {
                stickerUtils.addStickerView(MainActivity.this, link, touchViewImgPhotoEdit);
            } else {
                if (nameDecorate.equalsIgnoreCase("text_bubble")) {
                    stickerUtils.addBubble(MainActivity.this, link, touchViewImgPhotoEdit,R.color.color000);
                } else {
                    touchViewImgPhotoEdit.setMode(CustomGroup.MODE_BRUSH);
                    touchViewImgPhotoEdit.setBrush();
                    touchViewImgPhotoEdit.setEnableZoom(false);
                    touchViewImgPhotoEdit.setxBitmapBrus(sizeImageBrush);
                    // position indexes listBrushShow directly, so the brush picker must list items
                    // in the same order and count as ultilsData.listBrush().
                    touchViewImgPhotoEdit.setBrush(listBrushShow.get(position));
                }
            }
            YoYo.with(Techniques.FadeOutLeft).duration(500).playOn(rltEmoji);
            rltEmoji.setVisibility(View.GONE);
        }
    };

    /**
     * Binds every view, wires the click and slider listeners, and loads the first image. It must
     * run after setContentView, and it runs before the list-click setup methods in onCreate
     * because they use the views found here.
     */
    private void findViews() {
        rltTabbar = (RelativeLayout) findViewById(R.id.rltTabbar);
        rltFunctionTab = (RelativeLayout) findViewById(R.id.rltFunctionTab);
        imgSave = (ImageView) findViewById(R.id.imgSave);
        imgDoneCrop = (ImageView) findViewById(R.id.imgDoneCrop);
        imgCancelFairSkin = (ImageView) findViewById(R.id.imgCancelFairSkin);
        imgDoneFairSkin = (ImageView) findViewById(R.id.imgDoneFairSkin);

        rltImageParent = (RelativeLayout) findViewById(R.id.rltImageParent);
        rltImage = (RelativeLayout) findViewById(R.id.rltImage);
        gpuImage = (GPUImageView) findViewById(R.id.gpuImage);
        touchViewImgPhotoEdit = (CustomGroup) findViewById(R.id.touchViewImgPhotoEdit);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        rltBottom = (RelativeLayout) findViewById(R.id.rltBottom);
        hlvFunction = (HListView) findViewById(R.id.hlvFunction);
        hlvFilter = (HListView) findViewById(R.id.lvFilter);
        hlvDefocus = (HListView) findViewById(R.id.lvDefocus);
        hlvFrames = (HListView) findViewById(R.id.lvFrame);
        hlvPatch = (HListView) findViewById(R.id.lvPatch);
        hlvSmooth = (HListView) findViewById(R.id.lvSmooth);
        hlvWhiten = (HListView) findViewById(R.id.lvWhiten);
        hlvReshape = (HListView) findViewById(R.id.lvReshape);
        lvFrameAndFilter = (HListView) findViewById(R.id.lvFrameAndFilter);
        includeCrop = (LinearLayout) findViewById(R.id.includeCrop);
        // The crop progress dialog is created once here. cropImage shows it and the crop callbacks
        // dismiss it.
        cropimageDialog = new ProgressCropimageDialog(this);

        mv_Distortion = (MeshView) findViewById(R.id.mv_Distortion);
        includeDistortion = (LinearLayout) findViewById(R.id.includeDistortion);
        sb_Distortion = (DiscreteSeekBar) findViewById(R.id.sb_Distortion);
        sbFairSkin = (DiscreteSeekBar) findViewById(R.id.sbFairSkin);
        vpSticker = (ViewPager) findViewById(R.id.vpSticker);
        circle_indicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
        rltEmoji = (RelativeLayout) findViewById(R.id.rltEmoji);
        rltDecorate = (LinearLayout) findViewById(R.id.rltDecorate);
        rltEditBrush = (RelativeLayout) findViewById(R.id.rltEditBrush);
        rltEraseTypeBrush = (RelativeLayout) findViewById(R.id.rltEraseTypeBrush);
        sbImgBrush = (DiscreteSeekBar) findViewById(R.id.sbImgBrush);
        sb_sizeblur = (DiscreteSeekBar) findViewById(R.id.sb_sizeblur);
        tv_Cancel = (ImageView) findViewById(R.id.tv_Cancel);
        blurring_view = (BlurBackground) findViewById(R.id.blurring_view);
        img_blur = (ImageView) findViewById(R.id.img_blur);
        includeFairSkin = (LinearLayout) findViewById(R.id.includeFairSkin);
        touchViewImgPhotoEdit.enableZoom();
        stickerUtils = new StickerUtils();
        // The cropper starts in free mode. The crop-ratio buttons wired below change the mode
        // later.
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        imgDoneCrop.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        includeChangeSize = (RelativeLayout) findViewById(R.id.includeChangeSize);
        findViewById(R.id.buttonDone).setOnClickListener(btnListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(btnListener);
        findViewById(R.id.button1_1).setOnClickListener(btnListener);
        findViewById(R.id.button3_4).setOnClickListener(btnListener);
        findViewById(R.id.button4_3).setOnClickListener(btnListener);
        findViewById(R.id.button9_16).setOnClickListener(btnListener);
        findViewById(R.id.button16_9).setOnClickListener(btnListener);
        findViewById(R.id.buttonFree).setOnClickListener(btnListener);
        findViewById(R.id.buttonPickImage).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(btnListener);
        findViewById(R.id.buttonCustom).setOnClickListener(btnListener);
        findViewById(R.id.buttonCircle).setOnClickListener(btnListener);
        findViewById(R.id.imgCloseBrush).setOnClickListener(this);
        findViewById(R.id.imgTypeBrush).setOnClickListener(this);
        findViewById(R.id.imgDoneBrush).setOnClickListener(this);
        findViewById(R.id.imgEraserBrush).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(btnListener);
        findViewById(R.id.img_vertical_distortion).setOnClickListener(this);
        findViewById(R.id.img_horizontal_distortion).setOnClickListener(this);
        findViewById(R.id.img_reset_distortion).setOnClickListener(this);
        findViewById(R.id.img_done_distortion).setOnClickListener(this);
        findViewById(R.id.imgShareImage).setOnClickListener(this);
        fiveStarsDialog = new DialogFiveStars(this, "feedback@mail.example");
        // Maps the distortion slider to a warp step by integer division. For example, 37 gives
        // setWarp(3) and anything from 0 to 9 gives 0, so the mesh only changes once per ten
        // slider units.
        sb_Distortion.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                setWarp(value / 10);
            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        // The image path arrives under "key_arr_image" when key_from_choose_image is true,
        // otherwise under "image". BitmapFactory.decodeFile returns null for a path it cannot
        // decode, and setBitmapWithParam reads the bitmap's size, so the path must name a readable
        // image.
        if (getIntent().getBooleanExtra("key_from_choose_image", false)) {
            String path = getIntent().getStringExtra("key_arr_image");
            // Java evaluates setBitmapWithParam before reading paramsImage as the second argument.
            // The params passed are therefore the ones just computed for this bitmap, not the
            // previous ones.
            touchViewImgPhotoEdit.setBitmap(setBitmapWithParam(BitmapFactory.decodeFile(path), this),paramsImage);
            touchViewImgPhotoEdit.setVisibility(View.VISIBLE);
            checkAddPhoto = true;
        } else {
            touchViewImgPhotoEdit.setBitmap(setBitmapWithParam(BitmapFactory.decodeFile(getIntent().getStringExtra("image")), this),paramsImage);
            touchViewImgPhotoEdit.setVisibility(View.VISIBLE);
            checkAddPhoto = true;
        }
        // Swaps the pager's data when the page changes. Page 0 shows people or bubbles depending
        // on nameDecorate and is left alone in brush mode. Pages 1 to 5 map to pack, nature, body,
        // couple and animal in that order, matching the six pages the sticker adapter is built
        // with.
        vpSticker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (nameDecorate.equalsIgnoreCase("sticker")) {
                        emojiFragmentPagerAdapter.setDataChanges(listPeople);
                        Log.d("photo_edit", "STICKER");
                    } else {
                        if (nameDecorate.equalsIgnoreCase("text_bubble")) {
                            emojiFragmentPagerAdapter.setDataChanges(listBubble);
                            Log.d("photo_edit", "TEXT_BUBBLE");

                        }
                    }
                } else if (position == 1) {
                    emojiFragmentPagerAdapter.setDataChanges(listPack);
                } else if (position == 2) {
                    emojiFragmentPagerAdapter.setDataChanges(listNature);
                } else if (position == 3) {
                    emojiFragmentPagerAdapter.setDataChanges(listBody);
                } else if (position == 4) {
                    emojiFragmentPagerAdapter.setDataChanges(listCouple);
                } else if (position == 5) {
                    emojiFragmentPagerAdapter.setDataChanges(listAnimal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Stores the brush size for later picks and applies it at once, so the active brush
        // resizes while the slider moves.
        sbImgBrush.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                sizeImageBrush = value;
                touchViewImgPhotoEdit.setxBitmapBrus(value);
            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
    }

    // setWarp
    public void setWarp(int progress) {
        mv_Distortion.warpMui(progress);
    }

    /**
     * 0 comes from the vertical distortion button and 1 from the horizontal one.
     */
    public void setFlipWarp(int flip) {
        mv_Distortion.setWarp(flip);
    }

    /**
     * Single SDK instance shared by all whitening previews. Each preview task initialises and
     * releases it.
     */
    private final AmniXSkinSmooth amniXSkinSmooth = AmniXSkinSmooth.getInstance();

    /**
     * The order matters. ultilsData and ultilsMethod must exist before getListItem starts, because
     * its background step calls ultilsData. The task's onPostExecute is posted to the main thread,
     * so it cannot run before onCreate returns, and the views it fills are found by findViews
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        ultilsData = new UltilsData(this);
        ultilsMethod = new UltilsMethod(this);
        new getListItem().execute();
        findViews();
        listFunctionClicked();
        lvFrameAndFilter();
        lvFilterClicked();
        lvFrameClicked();
        lvDefocusClicked();
        lvPatchClicked();
        lvSmoothClicked();
        lvWhitenClicked();
        hlvReshapeClicked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgTypeBrush:
                // Reopens the brush picker without changing the current brush or strokes.
                rltEmoji.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(400).playOn(rltEmoji);
                rltDecorate.setVisibility(View.VISIBLE);
                break;
            // Discards uncommitted brush strokes by reloading the baseline taken when the decorate
            // tool opened.
            case R.id.imgCloseBrush:
                rltDecorate.setVisibility(View.GONE);
                touchViewImgPhotoEdit.setBitmap(bitmapOriginal,paramsImage);
                break;
            case R.id.imgEraserBrush:
                // The eraser uses a fixed 60-unit stroke. It is set before setRemoveBrush so that
                // the erase mode starts at that width.
                touchViewImgPhotoEdit.setStroke(60);
                touchViewImgPhotoEdit.setRemoveBrush();
                break;
            case R.id.imgDoneBrush:
                rltDecorate.setVisibility(View.GONE);
                // Flattens the brush strokes into a bitmap and rescales it. The result becomes the
                // new baseline, so a later close or back keeps these strokes.
                Bitmap bitmap = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                bitmapOriginal = setBitmapWithParam(bitmap, MainActivity.this);
                touchViewImgPhotoEdit.setBitmap(bitmapOriginal,paramsImage);
                break;
            case R.id.imgBack:
                // Does what the system back key does: leaves an open tool first, else asks
                // before closing the screen.
                onBackPressed();
                break;
            case R.id.imgShareImage:
                // Sharing needs a loaded photo. A NullPointerException from rendering the view is
                // turned into the same "add a photo" toast.
                try {
                    if (checkAddPhoto) {
                        ultilsMethod.shareImageFunction(ultilsMethod.getBitmapForView(touchViewImgPhotoEdit), this);
                    } else {
                        Toast.makeText(this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                }
                break;
            // Saves the rendered CustomGroup, including stickers and strokes, with the same photo
            // check and NullPointerException fallback as sharing.
            case R.id.imgSave:
                try {
                    if (checkAddPhoto) {
                        ultilsMethod.SaveImage(this, ultilsMethod.getBitmapForView(touchViewImgPhotoEdit));
                    } else {
                        Toast.makeText(this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                }
                break;
            // Commits whichever tool is open and returns to the main tool list. The active sticker
            // or text is taken out of edit mode before the view is rendered. All option lists are
            // hidden, zoom is turned back on, and the CustomGroup goes back to MODE_BLUR with its
            // zoom reset.
            case R.id.imgDoneCrop:
                if (StickerUtils.mCurrentView != null) {
                    StickerUtils.mCurrentView.setInEdit(false);
                } else if (StickerUtils.mCurrentEditTextView != null) {
                    StickerUtils.mCurrentEditTextView.setInEdit(false);
                }
                touchViewImgPhotoEdit.setMode(CustomGroup.MODE_BLUR);
                touchViewImgPhotoEdit.setZoom();
                touchViewImgPhotoEdit.setVisibility(View.VISIBLE);
                imgDoneCrop.setVisibility(View.GONE);
                // out of effect
                hlvDefocus.setVisibility(View.GONE);
                lvFrameAndFilter.setVisibility(View.GONE);
                includeDistortion.setVisibility(View.GONE);
                rltDecorate.setVisibility(View.GONE);
                hlvPatch.setVisibility(View.GONE);
                touchViewImgPhotoEdit.setEnableZoom(true);
                hlvFilter.setVisibility(View.GONE);
                hlvSmooth.setVisibility(View.GONE);
                hlvFrames.setVisibility(View.GONE);
                hlvReshape.setVisibility(View.GONE);
                // show function
                hlvFunction.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeInLeft).duration(400).playOn(hlvFunction);
                rltFunctionTab.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeInLeft).duration(400).playOn(rltFunctionTab);
                // Same highlight value the main adapter is built with in onPostExecute and set to
                // on back.
                mListFunctionEditAdapters.positionChang(19);
                // gpuimage
                if (nameFunction.equalsIgnoreCase("filter") && posFilter != 0) {
                    // The filter result lives only in the GPUImageView, so it must be captured
                    // asynchronously. Other tools have drawn into the CustomGroup, which is
                    // applied, rendered and rescaled straight away.
                    new getFilter().execute();
                } else {
                    touchViewImgPhotoEdit.apply();
                    Bitmap rendered = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                    rendered=setBitmapWithParam(rendered,this);
                    touchViewImgPhotoEdit.setBitmap(rendered,paramsImage);
                }
                // The active sticker has been rendered into the new bitmap by now, so its view is
                // removed so that it does not stay on top as a second copy.
                if (StickerUtils.mCurrentView != null) {
                    StickerUtils.mCurrentView.setInEdit(false);
                    touchViewImgPhotoEdit.removeView(StickerUtils.mCurrentView);
                } else if (StickerUtils.mCurrentEditTextView != null) {
                    StickerUtils.mCurrentEditTextView.setInEdit(false);
                }
                break;
            case R.id.img_vertical_distortion:
                setFlipWarp(0);
                break;
            case R.id.img_horizontal_distortion:
                setFlipWarp(1);
                break;
            case R.id.img_reset_distortion:
                // Undoes all warps on the mesh while the distortion panel stays open.
                mv_Distortion.reloadWarp();
                break;
            case R.id.img_done_distortion:
                mv_Distortion.setShowing(false);
                // Copies the warped mesh bitmap into the CustomGroup as-is, using the current
                // paramsImage, then hides the distortion panel and brings back the tool list.
                touchViewImgPhotoEdit.setBitmap(mv_Distortion.getbitmap(),paramsImage);
                touchViewImgPhotoEdit.setVisibility(View.VISIBLE);
                mv_Distortion.setVisibility(View.GONE);
                includeDistortion.setVisibility(View.GONE);
                hlvFunction.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeInLeft).duration(400).playOn(hlvFunction);
                break;
        }
    }

    /**
     * Handle button event / 버튼 이벤트 처리
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.buttonFree:
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.buttonFitImage:
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.button1_1:
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.button3_4:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button4_3:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.button9_16:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.button16_9:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.buttonCustom:
                    // Custom ratio is fixed at 7:5 width to height.
                    cropImageView.setCustomRatio(7, 5);
                    break;
                case R.id.buttonCircle:
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;
                case R.id.buttonShowCircleButCropAsSquare:
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    break;
                case R.id.buttonPickImage:
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    // Picks from the gallery. The result is handled under REQUEST_PICK_IMAGE,
                    // which also refreshes the cropper if it is open.
                    startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
                    break;
                case R.id.buttonRotateLeft:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.buttonDone:
                    cropImage();
                    YoYo.with(Techniques.FadeInLeft).duration(400).playOn(rltFunctionTab);
                    rltFunctionTab.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private CropImageView cropImageView;
    /**
     * Hides the progress dialog whether loading succeeds or fails, so it never stays on screen.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            dismissProgress();
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };
    /**
     * On a successful crop, the result is fitted to the screen area and placed in the CustomGroup.
     * The cropper also gets the cropped bitmap, then the crop panel is hidden and the tool list
     * returns. The progress dialog is dismissed first so that it closes on both outcomes.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            dismissProgress();
            cropped=setBitmapWithParam(cropped,MainActivity.this);
            touchViewImgPhotoEdit.setBitmap(cropped,paramsImage);
            cropImageView.setVisibility(View.GONE);
            cropImageView.setImageBitmap(cropped);
            includeCrop.setVisibility(View.GONE);
            YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(includeCrop);
            hlvFunction.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeInLeft).duration(400).playOn(hlvFunction);
            mListFunctionEditAdapters.positionChang(19);

        }
        @Override
        public void onError() {
            dismissProgress();
        }
    };
    /**
     * A successful save needs no action because mCropCallback already handles the result and
     * dismisses the dialog. Only the error path dismisses the dialog here.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
        }
        @Override
        public void onError() {
            dismissProgress();
        }
    };

    /**
     * The dialog is shown before the crop starts. Both crop outcomes and the save error dismiss
     * it.
     */
    public void cropImage() {
        showProgress();
        cropImageView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }

    public void showProgress() {
        cropimageDialog.show();
    }

    public void dismissProgress() {
        cropimageDialog.dismiss();
    }

    /**
     * Every crop writes to the same "cropped" file in the app cache directory, overwriting the
     * previous one.
     */
    public Uri createSaveUri() {
        return Uri.fromFile(new File(getCacheDir(), "cropped"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    checkAddPhoto = true;
                    Uri imageUri = data.getData();
                    // The content URI is first resolved to a file path by ultilsMethod, because
                    // decoding here is file-based.
                    String path = ultilsMethod.getRealPathFromURI(imageUri);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    bitmap = setBitmapWithParam(bitmap, MainActivity.this);
                    touchViewImgPhotoEdit.setBitmap(bitmap,paramsImage);
                    touchViewImgPhotoEdit.setVisibility(View.VISIBLE);
                    // If the cropper is open, it gets the new photo.
                    if(cropImageView.getVisibility()==View.VISIBLE){
                        cropImageView.setImageBitmap(bitmap);
                    }
                } else {
                    finish();
                }
                break;
            case REQUEST_PICK_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    checkAddPhoto = true;
                    // The camera file is resized in place before decoding, so the decode reads the
                    // reduced image.
                    ultilsMethod.resizeQualityImg(file_img_created, this);
                    Bitmap bitmap = BitmapFactory.decodeFile(file_img_created.getAbsolutePath());
                    bitmap = setBitmapWithParam(bitmap, MainActivity.this);
                    touchViewImgPhotoEdit.setBitmap(bitmap,paramsImage);
                    touchViewImgPhotoEdit.setVisibility(View.VISIBLE);
                    if(cropImageView.getVisibility()==View.VISIBLE){
                        // Unlike the gallery case, the cropper gets the rendered CustomGroup
                        // rather than the decoded bitmap.
                        cropImageView.setImageBitmap(ultilsMethod.getBitmapForView(touchViewImgPhotoEdit));
                    }
                } else {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void listFunctionClicked() {
        // Opens a tool by list position. Each tool snapshots the current rendering into
        // bitmapOriginal, sets nameFunction, usually hides the main list and tab bar and shows its
        // own options with the check button. The main adapter's highlight index does not always
        // equal the position: 4 highlights 5, 5 highlights 7, 6 highlights 8, 7 highlights 9 and 8
        // highlights 10.
        hlvFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        try {
                            if (checkAddPhoto) {
                                YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(rltFunctionTab);
                                rltFunctionTab.setVisibility(View.GONE);
                                // The baseline and the cropper's bitmap are rendered separately
                                // from the same view, so the crop input is a separate Bitmap from
                                // the restore baseline.
                                bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                                Bitmap bitmap = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                                nameFunction = "canvas";
                                includeCrop.setVisibility(View.VISIBLE);
                                cropImageView.setVisibility(View.VISIBLE);
                                hlvFunction.setVisibility(View.GONE);
                                YoYo.with(Techniques.FadeInLeft).duration(400).playOn(includeCrop);
                                cropImageView.setImageBitmap(bitmap);
                                mListFunctionEditAdapters.positionChang(0);

                            } else {
                                Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // Setting isSmooth before the panel is built makes every preview from this
                        // panel take the whitening path.
                        isSmooth = false;
                        try {
                            if (checkAddPhoto) {
                                nameFunction = "whiten";
                                bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                                mListFunctionEditAdapters.positionChang(1);
                                includeFairSkin.setVisibility(View.VISIBLE);
                                // Whiten leaves hlvFunction visible and only shows the fair-skin
                                // panel. That is why onBackPressed also checks for "whiten"
                                // instead of relying on the list being hidden.
                                fairSkinLayout = new FairSkinLayout(MainActivity.this, sbFairSkin,
                                        imgDoneFairSkin, imgCancelFairSkin, functionFairSkin, 20,1);
                                YoYo.with(Techniques.FadeIn).duration(400).playOn(includeFairSkin);
                            } else {
                                Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        // smoothness
                        locationDefocus = 1;
                        // Smoothing starts on the first brush item with a 60-unit stroke and zoom
                        // off, so touches paint smoothing. locationDefocus is reset to 1 to match
                        // that highlight.
                        isSmooth = true;
                        try {
                            if (checkAddPhoto) {
                                nameFunction = "smooth";
                                bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                                touchViewImgPhotoEdit.setEnableZoom(false);
                                touchViewImgPhotoEdit.setStroke(60);
                                touchViewImgPhotoEdit.setSmooth(true);
                                touchViewImgPhotoEdit.setMode(CustomGroup.MODE_SMOOTH);
                                mListFunctionEditAdapters.positionChang(2);
                                listFunctionSmoothAdapter.setPositionClicked(1);
                                hlvSmooth.setVisibility(View.VISIBLE);
                                hlvFunction.setVisibility(View.GONE);
                                YoYo.with(Techniques.FadeIn).duration(400).playOn(hlvSmooth);
                                YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(rltFunctionTab);
                                rltFunctionTab.setVisibility(View.GONE);
                                imgDoneCrop.setVisibility(View.VISIBLE);

                            } else {
                                Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        // reshape
                        try {
                            // Reshape uses MODE_MOVE with zoom off so that drags move pixels
                            // instead of panning. The reshape list starts on item 1.
                            if (checkAddPhoto) {
                                nameFunction = "reshape";
                                bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                                touchViewImgPhotoEdit.setEnableZoom(false);
                                listFunctionReshapeAdapter.setPositionClicked(1);
                                hlvReshape.setVisibility(View.VISIBLE);
                                hlvFunction.setVisibility(View.GONE);
                                YoYo.with(Techniques.FadeIn).duration(400).playOn(hlvReshape);
                                YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(rltFunctionTab);
                                rltFunctionTab.setVisibility(View.GONE);
                                imgDoneCrop.setVisibility(View.VISIBLE);
                                mListFunctionEditAdapters.positionChang(3);
                                touchViewImgPhotoEdit.setEnableZoom(false);
                                touchViewImgPhotoEdit.setMode(CustomGroup.MODE_MOVE);
                            } else {
                                Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (checkAddPhoto) {
                            // This case has no NullPointerException fallback, unlike the other
                            // tools. It puts the CustomGroup into MODE_REVERSE and highlights
                            // patch item 1.
                            nameFunction = "patch";
                            bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                            mListFunctionEditAdapters.positionChang(5);
                            touchViewImgPhotoEdit.setEnableZoom(false);
                            touchViewImgPhotoEdit.setMode(CustomGroup.MODE_REVERSE);
                            hlvPatch.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeIn).duration(400).playOn(hlvPatch);
                            YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(rltFunctionTab);
                            rltFunctionTab.setVisibility(View.GONE);
                            imgDoneCrop.setVisibility(View.VISIBLE);
                            hlvFunction.setVisibility(View.GONE);
                            listFunctionPatchAdapter.setPositionClicked(1);
                        } else {
                            Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 5:
            locationDefocus = 1;
            try {
                if (checkAddPhoto) {
                    // Defocus starts painting blur at radius 15 with an 80-unit stroke. The
                    // defocus list starts on item 1, and locationDefocus is set to 1 to match.
                    nameFunction = "defocus";
                    bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                    touchViewImgPhotoEdit.setEnableZoom(false);
                    touchViewImgPhotoEdit.setMode(CustomGroup.MODE_BLUR);
                    touchViewImgPhotoEdit.setBlur(15);
                    touchViewImgPhotoEdit.setStroke(80);
                    listFunctionDefousAdapter.setPositionClicked(1);
                    mListFunctionEditAdapters.positionChang(7);

                    hlvDefocus.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(400).playOn(hlvDefocus);
                    YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(rltFunctionTab);
                    rltFunctionTab.setVisibility(View.GONE);
                    imgDoneCrop.setVisibility(View.VISIBLE);
                    hlvFunction.setVisibility(View.GONE);
                } else {
                    Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
            }
                        break;
                    case 6:
                        // filter
                        try {
                            // Filters render in the GPUImageView, which is sized to the baseline
                            // bitmap and given a fresh copy of it. The CustomGroup is hidden so
                            // that only the GPU view shows, and the thumbnail strip starts on the
                            // paper group.
                            if (checkAddPhoto) {
                                nameFunction = "filter";
                                bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                                gpuImage.getLayoutParams().height = bitmapOriginal.getHeight();
                                gpuImage.getLayoutParams().width = bitmapOriginal.getWidth();
                                hlvFunction.setVisibility(View.GONE);
                                hlvFilter.setVisibility(View.VISIBLE);
                                hlvFrames.setVisibility(View.GONE);
                                listFrameAdapter.dataChange(listFilterPaper);
                                imgDoneCrop.setVisibility(View.VISIBLE);
                                lvFrameAndFilter.setVisibility(View.VISIBLE);
                                touchViewImgPhotoEdit.setVisibility(View.GONE);
                                YoYo.with(Techniques.FadeIn).duration(400).playOn(hlvFilter);
                                YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(rltFunctionTab);
                                rltFunctionTab.setVisibility(View.GONE);
                                YoYo.with(Techniques.FadeInLeft).duration(400).playOn(lvFrameAndFilter);
                                // put bitmap gpuImage
                                gpuImage.getGPUImage().deleteImage();
                                // The old image is deleted before the new one is set so that the
                                // GPU view shows this baseline, not an earlier one.
                                gpuImage.setImage(bitmapOriginal);
                                gpuImage.setVisibility(View.VISIBLE);
                                mListFunctionEditAdapters.positionChang(8);
                                listFunctionFilterAdapter.setPositionClicked(0);
                                // The filter committed last time is in the baseline already, so
                                // the tool starts with none.
                                posFilter = 0;
                                // A plain GPUImageFilter shows the image unchanged until a
                                // thumbnail is picked.
                                gpuImage.setFilter(new GPUImageFilter());
                            } else {
                                Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 7:
                        try {
                            if (checkAddPhoto) {
                                // Frames reuse the hlvFrames strip with the frame groups and start
                                // on the classic thumbnails.
                                listFunctionFrameAdapter.dataChange(listFunctionFrame, 0);
                                bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                                nameFunction = "frames";
                                listFrameAdapter.dataChange(listClassic);
                                hlvFilter.setVisibility(View.GONE);
                                hlvFrames.setVisibility(View.VISIBLE);
                                hlvFunction.setVisibility(View.GONE);
                                imgDoneCrop.setVisibility(View.VISIBLE);
                                lvFrameAndFilter.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(rltFunctionTab);
                                rltFunctionTab.setVisibility(View.GONE);
                                YoYo.with(Techniques.FadeIn).duration(400).playOn(hlvFrames);
                                YoYo.with(Techniques.FadeInLeft).duration(400).playOn(lvFrameAndFilter);
                                mListFunctionEditAdapters.positionChang(9);
                            } else {
                                Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 8:
                        try {
                            if (checkAddPhoto) {
                                // Decorate reuses hlvFrames for its three modes and opens straight
                                // into sticker mode with the six-page people pager. The baseline
                                // is taken twice, and the second copy is the one kept.
                                bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                                listFunctionFrameAdapter.dataChange(listDecorate, 0);
                                nameFunction = "decorate";
                                hlvFilter.setVisibility(View.GONE);
                                hlvFrames.setVisibility(View.VISIBLE);
                                hlvFunction.setVisibility(View.GONE);
                                imgDoneCrop.setVisibility(View.VISIBLE);
                                rltDecorate.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(rltFunctionTab);
                                rltFunctionTab.setVisibility(View.GONE);
                                YoYo.with(Techniques.FadeIn).duration(400).playOn(hlvFrames);
                                YoYo.with(Techniques.FadeInLeft).duration(400).playOn(rltDecorate);
                                rltEmoji.setVisibility(View.VISIBLE);
                                nameDecorate = "sticker";
                                bitmapOriginal = ultilsMethod.getBitmapForView(touchViewImgPhotoEdit);
                                mListFunctionEditAdapters.positionChang(10);
                                rltEditBrush.setVisibility(View.GONE);
                                emojiFragmentPagerAdapter = new EmojiFragmentPagerAdapter(MainActivity.this, 6,
                                        listPeople, emojiClickCallback, false);
                                vpSticker.setAdapter(emojiFragmentPagerAdapter);
                            } else {
                                Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            Toast.makeText(MainActivity.this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void lvFrameAndFilter() {
        // Shared thumbnail strip for the filter and frame tools; nameFunction decides which one a
        // tap drives. In any mode the tapped position is highlighted at the end, even when no
        // image changes.
        lvFrameAndFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (nameFunction.equalsIgnoreCase("filter")) {
                    // Position 0 means "no filter". The CustomGroup is shown again and posFilter
                    // drops to 0, so the check button commits the CustomGroup instead of the GPU
                    // output.
                    if (position == 0) {
                        posFilter = 0;
                        touchViewImgPhotoEdit.setVisibility(View.VISIBLE);
                    } else {
                        posFilter = 1;
                        gpuImage.setVisibility(View.VISIBLE);
                        touchViewImgPhotoEdit.setVisibility(View.GONE);
                        if (nameFilter.equalsIgnoreCase("filter_paper")) {
                            // The FilterTypeObject at the same index as the tapped thumbnail is
                            // used. A tap past the end of the list is ignored. The preset is
                            // applied only when getValues() is at most 100; for example, 60
                            // adjusts the filter to 60 and 150 leaves it at its default.
                            if (position < listPaper.size()) {
                                FilterTypeObject filterTypeObject = listPaper.get(position);
                                GPUImageFilter filter = GPUImageFilterTools.createFilterForType(MainActivity.this, filterTypeObject.getFilter());
                                ultilsMethod.switchFilterTo(filter, mFilter, gpuImage, mFilterAdjuster);
                                // The adjuster is replaced after switchFilterTo, so the switch
                                // receives the previous filter's adjuster and the new one only
                                // serves the preset below.
                                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
                                if (filterTypeObject.getValues() <= 100 && mFilterAdjuster != null) {
                                    mFilterAdjuster.adjust(filterTypeObject.getValues());
                                }
                                gpuImage.requestRender();
                            }
                        } else {
                            if (nameFilter.equalsIgnoreCase("filter_texture")) {
                                if (position < listTextTureFilter.size()) {
                                    FilterTypeObject filterTypeObject = listTextTureFilter.get(position);
                                    GPUImageFilter filter = GPUImageFilterTools.createFilterForType(MainActivity.this, filterTypeObject.getFilter());
                                    ultilsMethod.switchFilterTo(filter, mFilter, gpuImage, mFilterAdjuster);
                                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
                                    if (filterTypeObject.getValues() <= 100 && mFilterAdjuster != null) {
                                        mFilterAdjuster.adjust(filterTypeObject.getValues());
                                    }
                                    gpuImage.requestRender();
                                }
                            } else {
                                if (nameFilter.equalsIgnoreCase("filter_lighting")) {
                                    if (position < listLightingFilter.size()) {
                                        FilterTypeObject filterTypeObject = listLightingFilter.get(position);
                                        GPUImageFilter filter = GPUImageFilterTools.createFilterForType(MainActivity.this, filterTypeObject.getFilter());
                                        ultilsMethod.switchFilterTo(filter, mFilter, gpuImage, mFilterAdjuster);
                                        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
                                        if (filterTypeObject.getValues() <= 100 && mFilterAdjuster != null) {
                                            mFilterAdjuster.adjust(filterTypeObject.getValues());
                                        }
                                        gpuImage.requestRender();
                                    }
                                }
                            }
                        }
                    }
                } else if (nameFunction.equalsIgnoreCase("frames")) {
                    // nameFrame
                    if (nameFrame.equalsIgnoreCase("frame_classic")) {
                        // Each frame is laid over bitmapOriginal, not over the current view, so
                        // picking another frame replaces the last one. The framed result is
                        // rescaled, which also updates paramsImage.
                        Bitmap framedBitmap =
                                ultilsMethod.combineImages(ultilsMethod.getBitmapFromAsset(MainActivity.this,
                                        (String) parent.getItemAtPosition(position)), bitmapOriginal);
                        framedBitmap = setBitmapWithParam(framedBitmap, MainActivity.this);
                        touchViewImgPhotoEdit.setBitmap(framedBitmap,paramsImage);
                    } else {
                        if (nameFrame.equalsIgnoreCase("frames_artistic")) {
                            // The strip shows artistic_thum thumbnails while the full-size asset
                            // comes from listArtisticLarge at the same index. The two asset
                            // folders must list their files in matching order and count.
                            Bitmap framedBitmap =
                                    ultilsMethod.combineImages(ultilsMethod.getBitmapFromAsset(MainActivity.this,
                                            listArtisticLarge.get(position)), bitmapOriginal);
                            framedBitmap = setBitmapWithParam(framedBitmap, MainActivity.this);
                            touchViewImgPhotoEdit.setBitmap(framedBitmap,paramsImage);
                        } else {
                            if (nameFrame.equalsIgnoreCase("frames_mystery")) {
                                Bitmap framedBitmap =
                                        ultilsMethod.combineImages(ultilsMethod.getBitmapFromAsset(MainActivity.this,
                                                (String) parent.getItemAtPosition(position)), bitmapOriginal);
                                framedBitmap = setBitmapWithParam(framedBitmap, MainActivity.this);
                                touchViewImgPhotoEdit.setBitmap(framedBitmap,paramsImage);
                            }
                        }
                    }
                }
                listFrameAdapter.setPositionClicked(position);
            }
        });
    }

    private void lvFilterClicked() {
        // Switches the filter group: it loads that group's thumbnails into the shared strip and
        // records the group in nameFilter. The filter already showing stays until a new thumbnail
        // is tapped.
        hlvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    listFrameAdapter.dataChange(listFilterPaper);
                    nameFilter = "filter_paper";
                    listFunctionFilterAdapter.setPositionClicked(0);
                } else {
                    if (position == 1) {
                        listFrameAdapter.dataChange(listFilterLight);
                        nameFilter = "filter_lighting";
                        listFunctionFilterAdapter.setPositionClicked(1);
                    } else {
                        if (position == 2) {
                            listFrameAdapter.dataChange(listFilterTexture);
                            nameFilter = "filter_texture";
                            listFunctionFilterAdapter.setPositionClicked(2);
                        }
                    }
                }
            }
        });
    }

    private void lvFrameClicked() {
        hlvFrames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In decorate mode, the items pick sticker, brush or text bubble. Each one
                // rebuilds the pager adapter with its own emoji list and page count: 6 pages of
                // people for stickers, 1 page for brush and bubbles. The brush settings panel is
                // shown only for brush.
                if (nameFunction.equalsIgnoreCase("decorate")) {
                    if (position == 0) {
                        nameDecorate = "sticker";
                        rltDecorate.setVisibility(View.VISIBLE);
                        rltEmoji.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(400).playOn(rltEmoji);
                        listFunctionFrameAdapter.setPositionClicked(0);
                        emojiFragmentPagerAdapter = new EmojiFragmentPagerAdapter(MainActivity.this, 6,
                                listPeople, emojiClickCallback, false);
                        vpSticker.setAdapter(emojiFragmentPagerAdapter);
                        rltEditBrush.setVisibility(View.GONE);
                    } else if (position == 1) {
                        nameDecorate = "brush";
                        rltEmoji.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(400).playOn(rltEmoji);
                        rltDecorate.setVisibility(View.VISIBLE);
                        listFunctionFrameAdapter.setPositionClicked(1);
                        emojiFragmentPagerAdapter = new EmojiFragmentPagerAdapter(MainActivity.this, 1,
                                listBrush, emojiClickCallback, false);
                        vpSticker.setAdapter(emojiFragmentPagerAdapter);
                        rltEditBrush.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        nameDecorate = "text_bubble";
                        listFunctionFrameAdapter.setPositionClicked(2);
                        rltEmoji.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(400).playOn(rltEmoji);
                        rltEditBrush.setVisibility(View.GONE);
                        rltDecorate.setVisibility(View.VISIBLE);
                        emojiFragmentPagerAdapter.setDataChanges(listBubble);
                        vpSticker.setCurrentItem(0);
                        // Keeps one page on each side of the current page in memory for the bubble
                        // pager.
                        vpSticker.setOffscreenPageLimit(1);
                        emojiFragmentPagerAdapter = new EmojiFragmentPagerAdapter(MainActivity.this, 1,
                                listBubble, emojiClickCallback, false);
                        vpSticker.setAdapter(emojiFragmentPagerAdapter);
                    }
                } else {
                    // In frames mode, the items pick the classic, artistic or mystery frame group
                    // and load its thumbnails into the shared strip.
                    if (position == 0) {
                        listFrameAdapter.dataChange(listClassic);
                        nameFrame = "frame_classic";
                        listFunctionFrameAdapter.setPositionClicked(0);
                    } else {
                        if (position == 1) {
                            nameFrame = "frames_artistic";
                            listFrameAdapter.dataChange(listArtistic);
                            listFunctionFrameAdapter.setPositionClicked(1);
                        } else if (position == 2) {
                            nameFrame = "frames_mystery";
                            listFrameAdapter.dataChange(listMystery);
                            listFunctionFrameAdapter.setPositionClicked(2);
                        }
                    }
                }
            }
        });
    }

    private void lvPatchClicked() {
        // Patch options: 0 turns zoom back on, 1 paints with zoom off, 2 rotates, 3 applies the
        // patch and keeps item 1 highlighted, and 4 opens the stroke-size slider. Every option
        // except 4 closes the slider panel.
        hlvPatch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // not patch
                        touchViewImgPhotoEdit.setEnableZoom(true);
                        listFunctionPatchAdapter.setPositionClicked(0);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 1:
                        // heal
                        listFunctionPatchAdapter.setPositionClicked(1);
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 2:
                        //rotate
                        touchViewImgPhotoEdit.set90();
                        listFunctionPatchAdapter.setPositionClicked(2);
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 3:
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        listFunctionPatchAdapter.setPositionClicked(1);
                        touchViewImgPhotoEdit.apply();
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 4:
                        //stroke
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        listFunctionPatchAdapter.setPositionClicked(4);
                        isSetBlur = false;
                        // The last two arguments are the values this tool passes to ChangeSize for
                        // the stroke slider. With isSetBlur false, the values go to setStroke.
                        changeSize = new ChangeSize(MainActivity.this, sb_sizeblur, tv_Cancel,
                                changeSizeCallback, cancelChangeSizeCallback, 100,20);
                        includeChangeSize.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void lvSmoothClicked() {
        // Smooth options. Items 1 and 2 are the two painting modes and record which one is active
        // in locationDefocus. Item 3 opens the fair-skin panel, which uses smoothLever here
        // because the smooth tool set isSmooth. Item 4 opens the stroke slider and re-highlights
        // whichever painting mode was active.
        hlvSmooth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        touchViewImgPhotoEdit.setEnableZoom(true);
                        listFunctionSmoothAdapter.setPositionClicked(0);
                        includeFairSkin.setVisibility(View.GONE);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 1:
                        touchViewImgPhotoEdit.setSmooth(true);
                        locationDefocus = 1;
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        listFunctionSmoothAdapter.setPositionClicked(1);
                        includeFairSkin.setVisibility(View.GONE);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 2:
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        touchViewImgPhotoEdit.setSmooth(false);
                        // Item 2 turns smoothing off and paints blur at radius 1, recording 2 so
                        // that the size item can later re-highlight it.
                        locationDefocus = 2;
                        touchViewImgPhotoEdit.setBlur(1);
                        listFunctionSmoothAdapter.setPositionClicked(2);
                        includeFairSkin.setVisibility(View.GONE);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 3:
                        fairSkinLayout = new FairSkinLayout(MainActivity.this, sbFairSkin,
                                imgDoneFairSkin, imgCancelFairSkin, functionFairSkin, 1000,100);
                        includeFairSkin.setVisibility(View.VISIBLE);
                        includeChangeSize.setVisibility(View.GONE);
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        listFunctionSmoothAdapter.setPositionClicked(1);
                        break;
                    case 4:
                        changeSize = new ChangeSize(MainActivity.this, sb_sizeblur, tv_Cancel,
                                changeSizeCallback, cancelChangeSizeCallback, 100,20);
                        isSetBlur = false;
                        includeChangeSize.setVisibility(View.VISIBLE);
                        includeFairSkin.setVisibility(View.GONE);
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        if (locationDefocus == 1) {
                            listFunctionSmoothAdapter.setPositionClicked(1);
                        } else {
                            listFunctionSmoothAdapter.setPositionClicked(2);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void lvWhitenClicked() {
        // Has no position cases, so taps on hlvWhiten change nothing.
        hlvWhiten.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Holds 1 or 2 for the painting item last chosen in the smooth or defocus list. The
     * size-slider items use it to highlight that item again. Opening either tool resets it to 1.
     */
    private int locationDefocus = 1;

    private void lvDefocusClicked() {
        // Defocus options: 0 turns zoom back on, 1 paints blur at radius 20 with an 80-unit
        // stroke, 2 paints at radius 1, 3 opens the blur-radius slider, and 4 opens the stroke
        // slider.
        hlvDefocus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {

                    case 0:
                        touchViewImgPhotoEdit.setEnableZoom(true);
                        listFunctionDefousAdapter.setPositionClicked(0);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 1:
                        locationDefocus = 1;
                        touchViewImgPhotoEdit.setBlur(20);
                        touchViewImgPhotoEdit.setStroke(80);
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        listFunctionDefousAdapter.setPositionClicked(1);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 2:
                        locationDefocus = 2;
                        touchViewImgPhotoEdit.setBlur(1);
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        listFunctionDefousAdapter.setPositionClicked(2);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 3:
                        listFunctionDefousAdapter.setPositionClicked(1);
                        // The blur slider is the only one built with isSetBlur true and the
                        // arguments 24 and 1. Its values reach setBlur through changeSizeCallback,
                        // and item 1 stays highlighted.
                        changeSize = new ChangeSize(MainActivity.this, sb_sizeblur,
                                tv_Cancel, changeSizeCallback, cancelChangeSizeCallback, 24,1);
                        isSetBlur = true;
                        includeChangeSize.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        //class change size file
                        changeSize = new ChangeSize(MainActivity.this, sb_sizeblur, tv_Cancel,
                                changeSizeCallback, cancelChangeSizeCallback, 100,20);
                        isSetBlur = false;
                        includeChangeSize.setVisibility(View.VISIBLE);
                        // Re-highlights the painting item last used: for example, after item 2
                        // then item 4, locationDefocus is 2 and item 2 stays lit.
                        if (locationDefocus == 1) {
                            listFunctionDefousAdapter.setPositionClicked(1);
                        } else {
                            listFunctionDefousAdapter.setPositionClicked(2);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void hlvReshapeClicked() {
        // Reshape options: 0 turns zoom back on, 1 drags pixels in MODE_MOVE, and 2 opens the
        // stroke slider. The slider's cancel callback returns the highlight to item 1.
        hlvReshape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        touchViewImgPhotoEdit.setEnableZoom(true);
                        listFunctionReshapeAdapter.setPositionClicked(0);
                        YoYo.with(Techniques.FadeOut).duration(400).playOn(includeChangeSize);
                        includeChangeSize.setVisibility(View.GONE);
                        break;
                    case 1:
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        touchViewImgPhotoEdit.setMode(CustomGroup.MODE_MOVE);
                        YoYo.with(Techniques.FadeOut).duration(400).playOn(includeChangeSize);
                        includeChangeSize.setVisibility(View.GONE);
                        listFunctionReshapeAdapter.setPositionClicked(1);
                        break;
                    case 2:
                        changeSize = new ChangeSize(MainActivity.this, sb_sizeblur, tv_Cancel,
                                changeSizeCallback, cancelChangeSizeCallback, 100,20);
                        isSetBlur = false;
                        includeChangeSize.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(400).playOn(includeChangeSize);
                        touchViewImgPhotoEdit.setEnableZoom(false);
                        listFunctionReshapeAdapter.setPositionClicked(2);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open tool is detected either by the main list being hidden or by whiten, whose panel
        // leaves the list visible. Closing a tool discards uncommitted work by reloading
        // bitmapOriginal, hides every option panel and the GPU view, and returns the CustomGroup
        // to MODE_BLUR with zoom on. After a commit through the check button, the list is visible
        // again, so back goes to the exit dialog instead.
        if (hlvFunction.getVisibility() == View.GONE || nameFunction.equalsIgnoreCase("whiten")) {
            nameFunction = "";
            touchViewImgPhotoEdit.setMode(CustomGroup.MODE_BLUR);
            YoYo.with(Techniques.FadeOutLeft).duration(400).playOn(lvFrameAndFilter);
            touchViewImgPhotoEdit.setZoom();
            hlvFunction.setVisibility(View.VISIBLE);
            hlvFrames.setVisibility(View.GONE);
            hlvFilter.setVisibility(View.GONE);
            hlvDefocus.setVisibility(View.GONE);
            hlvPatch.setVisibility(View.GONE);
            hlvSmooth.setVisibility(View.GONE);
            imgDoneCrop.setVisibility(View.GONE);
            rltEmoji.setVisibility(View.GONE);
            includeDistortion.setVisibility(View.GONE);
            mv_Distortion.setVisibility(View.GONE);
            touchViewImgPhotoEdit.setBitmap(bitmapOriginal,paramsImage);
            gpuImage.setVisibility(View.GONE);
            touchViewImgPhotoEdit.setVisibility(View.VISIBLE);
            touchViewImgPhotoEdit.setEnableZoom(true);
            hlvWhiten.setVisibility(View.GONE);
            includeChangeSize.setVisibility(View.GONE);
            includeFairSkin.setVisibility(View.GONE);
            lvFrameAndFilter.setVisibility(View.GONE);
            rltFunctionTab.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeInLeft).duration(400).playOn(rltFunctionTab);
            cropImageView.setVisibility(View.GONE);
            includeCrop.setVisibility(View.GONE);
            hlvReshape.setVisibility(View.GONE);
            includeChangeSize.setVisibility(View.GONE);
            YoYo.with(Techniques.FadeInLeft).duration(400).playOn(hlvFunction);
            rltDecorate.setVisibility(View.GONE);
            mListFunctionEditAdapters.positionChang(19);
            mv_Distortion.setShowing(false);
        } else {
            // With no tool open, back shows the exit dialog from ultilsMethod with the rating
            // dialog. Back alone does not finish the activity.
            ultilsMethod.dialogExit(this, fiveStarsDialog);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds every list the tools use. The background step only creates empty lists and fetches
     * the main function list. onPostExecute, on the main thread, reads the asset folders, creates
     * the adapters and attaches them, so tool lists have no adapter until it finishes.
     */
    class getListItem extends AsyncTask<Void, Void, List<ItemFunctionModel>> {
        @Override
        protected List<ItemFunctionModel> doInBackground(Void... voids) {
            // listItem is created empty and then replaced by ultilsData.ListFunction() a few lines
            // later. That returned list is what the main adapter shows.
            listItem = new ArrayList<>();
            listClassic = new ArrayList<String>();
            listFunctionFrame = new ArrayList<>();
            listFunctionFilter = new ArrayList<>();
            listDefocus = new ArrayList<>();
            listArtistic = new ArrayList<String>();
            listMystery = new ArrayList<String>();
            listFilterPaper = new ArrayList<String>();
            listFilterLight = new ArrayList<String>();
            listFilterTexture = new ArrayList<String>();
            listArtisticLarge = new ArrayList<String>();
            listItem = ultilsData.ListFunction();
            listTextTureFilter = new ArrayList<>();
            listLightingFilter = new ArrayList<>();
            listPeople = new ArrayList<EmojiObject>();
            listNature = new ArrayList<EmojiObject>();
            listBody = new ArrayList<EmojiObject>();
            listCouple = new ArrayList<EmojiObject>();
            listPack = new ArrayList<EmojiObject>();
            listAnimal = new ArrayList<EmojiObject>();
            listBubble = new ArrayList<EmojiObject>();
            listBrush = new ArrayList<EmojiObject>();
            listReshape = new ArrayList<ItemFunctionModel>();
            return listItem;
        }

        @Override
        protected void onPostExecute(List<ItemFunctionModel> listFunctionEdits) {
            // Builds the main tool adapter with the same highlight value used on back and after a
            // commit.
            mListFunctionEditAdapters = new ListFunctionEditAdapters(listItem, MainActivity.this, 19);
            hlvFunction.setAdapter(mListFunctionEditAdapters);
            // The thumbnail strip lists come from asset folders. The filter and frame click
            // handlers index these lists and the matching FilterTypeObject lists by the same
            // position, so folder contents and data lists must align.
            listClassic = ultilsMethod.listFrame(MainActivity.this, "frames/classic");
            listArtistic = ultilsMethod.listFrame(MainActivity.this, "frames/artistic_thum");
            listMystery = ultilsMethod.listFrame(MainActivity.this, "frames/mystery");
            listArtisticLarge = ultilsMethod.listFrame(MainActivity.this, "frames/artistic");
            listFilterPaper = ultilsMethod.listFrame(MainActivity.this, "frames/filterpaper");
            listFilterLight = ultilsMethod.listFrame(MainActivity.this, "frames/filter_light");
            listFilterTexture = ultilsMethod.listFrame(MainActivity.this, "frames/filter_texture");
            listPeople = ultilsMethod.getAllNameImageByType(MainActivity.this, "emoji/people");
            listNature = ultilsMethod.getAllNameImageByType(MainActivity.this, "emoji/nature");
            listBody = ultilsMethod.getAllNameImageByType(MainActivity.this, "emoji/body");
            listCouple = ultilsMethod.getAllNameImageByType(MainActivity.this, "emoji/couple");
            listPack = ultilsMethod.getAllNameImageByType(MainActivity.this, "emoji/pack");
            listAnimal = ultilsMethod.getAllNameImageByType(MainActivity.this, "emoji/animal");
            listBubble = ultilsMethod.getAllNameImageByType(MainActivity.this, "bubble");
            listBrush = ultilsMethod.getAllNameImageByType(MainActivity.this, "brush");
            listBrushShow = ultilsData.listBrush();
            listFunctionFrame = ultilsData.listFunctionForFrame();
            listFunctionFilter = ultilsData.listFunctionForFilter();
            listDefocus = ultilsData.listDefocus();
            listPatch = ultilsData.listPatch();
            listSmooth = ultilsData.listSmooth();
            listWhiten = ultilsData.listWhiten();
            listDecorate = ultilsData.listDecorate();
            listReshape = ultilsData.listReshape();
            // The shared strip starts on the classic frame thumbnails. The frame and filter tools
            // swap its data with dataChange when they open.
            listFrameAdapter = new ListFrameAdapter(listClassic, MainActivity.this, 30);
            listFunctionFilterAdapter = new ListFunctionFilterAdapter(listFunctionFilter, MainActivity.this, 10);
            listFunctionFrameAdapter = new ListFunctionFrameAdapter(listFunctionFrame, MainActivity.this, 10);
            listFunctionDefousAdapter = new ListFunctionDefousAdapter(listDefocus, MainActivity.this, 10);
            listFunctionPatchAdapter = new ListFunctionPatchAdapter(listPatch, MainActivity.this, 10);
            listFunctionSmoothAdapter = new ListFunctionSmoothAdapter(listSmooth, MainActivity.this, 10);
            listFunctionWhitenAdapter = new ListFunctionWhitenAdapter(listWhiten, MainActivity.this, 10);
            listFunctionReshapeAdapter = new ListFunctionReshapeAdapter(listReshape, MainActivity.this, 5);
            lvFrameAndFilter.setAdapter(listFrameAdapter);
            hlvFilter.setAdapter(listFunctionFilterAdapter);
            hlvFrames.setAdapter(listFunctionFrameAdapter);
            hlvDefocus.setAdapter(listFunctionDefousAdapter);
            hlvPatch.setAdapter(listFunctionPatchAdapter);
            hlvSmooth.setAdapter(listFunctionSmoothAdapter);
            hlvWhiten.setAdapter(listFunctionWhitenAdapter);
            hlvReshape.setAdapter(listFunctionReshapeAdapter);
            listPaper = ultilsData.listPaper();
            listTextTureFilter = ultilsData.listTextTureFilter();
            listLightingFilter = ultilsData.listLightingFilter();

            // Gives the sticker pager its first adapter, six pages starting with people.
            // circle_indicator needs the pager to have an adapter before it is attached.
            emojiFragmentPagerAdapter = new EmojiFragmentPagerAdapter(MainActivity.this, 6, listPeople, emojiClickCallback, false);
            vpSticker.setAdapter(emojiFragmentPagerAdapter);
            circle_indicator.setViewPager(vpSticker);
            circle_indicator.setFillColor(getResources().getColor(R.color.color000));
            circle_indicator.setStrokeColor(getResources().getColor(R.color.color000));
            super.onPostExecute(listFunctionEdits);
        }
    }

    /**
     * Commits the chosen GPU filter. The baseline is set on the GPUImageView on the main thread
     * first. The filtered output is then captured off the UI thread at the CustomGroup's current
     * size and loaded into the CustomGroup.
     */
    class getFilter extends AsyncTask<Void, Void, Bitmap> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            // Reloading bitmapOriginal makes the capture apply the selected filter to the baseline
            // taken when the filter tool opened.
            gpuImage.setImage(bitmapOriginal);
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                // GPUImageView.capture waits for a render and can throw InterruptedException,
                // which is why it runs in doInBackground.
                bitmap = gpuImage.capture(touchViewImgPhotoEdit.getWidth(), touchViewImgPhotoEdit.getHeight());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The captured bitmap is set with the current paramsImage without rescaling, since the
            // capture is already at the CustomGroup's size.
            touchViewImgPhotoEdit.setBitmap(bitmap,paramsImage);
            super.onPostExecute(bitmap);
        }
    }

    /**
     * Scales a bitmap to fit the screen area between the top and bottom bars, keeping its aspect
     * ratio. It also sets paramsImage, resizes rltImage and the distortion mesh to the result, and
     * hides the GPUImageView. Any caller therefore also leaves filter preview.
     */
    public Bitmap setBitmapWithParam(Bitmap bitmap, Context context) {
        int widthDevice = context.getResources().getDisplayMetrics().widthPixels;
        // Worked example for a 1080x2160 screen whose two bars total 360 px, giving a free area of
        // 1080x1800 (ratio 0.6). A 4000x3000 photo (ratio 1.33) is wider than that, so it becomes
        // 1080 wide and 1080*3000/4000 = 810 tall. A 1000x2000 photo (ratio 0.5) becomes 1800 tall
        // and 1800*1000/2000 = 900 wide.
        int heightDevice = (int) (context.getResources().getDisplayMetrics().heightPixels
                - context.getResources().getDimension(R.dimen.size_top)
                - context.getResources().getDimension(R.dimen.size_bottom));
        // scale the bitmap to fit the free area between top and bottom bars, keeping its aspect ratio
        if((float)bitmap.getWidth()/(float)bitmap.getHeight()>(float)widthDevice/(float)heightDevice){
            // The layout params and the scaled bitmap use the same integer expression, evaluated
            // on the unscaled bitmap, so the view and the image always get identical sizes.
            paramsImage=new RelativeLayout.LayoutParams(widthDevice,widthDevice*bitmap.getHeight()/bitmap.getWidth());
            bitmap=bitmap.createScaledBitmap(bitmap,widthDevice, widthDevice*bitmap.getHeight()/bitmap.getWidth(),true);
        }else{
            paramsImage=new RelativeLayout.LayoutParams(heightDevice*bitmap.getWidth()/bitmap.getHeight(),heightDevice);
            bitmap=bitmap.createScaledBitmap(bitmap,heightDevice*bitmap.getWidth()/bitmap.getHeight(),heightDevice,true);
        }
        // The image is centred inside rltImage, and rltImage is centred in its parent at exactly
        // the bitmap's size.
        paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams rltParam = new RelativeLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
        rltParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mv_Distortion.setWidthHeight(bitmap.getWidth(),bitmap.getHeight());
        rltImage.setLayoutParams(rltParam);
        gpuImage.setVisibility(View.GONE);
        return  bitmap;
    }
}
