/*
 * Draws a shaded band from the top down to a draggable line whose y, in pixels, is the distance. A
 * touch near the line starts a drag, moves set the distance up to the view height, and release
 * fires performClick. Callers read the value with getDistance and restore the default with reset.
 */
package com.misavex.android.musicscore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 蓝牙翻页距离调节：从顶部到拖动线之间的区域就是每次翻页滚动的距离（像素）。
 * 默认距离为屏幕高度的三分之一。
 */
public class AdjustDistanceView extends View {
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private int distance;
    private boolean dragging;

    public AdjustDistanceView(Context context) {
        this(context, null);
    }

    public AdjustDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        areaPaint.setColor(Color.argb(60, 46, 204, 113));
        linePaint.setColor(Color.rgb(46, 204, 113));
        linePaint.setStrokeWidth(3 * dp);
        textPaint.setColor(Color.rgb(46, 204, 113));
        textPaint.setTextSize(16 * dp);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 24 dp sets three things: the handle circle's radius is half of it, the label sits this
        // far above the line, and a drag starts within twice it (48 dp) of the line.
        touchSlop = 24 * dp;
        distance = defaultDistance();
    }

    private int defaultDistance() {
        return getResources().getDisplayMetrics().heightPixels / 3;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        // Floored at 1 but not capped here; onDraw clamps the drawn line to the view height.
        this.distance = Math.max(1, distance);
        invalidate();
    }

    public void reset() {
        setDistance(defaultDistance());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stored distance beyond the view, say 900 in a 600 px view, is drawn at the bottom
        // edge.
        float y = Math.min(distance, getHeight());
        canvas.drawRect(0, 0, getWidth(), y, areaPaint);
        canvas.drawLine(0, y, getWidth(), y, linePaint);
        canvas.drawCircle(getWidth() / 2f, y, touchSlop / 2, linePaint);
        canvas.drawText("拖动调整翻页距离", getWidth() / 2f, y - touchSlop, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(event.getY() - distance) < touchSlop * 2;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                // Capped at the height but not floored at zero; setDistance raises anything below
                // 1 to 1.
                if (dragging) setDistance((int) Math.min(event.getY(), getHeight()));
                return dragging;
            case MotionEvent.ACTION_UP:
                if (dragging) performClick();
            // ACTION_UP falls through to here, so both events end the drag.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
