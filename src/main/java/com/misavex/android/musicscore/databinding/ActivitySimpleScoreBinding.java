/*
 * Holds typed references to the views of the activity_simple_score layout, so callers need not
 * look each one up by id. A caller either inflates the layout through one of the two inflate
 * overloads, which both end in bind, or passes an already inflated tree straight to bind. bind
 * resolves each child by id, wraps the two included sub-layouts in their own binding objects, and
 * throws on the first id it cannot find. As a result, a returned instance has every field set and
 * non-null. getRoot returns the outer DrawerLayout.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ActivitySimpleScoreBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind casts it to DrawerLayout, so a root of any other type fails
   * with ClassCastException and no binding is built.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Switch beatSwitchScore;

  @NonNull
  public final ImageButton btnMenuScore;

  @NonNull
  public final TextView btnSpeedScoreSimple;

  @NonNull
  public final TextView clickSpeedScoreSimple;

  /**
   * Same object as rootView: bind assigns the root itself here rather than searching for a child,
   * so the drawer can be reached under either name.
   */
  @NonNull
  public final DrawerLayout drawerScoreSimple;

  @NonNull
  public final TextView fadeUploadUserText;

  @NonNull
  public final View guideView;

  /**
   * Binding for the view found under R.id.include_bluetooth; its own children are resolved by
   * IncludeScoreBluetoothBinding.bind while this binding is being built.
   */
  @NonNull
  public final IncludeScoreBluetoothBinding includeBluetooth;

  /**
   * Binding for the view found under R.id.include_btn_layout, built by
   * IncludeScoreButtonBinding.bind in the same pass as this one.
   */
  @NonNull
  public final IncludeScoreButtonBinding includeBtnLayout;

  @NonNull
  public final FragmentContainerView navigationScoreSimple;

  @NonNull
  public final ImageButton simpleBackScore;

  @NonNull
  public final ImageView simpleMuseUnlock;

  @NonNull
  public final View simpleMuseUnlockView;

  @NonNull
  public final RecyclerView simpleRecyclerview;

  @NonNull
  public final ConstraintLayout simpleScoreLayout;

  @NonNull
  public final ImageButton startGogogo;

  @NonNull
  public final ConstraintLayout topBarSimple;

  /**
   * Private, so instances come only from bind, which has already found every argument and checked
   * it against null.
   */
  private ActivitySimpleScoreBinding(@NonNull DrawerLayout rootView, @NonNull Switch beatSwitchScore,
      @NonNull ImageButton btnMenuScore, @NonNull TextView btnSpeedScoreSimple,
      @NonNull TextView clickSpeedScoreSimple, @NonNull DrawerLayout drawerScoreSimple,
      @NonNull TextView fadeUploadUserText, @NonNull View guideView,
      @NonNull IncludeScoreBluetoothBinding includeBluetooth,
      @NonNull IncludeScoreButtonBinding includeBtnLayout,
      @NonNull FragmentContainerView navigationScoreSimple, @NonNull ImageButton simpleBackScore,
      @NonNull ImageView simpleMuseUnlock, @NonNull View simpleMuseUnlockView,
      @NonNull RecyclerView simpleRecyclerview, @NonNull ConstraintLayout simpleScoreLayout,
      @NonNull ImageButton startGogogo, @NonNull ConstraintLayout topBarSimple) {
    this.rootView = rootView;
    this.beatSwitchScore = beatSwitchScore;
    this.btnMenuScore = btnMenuScore;
    this.btnSpeedScoreSimple = btnSpeedScoreSimple;
    this.clickSpeedScoreSimple = clickSpeedScoreSimple;
    this.drawerScoreSimple = drawerScoreSimple;
    this.fadeUploadUserText = fadeUploadUserText;
    this.guideView = guideView;
    this.includeBluetooth = includeBluetooth;
    this.includeBtnLayout = includeBtnLayout;
    this.navigationScoreSimple = navigationScoreSimple;
    this.simpleBackScore = simpleBackScore;
    this.simpleMuseUnlock = simpleMuseUnlock;
    this.simpleMuseUnlockView = simpleMuseUnlockView;
    this.simpleRecyclerview = simpleRecyclerview;
    this.simpleScoreLayout = simpleScoreLayout;
    this.startGogogo = startGogogo;
    this.topBarSimple = topBarSimple;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the new root rather than the
    // parent. The parent is still passed so that the root's layout params can be built from it.
    View root = inflater.inflate(R.layout.activity_simple_score, parent, false);
    if (attachToParent) {
      // Attaching is done by hand instead. With attachToParent true and a null parent, this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleScoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup one exit. id is set before each search, so after
    // a break it still holds the id that was not found. For example, if simple_back_score is
    // absent, the checks stop there and the later ids are never searched.
    missingId: {
      id = R.id.beat_switch_score;
      Switch beatSwitchScore = rootView.findViewById(id);
      if (beatSwitchScore == null) {
        break missingId;
      }

      id = R.id.btn_menu_score;
      ImageButton btnMenuScore = rootView.findViewById(id);
      if (btnMenuScore == null) {
        break missingId;
      }

      id = R.id.btn_speed_score_simple;
      TextView btnSpeedScoreSimple = rootView.findViewById(id);
      if (btnSpeedScoreSimple == null) {
        break missingId;
      }

      id = R.id.click_speed_score_simple;
      TextView clickSpeedScoreSimple = rootView.findViewById(id);
      if (clickSpeedScoreSimple == null) {
        break missingId;
      }

      // The root itself is used as the drawer, with no id search; it needs no null check because
      // rootView is the non-null argument.
      DrawerLayout drawerScoreSimple = (DrawerLayout) rootView;

      id = R.id.fade_upload_user_text;
      TextView fadeUploadUserText = rootView.findViewById(id);
      if (fadeUploadUserText == null) {
        break missingId;
      }

      id = R.id.guide_view;
      View guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.include_bluetooth;
      View includeBluetooth = rootView.findViewById(id);
      if (includeBluetooth == null) {
        break missingId;
      }
      // The included view is bound at once. If one of its own children is missing, that nested
      // bind throws before this binding is created.
      IncludeScoreBluetoothBinding binding_includeBluetooth = IncludeScoreBluetoothBinding.bind(includeBluetooth);

      id = R.id.include_btn_layout;
      View includeBtnLayout = rootView.findViewById(id);
      if (includeBtnLayout == null) {
        break missingId;
      }
      // Same pattern as the Bluetooth include: any failure inside IncludeScoreButtonBinding.bind
      // ends this bind as well.
      IncludeScoreButtonBinding binding_includeBtnLayout = IncludeScoreButtonBinding.bind(includeBtnLayout);

      id = R.id.navigation_score_simple;
      FragmentContainerView navigationScoreSimple = rootView.findViewById(id);
      if (navigationScoreSimple == null) {
        break missingId;
      }

      id = R.id.simple_back_score;
      ImageButton simpleBackScore = rootView.findViewById(id);
      if (simpleBackScore == null) {
        break missingId;
      }

      id = R.id.simple_muse_unlock;
      ImageView simpleMuseUnlock = rootView.findViewById(id);
      if (simpleMuseUnlock == null) {
        break missingId;
      }

      id = R.id.simple_muse_unlock_view;
      View simpleMuseUnlockView = rootView.findViewById(id);
      if (simpleMuseUnlockView == null) {
        break missingId;
      }

      id = R.id.simple_recyclerview;
      RecyclerView simpleRecyclerview = rootView.findViewById(id);
      if (simpleRecyclerview == null) {
        break missingId;
      }

      id = R.id.simple_score_layout;
      ConstraintLayout simpleScoreLayout = rootView.findViewById(id);
      if (simpleScoreLayout == null) {
        break missingId;
      }

      id = R.id.start_gogogo;
      ImageButton startGogogo = rootView.findViewById(id);
      if (startGogogo == null) {
        break missingId;
      }

      id = R.id.top_bar_simple;
      ConstraintLayout topBarSimple = rootView.findViewById(id);
      if (topBarSimple == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast of rootView is the same one made for
      // drawerScoreSimple, so both fields refer to one object.
      return new ActivitySimpleScoreBinding((DrawerLayout) rootView, beatSwitchScore, btnMenuScore,
          btnSpeedScoreSimple, clickSpeedScoreSimple, drawerScoreSimple, fadeUploadUserText,
          guideView, binding_includeBluetooth, binding_includeBtnLayout, navigationScoreSimple,
          simpleBackScore, simpleMuseUnlock, simpleMuseUnlockView, simpleRecyclerview,
          simpleScoreLayout, startGogogo, topBarSimple);
    }
    // Turns the numeric id left by the break into its resource name for the message. Only the
    // first missing view, in check order, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
