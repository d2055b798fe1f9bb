/*
 * Renders a drawable resource to a bitmap for the base sticker and draws lines of text over it in
 * bitmap coordinates, so the text follows every move, scale and rotation. The text, font, colour
 * and alpha setters only store their value and invalidate, and the text size is worked out again
 * on each draw. Base callbacks go to an optional OperationListener: delete, then edit followed by
 * bring-to-top on each touch that starts a gesture, and click on a still tap while editing.
 */
package com.sollevel.camerawonder.free.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A movable bubble sticker with text drawn inside it. A tap on it while it is being edited
 * calls onClick.
 */
public class BubbleTextView extends BaseStickerView {
    private OperationListener operationListener;
    private String text = "";
    private int textColor;
    private int alphaText = 255;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleTextView(Context context, int textColor, long id) {
        super(context);
        this.textColor = textColor;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setImageResource(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // Drawables with no intrinsic size fall back to a 300x200 bitmap.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 300;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        setBitmap(bitmap);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setAlphaText(int alpha) {
        alphaText = alpha;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Lines centred in the middle 80% x 60% of the bubble, sized to fit. */
    @Override
    void drawInside(Canvas canvas) {
        if (text == null || text.isEmpty()) {
            return;
        }
        textPaint.setColor(textColor);
        // Multiplies the colour's own alpha by the extra text alpha. For example, 255 and 128 give
        // 128, while 128 and 128 give 64.
        textPaint.setAlpha(Color.alpha(textColor) * alphaText / 255);
        String[] lines = text.split("\n");
        float maxWidth = bitmap.getWidth() * 0.8f;
        // The starting size splits 60% of the height among the lines. For example, a 200 px high
        // bubble with 2 lines starts at 60.
        float size = bitmap.getHeight() * 0.6f / lines.length;
        textPaint.setTextSize(size);
        for (String line : lines) {
            float width = textPaint.measureText(line);
            if (width > maxWidth) {
                // Each line is measured at the starting size, and min keeps the widest line's
                // ratio. For example, at a 240 px limit a 300 px line gives 60 * 240 / 300 = 48.
                size = Math.min(size, size * maxWidth / width);
            }
        }
        textPaint.setTextSize(size);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // Centres the block vertically. ascent is negative, so subtracting it moves the first
        // baseline down from the top of the block.
        float y = (bitmap.getHeight() - lineHeight * lines.length) / 2 - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, bitmap.getWidth() / 2f, y, textPaint);
            y += lineHeight;
        }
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
            // onEdit runs before onTop.
            operationListener.onTop(this);
        }
    }

    @Override
    void onTapInEdit() {
        if (operationListener != null) {
            operationListener.onClick(this);
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        void onClick(BubbleTextView bubbleTextView);

        void onTop(BubbleTextView bubbleTextView);
    }
}
