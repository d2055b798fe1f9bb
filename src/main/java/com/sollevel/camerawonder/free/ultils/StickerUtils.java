/*
 * Places image stickers and text bubbles, each decoded from an app asset, onto a caller's
 * RelativeLayout, and keeps one overlay in edit mode at a time. Both add methods attach a listener
 * for delete, edit and bring-to-front, record the view in mViews, add it at full layout size, then
 * select it through setCurrentEdit. The selected sticker and bubble live in static fields shared
 * by every instance, so selecting either kind clears edit mode on the other. Bubble clicks open a
 * text dialog whose result goes to the bubble most recently created by addBubble.
 */
package com.sollevel.camerawonder.free.ultils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollevel.camerawonder.free.camerafilters.callbacks.InputTextBubbleCallbacks;
import com.sollevel.camerawonder.free.dialogs.InputTextToBubbleDialog;
import com.sollevel.camerawonder.free.stickers.BubbleTextView;
import com.sollevel.camerawonder.free.stickers.StickerView;

import java.io.IOException;
import java.util.ArrayList;

public class StickerUtils {
    /**
     * Every add call reassigns this field, and delete listeners read it when clicked, so they
     * remove from the layout passed in most recently.
     */
    RelativeLayout mContentRootView;
    private Context mContext;
    private  BubbleTextView bubbleTextView;
    /**
     * Both selections are static, so all instances share them; after setCurrentEdit at most one of
     * this and mCurrentView is in edit mode.
     */
    public static BubbleTextView  mCurrentEditTextView;
    public static StickerView mCurrentView;
    /**
     * Only onTop reorders this list, and it leaves the layout's children alone; an entry moved to
     * the end was the one brought forward last.
     */
    private ArrayList<View> mViews = new ArrayList<View>();


    InputTextBubbleCallbacks inputTextBubbleCallbacks = new InputTextBubbleCallbacks() {
        @Override
        public void inputText(String text) {
            // Writes into whatever bubble the field holds at that moment, which is the one created
            // by the latest addBubble call.
            bubbleTextView.setText(text);
        }
    };

    public  void addStickerView(Context context, String name, RelativeLayout _mContentRootView){
        mContentRootView = _mContentRootView;
        mContext = context;
        final StickerView stickerView = new StickerView(context);
        try {
            // If the asset cannot be opened, the error is printed and the view is still added
            // without a bitmap set.
            stickerView.setBitmap(BitmapFactory.decodeStream(context.getAssets().open(name)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if(mCurrentEditTextView != null){
                    mCurrentEditTextView.setInEdit(false);
                }
                // mCurrentView is non-null here because addStickerView sets it before returning,
                // and nothing in this class sets it back to null.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Example: with mViews [a, b, c], onTop(a) finds position 0, removes it and
                // appends it, giving [b, c, a]; onTop(c) returns at once.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentRootView.setGravity(6);
        mViews.add(stickerView);
        mContentRootView.addView(stickerView, lp);
        // Selects the new sticker, which takes edit mode away from any earlier sticker or bubble.
        setCurrentEdit(stickerView);
    }

    public  void addBubble(final Context context, String name, RelativeLayout _mContentRootView, int color){


        mContentRootView = _mContentRootView;
        mContext = context;


        bubbleTextView = new BubbleTextView(context,color,0L);

        try {
            bubbleTextView.setBitmap(BitmapFactory.decodeStream(context.getAssets().open(name)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // the listener belongs to this bubble, not to whichever bubble was added last
        final BubbleTextView addedBubble = bubbleTextView;
        bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(addedBubble);
                mContentRootView.removeView(addedBubble);
            }

            @Override
            public void onEdit(BubbleTextView stickerView) {
                if(mCurrentView != null){
                    mCurrentView.setInEdit(false);
                }
                // mCurrentEditTextView is non-null here because addBubble assigns it through
                // setCurrentEdit before the bubble can be tapped.
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = stickerView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(BubbleTextView stickerView) {
                // The dialog reports back through the shared callback field, not through this
                // listener's own bubble.
                InputTextToBubbleDialog inputTextToBubbleDialog = new InputTextToBubbleDialog(context,
                        inputTextBubbleCallbacks);
                inputTextToBubbleDialog.show();
            }

            @Override
            public void onTop(BubbleTextView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                BubbleTextView stickerTemp = (BubbleTextView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentRootView.setGravity(6);
        mViews.add(bubbleTextView);
        mContentRootView.addView(bubbleTextView, lp);
        setCurrentEdit(bubbleTextView);
    }

    /**
     * Clears edit mode on both current selections before taking the sticker, so afterwards at most
     * one overlay of either kind is in edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Works like the sticker overload but stores the bubble in mCurrentEditTextView.
     */
    private void setCurrentEdit(BubbleTextView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = stickerView;
        mCurrentEditTextView.setInEdit(true);
    }
    /**
     * Clears edit mode only on the selected sticker; a selected bubble stays in edit mode.
     */
    public static void setInEdit(){
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

}
