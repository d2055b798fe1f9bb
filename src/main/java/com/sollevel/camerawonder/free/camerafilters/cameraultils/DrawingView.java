/*
 * View that draws a blue outline circle of radius 30 at the top-left corner of a touch rectangle
 * while the touch flag is set.
 */
package com.sollevel.camerawonder.free.camerafilters.cameraultils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class DrawingView extends View {

    private boolean haveTouch = false;
    private Rect touchArea;
    private Paint paint = new Paint();

    public DrawingView(Context context, AttributeSet attr) {
        super(context, attr);

        paint.setColor(0xEED7D7D7);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        haveTouch = false;
    }

    /**
     * A non-null rect is needed whenever val is true, because onDraw reads touchArea then. This
     * method does not redraw the view on its own.
     */
    public void setHaveTouch(boolean val, Rect rect) {
        this.haveTouch = val;
        touchArea = rect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (haveTouch) {
            paint.setColor(Color.parseColor("#29B6F6"));
            canvas.drawCircle(touchArea.left, touchArea.top, 30, paint);
        }
    }
}
