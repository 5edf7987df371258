// Stand-in for NewbieGuide (not served): shows the pages as a full-screen overlay on the decor view (dimmed, with
// the highlighted views cut out), one page per tap, at most showCounts times per label (SharedPreferences).
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private GuideLayout overlay;
    private int index;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (overlay != null || builder.pages.isEmpty()) return;
        SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With no label, the count is neither read nor written, so the overlay appears on every
        // call to show().
        if (builder.label != null) {
            int shown = sp.getInt(builder.label, 0);
            if (shown >= builder.showCounts) return;
            sp.edit().putInt(builder.label, shown + 1).apply();
        }
        overlay = new GuideLayout(builder.activity);
        overlay.setOnClickListener(v -> showPage(index + 1));
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        if (builder.listener != null) builder.listener.onShowed(this);
    }

    public void remove() {
        if (overlay == null) return;
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
        overlay = null;
        if (builder.listener != null) builder.listener.onRemoved(this);
    }

    private void showPage(int i) {
        if (i >= builder.pages.size()) {
            remove();
            return;
        }
        index = i;
        overlay.removeAllViews();
        int layout = builder.pages.get(i).getLayoutRes();
        if (layout != 0) LayoutInflater.from(builder.activity).inflate(layout, overlay, true);
        overlay.invalidate();
    }

    private class GuideLayout extends FrameLayout {
        private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF rect = new RectF();
        private final int[] own = new int[2];
        private final int[] target = new int[2];

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            dim.setColor(0xB2000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            getLocationInWindow(own);
            float corner = 8 * getResources().getDisplayMetrics().density;
            for (HighLight h : builder.pages.get(index).getHighLights()) {
                View v = h.getView();
                if (v.getWidth() == 0 || !v.isShown()) continue;
                v.getLocationInWindow(target);
                rect.set(target[0] - own[0], target[1] - own[1],
                        target[0] - own[0] + v.getWidth(), target[1] - own[1] + v.getHeight());
                if (h.getShape() == HighLight.Shape.CIRCLE) {
                    path.addCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, Path.Direction.CW);
                } else {
                    path.addRoundRect(rect, corner, corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, dim);
        }
    }
}
