/*
 * Lays out a collage: a sized container holding a background, one masked image slot per photo and
 * an optional frame overlay on top. setArrImage builds one slot view per chosen image and decodes
 * their bitmaps on a background task; setFrameType then sizes the container and places the first
 * PhotoCount slots using fractions from the frame description, so setArrImage must be called first
 * with at least PhotoCount images. Mask, filter and clear calls act on the slots whose edit flag
 * is set, and a slot click clears that flag on all the other slots.
 */
package com.sollevel.camerawonder.free.collage.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.item.ItemFrame;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;

import java.util.ArrayList;

public class FramePicture extends RelativeLayout implements MyImageView.ClickCallBack {


    public interface ClickCallBack {
        void callBack(MyImageView myImageView);
    }

    public interface ChangeBitmapSelect {
        public void changeBitmap(Bitmap bm);
    }

    private ImageView imBackground;
    private ImageView imFrame;
    private ArrayList<ItemImageGallery> arrImage;
    private MyImageView imFrameMask[];
    /**
     * Number of slot views currently added as children; setArrImage and setFrameType both remove
     * exactly this many before rebuilding.
     */
    private int imageIsAdded;
    private ChangeBitmapSelect changeBitmapSelect;
    private ClickCallBack clickCallBack;


    public FramePicture(Context context) {
        super(context);
        initView();
    }

    public FramePicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FramePicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {


    }

    /**
     * The incoming list's elements are copied into arrImage, so later changes to the caller's list
     * do not alter which images are loaded.
     */
    public void setArrImage(ArrayList<ItemImageGallery> arr) {
        if (arrImage == null) {
            arrImage = new ArrayList<>();
        } else {
            arrImage.clear();
        }
        arrImage.addAll(arr);
        // The slot views that setFrameType added belong to the old array, so they leave with it.
        for (int i = 0; i < imageIsAdded; i++) {
            removeView(imFrameMask[i]);
        }
        imageIsAdded = 0;
        // Slots are created but not added as children here; setFrameType adds them once a layout
        // is known.
        imFrameMask = new MyImageView[arrImage.size()];
        for (int i = 0; i < imFrameMask.length; i++) {
            imFrameMask[i] = new MyImageView(getContext());
            imFrameMask[i].setClickCallBack(this);
        }
        // The override calls super first, which closes the loading dialog, then hands bitmap i to
        // slot i; both arrays have the size of arrImage, and a path that decodeFile cannot read
        // leaves a null bitmap for that slot.
        new AsyncTaskLoadBitmap() {
            @Override
            protected void onPostExecute(Bitmap[] bitmaps) {
                super.onPostExecute(bitmaps);
                for (int i = 0; i < imFrameMask.length; i++) {
                    imFrameMask[i].setBitmapImage(bitmaps[i]);
                }
            }
        }.execute();
    }

