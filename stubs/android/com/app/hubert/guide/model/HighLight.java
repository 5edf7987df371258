// Stand-in for NewbieGuide (not served): a view to leave uncovered on a guide page, and its outline.
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {
    public enum Shape { CIRCLE, ROUND_RECTANGLE }

    private final View view;
    private final Shape shape;

    public HighLight(View view, Shape shape) {
        this.view = view;
        this.shape = shape;
    }

    public View getView() { return view; }
    public Shape getShape() { return shape; }
}
