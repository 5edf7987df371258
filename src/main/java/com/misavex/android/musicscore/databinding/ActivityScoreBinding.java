/*
 * Collects the views of the activity_score layout, whose root is a DrawerLayout, into nineteen
 * typed final fields. Four of those fields are nested bindings for included sub-layouts. Both
 * inflate methods create the tree unattached and pass its root to bind. bind runs eighteen ID
 * lookups in a fixed order and sends each included sub-layout to the bind of its own binding
 * class. It stops at the first absent view with a NullPointerException that names the view's ID.
 * drawerScore needs no lookup, because it is the root itself.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.MusePaintView;
import com.misavex.android.musicscore.view.SmartScrollView;

public final class ActivityScoreBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final View animatorLineScore;

  @NonNull
  public final ImageButton btnPlayScore;

  @NonNull
  public final LinearLayout containerScore;

  /**
   * Same object as rootView. bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final DrawerLayout drawerScore;

  @NonNull
  public final FrameLayout endBarScore;

  @NonNull
  public final TextView endTagScore;

  @NonNull
  public final FrameLayout frameScore;

  /**
   * Holds a nested binding rather than a View. Its own bind has already resolved the children of
   * the included layout, so callers reach them through this object.
   */
  @NonNull
  public final IncludeScoreBluetoothBinding includeBluetooth;

  @NonNull
  public final IncludeScoreButtonBinding includeBtnLayout;

  @NonNull
  public final ImageView museInvisable;

  @NonNull
  public final View museInvisableView;

  @NonNull
  public final FragmentContainerView navigationScore;

  @NonNull
  public final ImageButton paintMenuDown;

  @NonNull
  public final ImageButton paintMenuUp;

  @NonNull
  public final SmartScrollView scrollViewScore;

  @NonNull
  public final ActivityScoreSkeletonBinding skeletonScore;

  @NonNull
  public final TextView startTagScore;

  @NonNull
  public final MusePaintView surfaceViewScore;

  @NonNull
  public final ItemScoreToolbarBinding topBarScore;

  /**
   * Private, so instances come only from bind, after every required view and nested binding has
   * been resolved.
   */
  private ActivityScoreBinding(@NonNull DrawerLayout rootView, @NonNull View animatorLineScore,
      @NonNull ImageButton btnPlayScore, @NonNull LinearLayout containerScore,
      @NonNull DrawerLayout drawerScore, @NonNull FrameLayout endBarScore,
      @NonNull TextView endTagScore, @NonNull FrameLayout frameScore,
      @NonNull IncludeScoreBluetoothBinding includeBluetooth,
      @NonNull IncludeScoreButtonBinding includeBtnLayout, @NonNull ImageView museInvisable,
      @NonNull View museInvisableView, @NonNull FragmentContainerView navigationScore,
      @NonNull ImageButton paintMenuDown, @NonNull ImageButton paintMenuUp,
      @NonNull SmartScrollView scrollViewScore, @NonNull ActivityScoreSkeletonBinding skeletonScore,
      @NonNull TextView startTagScore, @NonNull MusePaintView surfaceViewScore,
      @NonNull ItemScoreToolbarBinding topBarScore) {
    this.rootView = rootView;
    this.animatorLineScore = animatorLineScore;
    this.btnPlayScore = btnPlayScore;
    this.containerScore = containerScore;
    this.drawerScore = drawerScore;
    this.endBarScore = endBarScore;
    this.endTagScore = endTagScore;
    this.frameScore = frameScore;
    this.includeBluetooth = includeBluetooth;
    this.includeBtnLayout = includeBtnLayout;
    this.museInvisable = museInvisable;
    this.museInvisableView = museInvisableView;
    this.navigationScore = navigationScore;
    this.paintMenuDown = paintMenuDown;
    this.paintMenuUp = paintMenuUp;
    this.scrollViewScore = scrollViewScore;
    this.skeletonScore = skeletonScore;
    this.startTagScore = startTagScore;
    this.surfaceViewScore = surfaceViewScore;
    this.topBarScore = topBarScore;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the new root. Inflating with attach set to true
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_score, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, because addView is called without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is written before each lookup so that, after a break out of the block, it names the
      // view that was missing.
      id = R.id.animator_line_score;
      View animatorLineScore = rootView.findViewById(id);
      if (animatorLineScore == null) {
        break missingId;
      }

      id = R.id.btn_play_score;
      ImageButton btnPlayScore = rootView.findViewById(id);
      if (btnPlayScore == null) {
        break missingId;
      }

      id = R.id.container_score;
      LinearLayout containerScore = rootView.findViewById(id);
      if (containerScore == null) {
        break missingId;
      }

      // The root itself becomes drawerScore. If the root is not a DrawerLayout, the cast throws
      // ClassCastException before the remaining lookups run.
      DrawerLayout drawerScore = (DrawerLayout) rootView;

      id = R.id.end_bar_score;
      FrameLayout endBarScore = rootView.findViewById(id);
      if (endBarScore == null) {
        break missingId;
      }

      id = R.id.end_tag_score;
      TextView endTagScore = rootView.findViewById(id);
      if (endTagScore == null) {
        break missingId;
      }

      id = R.id.frame_score;
      FrameLayout frameScore = rootView.findViewById(id);
      if (frameScore == null) {
        break missingId;
      }

      id = R.id.include_bluetooth;
      View includeBluetooth = rootView.findViewById(id);
      if (includeBluetooth == null) {
        break missingId;
      }
      // The nested bind runs on the included root and throws its own missing-view exception if one
      // of that layout's children is absent. The message can therefore name an ID from the
      // included layout rather than from this one.
      IncludeScoreBluetoothBinding binding_includeBluetooth = IncludeScoreBluetoothBinding.bind(includeBluetooth);

      id = R.id.include_btn_layout;
      View includeBtnLayout = rootView.findViewById(id);
      if (includeBtnLayout == null) {
        break missingId;
      }
      IncludeScoreButtonBinding binding_includeBtnLayout = IncludeScoreButtonBinding.bind(includeBtnLayout);

      id = R.id.muse_invisable;
      ImageView museInvisable = rootView.findViewById(id);
      if (museInvisable == null) {
        break missingId;
      }

      id = R.id.muse_invisable_view;
      View museInvisableView = rootView.findViewById(id);
      if (museInvisableView == null) {
        break missingId;
      }

      id = R.id.navigation_score;
      FragmentContainerView navigationScore = rootView.findViewById(id);
      if (navigationScore == null) {
        break missingId;
      }

      id = R.id.paint_menu_down;
      ImageButton paintMenuDown = rootView.findViewById(id);
      if (paintMenuDown == null) {
        break missingId;
      }

      id = R.id.paint_menu_up;
      ImageButton paintMenuUp = rootView.findViewById(id);
      if (paintMenuUp == null) {
        break missingId;
      }

      id = R.id.scroll_view_score;
      SmartScrollView scrollViewScore = rootView.findViewById(id);
      if (scrollViewScore == null) {
        break missingId;
      }

      id = R.id.skeleton_score;
      // Found only as a View and passed to ActivityScoreSkeletonBinding.bind. That method casts it
      // to FrameLayout, so the included root must be a FrameLayout.
      View skeletonScore = rootView.findViewById(id);
      if (skeletonScore == null) {
        break missingId;
      }
      ActivityScoreSkeletonBinding binding_skeletonScore = ActivityScoreSkeletonBinding.bind(skeletonScore);

      id = R.id.start_tag_score;
      TextView startTagScore = rootView.findViewById(id);
      if (startTagScore == null) {
        break missingId;
      }

      id = R.id.surface_view_score;
      MusePaintView surfaceViewScore = rootView.findViewById(id);
      if (surfaceViewScore == null) {
        break missingId;
      }

      id = R.id.top_bar_score;
      View topBarScore = rootView.findViewById(id);
      if (topBarScore == null) {
        break missingId;
      }
      ItemScoreToolbarBinding binding_topBarScore = ItemScoreToolbarBinding.bind(topBarScore);

      // Reached only when all eighteen lookups and the four nested binds succeed. Included
      // sections go in as their binding objects, not as the views that were found.
      return new ActivityScoreBinding((DrawerLayout) rootView, animatorLineScore, btnPlayScore,
          containerScore, drawerScore, endBarScore, endTagScore, frameScore,
          binding_includeBluetooth, binding_includeBtnLayout, museInvisable, museInvisableView,
          navigationScore, paintMenuDown, paintMenuUp, scrollViewScore, binding_skeletonScore,
          startTagScore, surfaceViewScore, binding_topBarScore);
    }
    // Example: if paint_menu_up is missing, every lookup before it has passed and id holds
    // R.id.paint_menu_up. The lookups from scroll_view_score onward are skipped, and the message
    // ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