    public void setFrameType(ItemFrame itemFrame) {
        RelativeLayout.LayoutParams slotParams;
        RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int i;

        // Old slots, frame and background are detached first so repeated calls do not stack
        // duplicate views.
        for (i = 0; i < imageIsAdded; i++) {
            removeView(imFrameMask[i]);
        }
        if (imFrame != null) {
            removeView(imFrame);
        }
        if (imBackground != null) {
            removeView(imBackground);
        }
        imageIsAdded = itemFrame.getFrameInfo().PhotoCount;
        // Both sizes scale by screen width, so the aspect ratio does not depend on screen height:
        // on a 1080 px wide screen, Width 1.0 and Height 0.75 give a 1080 x 810 frame.
        int w = (int) (getResources().getDisplayMetrics().widthPixels * itemFrame.getFrameInfo().Width);
        int h = (int) (getResources().getDisplayMetrics().widthPixels * itemFrame.getFrameInfo().Height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

//    Set Background
        if (itemFrame.getFrameInfo().Background == null || itemFrame.getFrameInfo().Background.isEmpty()) {
            // With no background image, the colour string is parsed instead and imBackground is
            // not added.
            this.setBackgroundColor(Color.parseColor(itemFrame.getFrameInfo().BackgroundColor));
        } else {
            if (imBackground == null) {
                imBackground = new ImageView(getContext());
            }
            Glide.with(getContext()).load(itemFrame.getPath() + itemFrame.getFrameInfo().Background).into(imBackground);
            // Added before the slots, so the background draws beneath them.
            addView(imBackground, fullParams);
        }

//        load bit map mask


        for (i = 0; i < itemFrame.getFrameInfo().PhotoCount; i++) {
            // Slot geometry is a fraction of the frame: in that 1080 x 810 frame, a slot with
            // Width 0.5, Height 1.0, left 0.5 and top 0 is 540 x 810 px placed 540 px from the
            // left edge.
            imFrameMask[i].setView(this);
            Bitmap bmMask = BitmapFactory.decodeFile(itemFrame.getPath() + itemFrame.getFrameInfo().ItemFrame.get(i).mask);
            imFrameMask[i].setMask(bmMask);
            imFrameMask[i].setFlagEditFrame(itemFrame.getFrameInfo().edit_image);
            slotParams = new RelativeLayout.LayoutParams((int) (itemFrame.getFrameInfo().ItemFrame.get(i).Width * w), (int) (itemFrame.getFrameInfo().ItemFrame.get(i).Height * h));
            slotParams.setMargins((int) (itemFrame.getFrameInfo().ItemFrame.get(i).left * w), (int) (itemFrame.getFrameInfo().ItemFrame.get(i).top * h), 0, 0);
            addView(imFrameMask[i], slotParams);
        }
        // Added last, so the overlay draws above every slot.
        if (itemFrame.getFrameInfo().Frame != null && !itemFrame.getFrameInfo().Frame.isEmpty()) {
            if (imFrame == null) {
                imFrame = new ImageView(getContext());
            }
            Glide.with(getContext()).load(itemFrame.getPath() + itemFrame.getFrameInfo().Frame).into(imFrame);
            addView(imFrame, fullParams);
        }
    }

    /**
     * Only slots flagged for editing receive the new mask.
     */
    public void setMask(Bitmap bmMask) {
        for (MyImageView anImFrameMask : imFrameMask) {
            if (anImFrameMask.isFlagEdit()) {
                anImFrameMask.setMask(bmMask);
            }
        }
    }

    public ImageView getImBackground() {
        return imBackground;
    }

    public MyImageView[] getImFrameMask() {
        return imFrameMask;
    }

    /**
     * Drops the edit flag on every slot, leaving none selected.
     */
    public void clearFrameImage() {
        for (MyImageView anImFrameMask : imFrameMask) {
            anImFrameMask.setFlagEdit(false);
        }
    }

    /**
     * Each instance builds and shows its own loading dialog on construction, so it must be created
     * on the UI thread; onPostExecute closes it.
     */
    private class AsyncTaskLoadBitmap extends AsyncTask<Void, Void, Bitmap[]> {
        private DialogLoading dialogLoading = new DialogLoading(getContext(), R.style.Theme_Dialog);

        AsyncTaskLoadBitmap() {
            dialogLoading.show();
        }


        @Override
        protected Bitmap[] doInBackground(Void... params) {
            // Bitmap i is decoded from the file path of arrImage entry i, keeping indexes aligned
            // with the slots.
            Bitmap[] bitMaps = new Bitmap[arrImage.size()];
            for (int i = 0; i < arrImage.size(); i++) {
                bitMaps[i] = BitmapFactory.decodeFile(arrImage.get(i).getUri());
            }
            return bitMaps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);
            dialogLoading.cancel();
        }
    }

    public void setChangeBitmapSelect(ChangeBitmapSelect changeBitmapSelect) {
        this.changeBitmapSelect = changeBitmapSelect;
    }


    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * The filtered bitmap replaces the canvas image of each flagged slot; clearFilter undoes this
     * for the same flagged slots.
     */
    public void resultFilter(Bitmap bmFilter) {
        for (MyImageView anImFrameMask : imFrameMask) {
            if (anImFrameMask.isFlagEdit()) {
                anImFrameMask.setBmCanvas(bmFilter);
            }
        }
    }

    public void clearFilter() {
        for (MyImageView anImFrameMask : imFrameMask) {
            if (anImFrameMask.isFlagEdit()) {
                anImFrameMask.clearFilter();
            }
        }
    }

    @Override
    public void callBack(MyImageView myImageView) {
        for (MyImageView anImFrameMask : imFrameMask) {
            // Clearing the others leaves at most the tapped slot flagged, so later mask and filter
            // calls reach only that slot.
            if (anImFrameMask != myImageView) {
                anImFrameMask.setFlagEdit(false);
            }
        }
        // Listeners receive the slot's unfiltered bitmap.
        if (changeBitmapSelect != null ) {
            changeBitmapSelect.changeBitmap(myImageView.getBmNoFilter());
        }
        if (clickCallBack != null) {
            clickCallBack.callBack(myImageView);
        }
    }

    /**
     * Reached by touches that no slot consumes; it deselects every slot and reports null to the
     * click listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imFrameMask != null) {
            clearFrameImage();
        }
        if (clickCallBack != null) {
            clickCallBack.callBack(null);
        }
        return super.onTouchEvent(event);
    }
}
