/*
 * ScrollView that reports each new vertical scroll offset to a single Kotlin function;
 * IgnoreScrollListener is the initial no-op receiver.
 */
package com.misavex.android.musicscore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MuseScrollView extends ScrollView {

    private Function1<? super Integer, Unit> scrollListener = IgnoreScrollListener.INSTANCE;

    public MuseScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first. Then t, the new vertical offset, is boxed and passed on;
        // scrolling to 120 gives invoke(120).
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollListener.invoke(t);
    }

    /**
     * Replaces any earlier listener, since only one receiver is kept.
     */
    public final void setOnMuseScrollListener(Function1<? super Integer, Unit> whatUWant) {
        scrollListener = whatUWant;
    }
}
