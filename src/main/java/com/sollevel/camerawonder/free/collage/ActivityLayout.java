/*
 * Builds a photo collage from a JSON list of chosen images carried by the launching intent, shows
 * it in a FramePicture view, and swaps one bottom panel between frame, filter and text fragments.
 * Filtering runs through one shared GPUImage: a cell's unfiltered bitmap is loaded into it, the
 * chosen filter is applied, and the filtered bitmap is handed back to the frame view. Stickers and
 * text bubbles are added as full-size children of the frame view and tracked in one list, and
 * selecting any of them takes the other one out of edit state. Before saving, cells and overlays
 * leave edit state, and then BitmapController receives the frame view.
 */
package com.sollevel.camerawonder.free.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.custom.DialogSave;
import com.sollevel.camerawonder.free.collage.custom.DialogTextInput;
import com.sollevel.camerawonder.free.collage.custom.FramePicture;
import com.sollevel.camerawonder.free.collage.custom.MyImageView;
import com.sollevel.camerawonder.free.collage.fragment.FragmentFilterImage;
import com.sollevel.camerawonder.free.collage.fragment.FragmentFrame;
import com.sollevel.camerawonder.free.collage.fragment.FragmentText;
import com.sollevel.camerawonder.free.collage.item.ItemFrame;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;
import com.sollevel.camerawonder.free.collage.until.BitmapController;
import com.sollevel.camerawonder.free.collage.until.UntilFilter;
import com.sollevel.camerawonder.free.stickers.BubbleTextView;
import com.sollevel.camerawonder.free.stickers.StickerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The activity is the listener for its own back and save buttons, for taps on frame cells, for
 * filter choices from the filter panel, and for bitmap changes in the frame view.
 */
