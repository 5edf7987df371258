// Stand-in for zyyoona7 WheelView (not served): a vertical list picker; drag to scroll, release snaps to the nearest
// item; a changed selection (by drag or setSelectedItemPosition) calls onWheelItemChanged then onWheelSelected.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {
    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);
        void onWheelItemChanged(int oldPosition, int newPosition);
        void onWheelSelected(int position);
        void onWheelScrollStateChanged(int state);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float textSize;
    private List<T> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * Only the framework reads attrs here, so the library's wv_ XML attributes such as text size
     * or visible item count have no effect, and item height and text size stay fixed.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selected = clamp(selected);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public void setSelectedItemPosition(int position) {
        offset = 0;
        select(clamp(position));
        invalidate();
    }

    public T getSelectedItemData() {
        return getItemData(selected);
    }

    public T getItemData(int position) {
        return data.get(position);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private void select(int position) {
        if (position == selected) return;
        int old = selected;
        selected = position;
        if (listener != null) {
            listener.onWheelItemChanged(old, position);
            listener.onWheelSelected(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize * 1.2f);
        float widest = 0;
        for (T item : data) widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        int width = (int) (widest + itemHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        float position = selected - offset / itemHeight;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int first = Math.max(0, (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float distance = Math.abs(i - position);
            float scale = Math.max(0f, 1f - distance / (VISIBLE_ITEMS / 2f + 1));
            paint.setTextSize(textSize * (0.8f + 0.4f * scale));
            paint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (0.3f + 0.7f * scale)));
            float y = centerY + (i - position) * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(i)), centerX, y, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onWheelScrollStateChanged(STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scrolling stops at the first and last item, because the library's cyclic mode,
                // which wraps around, has no counterpart in this stub.
                offset += event.getY() - lastY;
                lastY = event.getY();
                // keep the fractional position within the first and last item
                offset = Math.max((selected - (data.size() - 1)) * itemHeight, Math.min(selected * itemHeight, offset));
                if (listener != null) listener.onWheelScroll((int) offset);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight to the nearest item with no fling, so listeners see only
                // the dragging and idle states, never the scrolling state that the library reports
                // while it flings.
                int target = clamp(Math.round(selected - offset / itemHeight));
                offset = 0;
                select(target);
                if (listener != null) listener.onWheelScrollStateChanged(STATE_IDLE);
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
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
