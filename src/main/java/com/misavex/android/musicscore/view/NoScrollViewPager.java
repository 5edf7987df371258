/*
 * ViewPager whose swipe paging is switched by canScroll, which is false by default. Drag moves are
 * consumed without paging while it is false. On pads, interception is also turned off, so children
 * keep the touch.
 */
package com.misavex.android.musicscore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.example.baselibrary.utils.PadKtKt;

public final class NoScrollViewPager extends ViewPager {

  private boolean canScroll;

  public NoScrollViewPager(Context context) {
    this(context, null);
  }

  public NoScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final boolean getCanScroll() {
    return this.canScroll;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    Context context = getContext();
    // Only pads skip interception; elsewhere ViewPager may still intercept, but onTouchEvent then
    // swallows the moves.
    if (PadKtKt.isPad()) {
      if (!canScroll) {
        return false;
      }
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent mv) {
    if (mv == null) {
      return true;
    } else {
      switch (mv.getAction()) {
        // With canScroll true, this case falls through to default, so moves reach ViewPager; a
        // null event is simply reported as handled.
        case MotionEvent.ACTION_MOVE:
          // swallow drags while scrolling is disabled
          if (!this.canScroll) {
            return true;
          }
        default:
          return super.onTouchEvent(mv);
      }
    }
  }

  public final void setCanScroll(boolean canScroll) {
    this.canScroll = canScroll;
  }
}