public class ActivityLayout extends FragmentActivity implements View.OnClickListener, FramePicture.ClickCallBack,
        FragmentFilterImage.ResultFilter, FramePicture.ChangeBitmapSelect {

    /**
     * These tags name the fragment in the panel container, so checkFragmentIsShow can tell which
     * mode is on screen.
     */
    public static final String FRAME = "frame";
    public static final String FILTER = "filter";
    public static final String TEXT = "text";
    private ArrayList<ItemImageGallery> arrImage;
    private FramePicture framePicture;
    private FragmentFilterImage fragmentFilterImage;
    private GPUImage gpuImage;
    /**
     * Becomes true once a bitmap is loaded into gpuImage; until then filterCallBack ignores
     * non-null filters.
     */
    private boolean flagHasSetBitmap;
    /**
     * Built in filterCallBack for the last applied filter and read by filterChangeSeek to turn
     * seek bar progress into filter strength.
     */
    private UntilFilter.FilterAdjuster mFilterAdjuster;
    private FragmentFrame fragmentFrame;
    private FragmentText fragmentText;

    /**
     * Holds stickers and text bubbles in the order they were added; onTop moves an item to the
     * end.
     */
    private ArrayList<View> mViews;
    /**
     * The sticker and the text bubble last put in edit state; each stays null until one of its
     * kind is added.
     */
    private StickerView mCurrentView;
    private BubbleTextView mCurrentEditTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        Intent intent = getIntent();
        // With no intent there is no image list to lay out, so the activity closes.
        if (intent == null) {
            finish();
        } else {
            // A first launch and any later intent go through the same setup path.
            onNewIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String json = intent.getStringExtra(ActivityChooseImage.KEY_ARR_IMAGE);
        // The TypeToken keeps the generic element type, so Gson builds ItemImageGallery objects
        // rather than generic maps.
        Type type = new TypeToken<ArrayList<ItemImageGallery>>() {}.getType();
        arrImage = new Gson().fromJson(json, type);

        // initView must run before the frame fragment is set up, because it hands arrImage to the
        // frame view.
        initView();

        fragmentFilterImage = new FragmentFilterImage();
        fragmentFilterImage.setResultFilter(this);
        fragmentText = new FragmentText();

        fragmentFrame = new FragmentFrame();
        // The frame fragment is told how many images there are, for example 3 when three images
        // were picked.
        fragmentFrame.setMaxImage(arrImage.size());
        showFragmentFrame();

        // A fresh GPUImage with the flag reset means a new intent starts with no bitmap loaded for
        // filtering.
        initGpuFilter();
    }

    private void initGpuFilter() {
        gpuImage = new GPUImage(this);
        flagHasSetBitmap = false;
    }

    private void initView() {
        framePicture = (FramePicture) findViewById(R.id.frame_picture);
        framePicture.setArrImage(arrImage);
        framePicture.setChangeBitmapSelect(this);
        framePicture.setClickCallBack(this);
        ImageView imBack = (ImageView) findViewById(R.id.im_back);
        imBack.setOnClickListener(this);
        ImageView imSave = (ImageView) findViewById(R.id.im_save);
        imSave.setOnClickListener(this);

        mViews = new ArrayList<>();
    }

    public void showFragmentFrame() {
        showFragmentMode(fragmentFrame, FRAME, R.anim.anim_fragment_frame_enter, R.anim.anim_fragment_mode_exit);
    }

    /**
     * When changeEditImage is true, the first cell is marked in edit and its unfiltered bitmap
     * becomes the source for every later filter.
     */
    public void showFragmentFilter(boolean changeEditImage) {
        if (changeEditImage) {
            framePicture.getImFrameMask()[0].setFlagEdit(true);
            gpuImage.setImage(framePicture.getImFrameMask()[0].getBmNoFilter());
            flagHasSetBitmap = true;
        }
        showFragmentMode(fragmentFilterImage, FILTER, R.anim.anim_fragment_mode_enter, R.anim.anim_fragment_frame_exit);
    }

    public void showFragmentText(boolean addSticker) {
        showFragmentMode(fragmentText, TEXT, R.anim.anim_fragment_mode_enter, R.anim.anim_fragment_frame_exit);
        if(addSticker) {
            addBubble();
        }
    }

    /**
     * replace swaps out whatever mode fragment is in the container, so only one of the three tags
     * is normally found at a time.
     */
    private void showFragmentMode(Fragment fragment, String tag, int animEnter, int animExit) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(animEnter, animExit);
        fragmentTransaction.replace(R.id.fm_mode, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * Returns true when a fragment with this tag is registered in the support fragment manager.
     */
    private boolean checkFragmentIsShow(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.im_save:
                // Takes every cell, sticker and text bubble out of edit state before the frame is saved.
                framePicture.clearFrameImage();
                clearFrameSticker();
                BitmapController.saveImage(framePicture, this);
                break;
        }
    }

    /**
     * From the filter or text panel, back returns to the frame panel and clears all edit state.
     * From the frame panel it asks whether to save, and declining closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!checkFragmentIsShow(FRAME)) {
            showFragmentFrame();
            framePicture.clearFrameImage();
            clearFrameSticker();
        } else {
            DialogSave dialogSave = new DialogSave(this, R.style.Theme_Dialog, new DialogSave.DialogCallBack() {
                @Override
                public void callBack(boolean save) {
                    if(save) {
                        clearFrameSticker();
                        BitmapController.saveImage(framePicture, ActivityLayout.this);
                    } else {
                        finish();
                    }
                }
            });
            dialogSave.show();
        }
    }

    /**
     * Passes the layout picked in the frame panel to the frame view.
     */
    public void setFrameType(ItemFrame frameType) {
        framePicture.setFrameType(frameType);
    }

    /**
     * Only the first cell found in edit is flipped, and its new unfiltered bitmap is reloaded so
     * later filters act on the flipped image.
     */
    public void flipImage(boolean vertical) {
        for (MyImageView myImageView : framePicture.getImFrameMask()) {
            if (myImageView.isFlagEdit()) {
                myImageView.flip(vertical);
                gpuImage.setImage(myImageView.getBmNoFilter());
                break;
            }
        }
    }

    /**
     * Works like flipImage: it rotates the first cell in edit and reloads its unfiltered bitmap
     * into gpuImage.
     */
    public void rotateImage() {
        for (MyImageView myImageView : framePicture.getImFrameMask()) {
            if (myImageView.isFlagEdit()) {
                myImageView.rotate();
                gpuImage.setImage(myImageView.getBmNoFilter());
                break;
            }
        }
    }

    /**
     * Overlays leave edit state first. With null, the frame panel returns if another panel is up.
     * A cell in edit opens the filter panel without reloading a bitmap, and any other cell goes
     * through onBackPressed.
     */
    @Override
    public void callBack(MyImageView myImageView) {
        clearFrameSticker();
        if (myImageView == null && !checkFragmentIsShow(FRAME)) {
            showFragmentFrame();
        } else if(myImageView != null) {
            if (myImageView.isFlagEdit()) {
                showFragmentFilter(false);
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void changeBitmap(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        flagHasSetBitmap = true;
    }

    /**
     * A non-null filter is applied only after a bitmap is loaded, and the seek bar shows only when
     * the adjuster reports the filter can be adjusted. A null filter removes filtering from the
     * frame and hides the seek bar.
     */
    @Override
    public void filterCallBack(GPUImageFilter filter) {
        if (filter != null && flagHasSetBitmap) {
            gpuImage.setFilter(filter);
            mFilterAdjuster = new UntilFilter.FilterAdjuster(filter);
            fragmentFilterImage.getSbFilter().setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.INVISIBLE);
            framePicture.resultFilter(gpuImage.getBitmapWithFilterApplied());
        } else if (filter == null) {
            framePicture.clearFilter();
            fragmentFilterImage.getSbFilter().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adjusts the last applied filter to the new progress, renders again, and pushes the result to
     * the frame view.
     */
    @Override
    public void filterChangeSeek(int progress) {
        mFilterAdjuster.adjust(progress);
        gpuImage.requestRender();
        framePicture.resultFilter(gpuImage.getBitmapWithFilterApplied());
    }

    /**
     * The new sticker fills the frame view, goes to the end of mViews, and becomes the only
     * overlay in edit.
     */
    public void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                framePicture.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if(mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // mCurrentView is not null here, because adding a sticker already made it current.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
                framePicture.clearFrameImage();
                if(!checkFragmentIsShow(FRAME)) {
                    // When switching back to the frame panel, the frame fragment is also given its
                    // emoji list.
                    showFragmentFrame();
                    fragmentFrame.setEmojiAdapter();
                }
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Only the list order changes. For example, with [A, B, C], onTop(A) finds
                // position 0, which is not 2, so A moves to the end, giving [B, C, A].
                int position = mViews.indexOf(stickerView);
                if (position != mViews.size() - 1) {
                    StickerView stickerTemp = (StickerView) mViews.remove(position);
                    mViews.add(mViews.size(), stickerTemp);
                }
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        framePicture.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Clears edit state on both the current sticker and the current bubble, so only the new
     * sticker is in edit.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if(mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }

        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * This and the two setters below do nothing until a bubble has been selected.
     */
    public void setTextFont(Typeface textFont) {
        if(mCurrentEditTextView != null) {
            mCurrentEditTextView.setFont(textFont);
        }
    }

    public void setTextColor(int color) {
        if(mCurrentEditTextView != null) {
            mCurrentEditTextView.setColor(color);
        }
    }

    public void setTextAlpha(int alpha) {
        if(mCurrentEditTextView != null) {
            mCurrentEditTextView.setAlphaText(alpha);
        }
    }

    public void addBubble() {
        final BubbleTextView bubbleTextView = new BubbleTextView(this, -1, 0L);
        bubbleTextView.setImageResource(R.drawable.bg_text_sticker);
        bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // onBackPressed runs first: from the text panel it returns to the frame panel, and
                // from the frame panel it opens the save dialog. Then the bubble is removed.
                onBackPressed();
                mViews.remove(bubbleTextView);
                framePicture.removeView(bubbleTextView);
            }

            @Override
            public void onEdit(BubbleTextView bubbleTextView) {
                if(mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // Not null here, because adding a bubble already made it current.
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
                framePicture.clearFrameImage();
                if(!checkFragmentIsShow(TEXT)) {
                    showFragmentText(false);
                }
            }

            @Override
            public void onClick(final BubbleTextView bubbleTextView) {
                DialogTextInput dialogTextInput = new DialogTextInput(ActivityLayout.this, R.style.Theme_Dialog, new DialogTextInput.TextInputCallBack() {
                    @Override
                    public void callBack(String text) {
                        // An empty entry leaves the bubble's text unchanged.
                        if(!text.isEmpty()) {
                            bubbleTextView.setText(text);
                        }
                    }
                });
                dialogTextInput.show();
            }

            @Override
            public void onTop(BubbleTextView bubbleTextView) {
                // Same reordering as the sticker's onTop, applied to the shared list.
                int position = mViews.indexOf(bubbleTextView);
                if (position != mViews.size() - 1) {
                    BubbleTextView textView = (BubbleTextView) mViews.remove(position);
                    mViews.add(mViews.size(), textView);
                }
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        framePicture.addView(bubbleTextView, lp);
        mViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);
    }

    /**
     * This overload does the same for bubbles: it deselects both kinds, then makes the new bubble
     * current.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        if(mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if(mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }

        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    /**
     * Only edit state is cleared. The references stay, so the text setters still act on the last
     * selected bubble.
     */
    public void clearFrameSticker() {
        if(mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if(mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
    }
}
