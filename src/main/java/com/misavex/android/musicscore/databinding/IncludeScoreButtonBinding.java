/*
 * Gives typed access to the four ImageButtons in the include_score_button layout, with its
 * LinearLayout root returned by getRoot. The inflate overloads inflate the layout and hand the
 * view to bind, which can also be called directly on an existing view. bind finds each button by
 * id in a fixed order and builds the object only when all four exist, otherwise it throws naming
 * the missing one.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class IncludeScoreButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton scoreBluetooth;

  @NonNull
  public final ImageButton scoreGoTop;

  @NonNull
  public final ImageButton scorePreview;

  @NonNull
  public final ImageButton scorePrint;

  private IncludeScoreButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton scoreBluetooth, @NonNull ImageButton scoreGoTop,
      @NonNull ImageButton scorePreview, @NonNull ImageButton scorePrint) {
    this.rootView = rootView;
    this.scoreBluetooth = scoreBluetooth;
    this.scoreGoTop = scoreGoTop;
    this.scorePreview = scorePreview;
    this.scorePrint = scorePrint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeScoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout params from XML are not applied; the caller must place the
    // view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeScoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the addView below is the only attach point; a non-null parent
    // still contributes layout params.
    View root = inflater.inflate(R.layout.include_score_button, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeScoreButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so breaking out carries the failing id to the error path;
    // score_bluetooth is checked first and score_print last.
    missingId: {
      id = R.id.score_bluetooth;
      ImageButton scoreBluetooth = rootView.findViewById(id);
      if (scoreBluetooth == null) {
        break missingId;
      }

      id = R.id.score_go_top;
      ImageButton scoreGoTop = rootView.findViewById(id);
      if (scoreGoTop == null) {
        break missingId;
      }

      id = R.id.score_preview;
      ImageButton scorePreview = rootView.findViewById(id);
      if (scorePreview == null) {
        break missingId;
      }

      id = R.id.score_print;
      ImageButton scorePrint = rootView.findViewById(id);
      if (scorePrint == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new IncludeScoreButtonBinding((LinearLayout) rootView, scoreBluetooth, scoreGoTop,
          scorePreview, scorePrint);
    }
    // The resource name, ending in id/score_go_top for example, makes the message point at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
