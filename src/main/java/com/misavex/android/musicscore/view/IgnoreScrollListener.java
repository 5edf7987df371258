/*
 * Shared no-op scroll callback: MuseScrollView starts with INSTANCE, so scroll events have a
 * receiver before any listener is set.
 */
package com.misavex.android.musicscore.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Default scroll listener that ignores every scroll.
 */
final class IgnoreScrollListener extends Lambda<Unit> implements Function1<Integer, Unit> {

  static final IgnoreScrollListener INSTANCE = new IgnoreScrollListener();

  IgnoreScrollListener() {
    // The 1 passed to Lambda is the function's arity, matching Function1.
    super(1);
  }

  @Override public Unit invoke(Integer scrollY) {
    onScroll(scrollY);
    return Unit.INSTANCE;
  }

  void onScroll(int scrollY) {
  }
}
