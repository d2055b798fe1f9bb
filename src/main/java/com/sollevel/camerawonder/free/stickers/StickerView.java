/*
 * Image sticker that adds no drawing over the bitmap and no tap handling. It forwards the base
 * view's delete and touch callbacks to an optional OperationListener, calling onEdit and then
 * onTop for each touch that starts a gesture.
 */
package com.sollevel.camerawonder.free.stickers;

import android.content.Context;

/**
 * A movable, scalable and rotatable image sticker.
 */
public class StickerView extends BaseStickerView {
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    void onDelete() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    @Override
    void onTouchSticker() {
        if (operationListener != null) {
            operationListener.onEdit(this);
            operationListener.onTop(this);
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
