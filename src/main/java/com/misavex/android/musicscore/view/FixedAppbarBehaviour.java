/*
 * App bar behaviour that halts a running fling when a new gesture begins. On each ACTION_DOWN seen
 * by onInterceptTouchEvent, it fetches an OverScroller from an ancestor class by reflection and
 * aborts it. It then leaves the decision to the normal intercept logic. Reflection failures are
 * rethrown unwrapped through sneakyThrow.
 */
package com.misavex.android.musicscore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * Stops a running app bar fling as soon as a new touch starts.
 */
@Keep
public final class FixedAppbarBehaviour extends AppBarLayout.Behavior {

  public FixedAppbarBehaviour(Context context) {
    this(context, null);
  }

  public FixedAppbarBehaviour(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Reads the scroller field declared three classes up the hierarchy,
   * trying "mScroller" first and "scroller" after that.
   */
  private Object getSuperSuperField(Object instance) {
    try {
      // A NoSuchFieldException for mScroller lands in the inner catch, and the lookup repeats with
      // scroller. If that also fails, the exception reaches the outer catch and is rethrown. With
      // fewer than three superclasses, the field stays null and null is returned.
      Object result = null;
      try {
        Class<?> superclass = instance.getClass().getSuperclass();
        Class<?> grandSuperclass;
        Class<?> greatGrandSuperclass;
        Field field;
        if (superclass != null && (grandSuperclass = superclass.getSuperclass()) != null
            && (greatGrandSuperclass = grandSuperclass.getSuperclass()) != null) {
          field = greatGrandSuperclass.getDeclaredField("mScroller");
        } else {
          field = null;
        }
        if (field != null) {
          // setAccessible is needed to read a field that is not visible to this class; the value
          // read may itself be null.
          field.setAccessible(true);
          result = field.get(instance);
        }
      } catch (Exception e) {
        Class<?> superclass = instance.getClass().getSuperclass();
        Class<?> grandSuperclass;
        Class<?> greatGrandSuperclass;
        Field field;
        if (superclass != null && (grandSuperclass = superclass.getSuperclass()) != null
            && (greatGrandSuperclass = grandSuperclass.getSuperclass()) != null) {
          field = greatGrandSuperclass.getDeclaredField("scroller");
        } else {
          field = null;
        }
        if (field != null) {
          field.setAccessible(true);
          result = field.get(instance);
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child,
      MotionEvent ev) {
    // Only the start of a new gesture aborts the scroller, and a null result is skipped.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      OverScroller scroller = (OverScroller) getSuperSuperField(this);
      if (scroller != null) {
        scroller.abortAnimation();
      }
    }
    return super.onInterceptTouchEvent(parent, child, ev);
  }

  /**
   * Rethrows any throwable, checked ones included, without wrapping it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at the call site, so the original throwable leaves as is.
    // The RuntimeException return type lets callers write throw sneakyThrow(...) where a value or
    // throw is required.
    throw (T) thrown;
  }
}
