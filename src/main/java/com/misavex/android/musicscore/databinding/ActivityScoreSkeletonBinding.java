/*
 * Binds the activity_score_skeleton layout: a FrameLayout root with six child views, each typed
 * only as View. The layout can be inflated on its own through either inflate method.
 * ActivityScoreBinding.bind also passes this class the included view it found as skeleton_score,
 * so that root comes from another tree. bind looks up the six IDs in a fixed order and throws on
 * the first one missing. Otherwise it returns a holder whose fields are final.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ActivityScoreSkeletonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View animatorLineSkeleton;

  @NonNull
  public final View beatSwitchScoreSkeleton;

  @NonNull
  public final View btnRecordScoreSkeleton;

  @NonNull
  public final View btnSettingScoreSkeleton;

  @NonNull
  public final View linePracticeSwitchScoreSkeleton;

  @NonNull
  public final View speedScoreSkeleton;

  /**
   * Private, so instances exist only after bind has found all six children.
   */
  private ActivityScoreSkeletonBinding(@NonNull FrameLayout rootView,
      @NonNull View animatorLineSkeleton, @NonNull View beatSwitchScoreSkeleton,
      @NonNull View btnRecordScoreSkeleton, @NonNull View btnSettingScoreSkeleton,
      @NonNull View linePracticeSwitchScoreSkeleton, @NonNull View speedScoreSkeleton) {
    this.rootView = rootView;
    this.animatorLineSkeleton = animatorLineSkeleton;
    this.beatSwitchScoreSkeleton = beatSwitchScoreSkeleton;
    this.btnRecordScoreSkeleton = btnRecordScoreSkeleton;
    this.btnSettingScoreSkeleton = btnSettingScoreSkeleton;
    this.linePracticeSwitchScoreSkeleton = linePracticeSwitchScoreSkeleton;
    this.speedScoreSkeleton = speedScoreSkeleton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScoreSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoreSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the new FrameLayout root and not the parent.
    View root = inflater.inflate(R.layout.activity_score_skeleton, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreSkeletonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block report which ID was missing.
      id = R.id.animator_line_skeleton;
      View animatorLineSkeleton = rootView.findViewById(id);
      if (animatorLineSkeleton == null) {
        break missingId;
      }

      id = R.id.beat_switch_score_skeleton;
      View beatSwitchScoreSkeleton = rootView.findViewById(id);
      if (beatSwitchScoreSkeleton == null) {
        break missingId;
      }

      id = R.id.btn_record_score_skeleton;
      View btnRecordScoreSkeleton = rootView.findViewById(id);
      if (btnRecordScoreSkeleton == null) {
        break missingId;
      }

      id = R.id.btn_setting_score_skeleton;
      View btnSettingScoreSkeleton = rootView.findViewById(id);
      if (btnSettingScoreSkeleton == null) {
        break missingId;
      }

      id = R.id.line_practice_switch_score_skeleton;
      View linePracticeSwitchScoreSkeleton = rootView.findViewById(id);
      if (linePracticeSwitchScoreSkeleton == null) {
        break missingId;
      }

      id = R.id.speed_score_skeleton;
      View speedScoreSkeleton = rootView.findViewById(id);
      if (speedScoreSkeleton == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all six lookups pass. A root of any other type then
      // throws ClassCastException instead of the missing-view exception.
      return new ActivityScoreSkeletonBinding((FrameLayout) rootView, animatorLineSkeleton,
          beatSwitchScoreSkeleton, btnRecordScoreSkeleton, btnSettingScoreSkeleton,
          linePracticeSwitchScoreSkeleton, speedScoreSkeleton);
    }
    // Example: if only speed_score_skeleton is absent, the five lookups before it pass and id
    // holds R.id.speed_score_skeleton. The message ends with that ID's full resource name, such as
    // package:id/speed_score_skeleton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
