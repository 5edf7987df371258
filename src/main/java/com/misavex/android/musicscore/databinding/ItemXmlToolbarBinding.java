/*
 * View-binding holder for the toolbar layout item_xml_toolbar. It exposes back and menu buttons;
 * beat, evaluation and part switches; a radio group with exercise and evaluation buttons; speed
 * and break-up controls; and a guide view. inflate creates the layout and hands its root to bind.
 * bind resolves thirteen children by id in a fixed order and reuses the root itself as layout. The
 * holder sets no listeners or state of its own.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemXmlToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  /**
   * This is android.widget.Switch, so the layout elements for the three switch fields must be that
   * class or a subclass for the assignments in bind to succeed.
   */
  @NonNull
  public final Switch beatSwitch;

  @NonNull
  public final TextView beatSwitchText;

  @NonNull
  public final TextView breakUp;

  @NonNull
  public final ImageView breakUpImage;

  @NonNull
  public final Switch evaSwitch;

  /**
   * Typed as plain View, so any widget class with the guide_view id is accepted.
   */
  @NonNull
  public final View guideView;

  /**
   * This is the same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageButton menu;

  @NonNull
  public final Switch partSwitch;

  @NonNull
  public final RadioButton radioEvaluation;

  @NonNull
  public final RadioButton radioExercise;

  /**
   * radioGroup, radioExercise and radioEvaluation are found independently. bind does not check
   * that the buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView speedSetting;

  private ItemXmlToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull Switch beatSwitch, @NonNull TextView beatSwitchText, @NonNull TextView breakUp,
      @NonNull ImageView breakUpImage, @NonNull Switch evaSwitch, @NonNull View guideView,
      @NonNull ConstraintLayout layout, @NonNull ImageButton menu, @NonNull Switch partSwitch,
      @NonNull RadioButton radioEvaluation, @NonNull RadioButton radioExercise,
      @NonNull RadioGroup radioGroup, @NonNull TextView speedSetting) {
    this.rootView = rootView;
    this.back = back;
    this.beatSwitch = beatSwitch;
    this.beatSwitchText = beatSwitchText;
    this.breakUp = breakUp;
    this.breakUpImage = breakUpImage;
    this.evaSwitch = evaSwitch;
    this.guideView = guideView;
    this.layout = layout;
    this.menu = menu;
    this.partSwitch = partSwitch;
    this.radioEvaluation = radioEvaluation;
    this.radioExercise = radioExercise;
    this.radioGroup = radioGroup;
    this.speedSetting = speedSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXmlToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemXmlToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the item root is returned, and attaching follows by
    // hand. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.item_xml_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemXmlToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves the missing view's id for the
    // error message. The first absent view in this order is the one reported.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.beat_switch;
      Switch beatSwitch = rootView.findViewById(id);
      if (beatSwitch == null) {
        break missingId;
      }

      id = R.id.beat_switch_text;
      TextView beatSwitchText = rootView.findViewById(id);
      if (beatSwitchText == null) {
        break missingId;
      }

      id = R.id.break_up;
      TextView breakUp = rootView.findViewById(id);
      if (breakUp == null) {
        break missingId;
      }

      id = R.id.break_up_image;
      ImageView breakUpImage = rootView.findViewById(id);
      if (breakUpImage == null) {
        break missingId;
      }

      id = R.id.eva_switch;
      Switch evaSwitch = rootView.findViewById(id);
      if (evaSwitch == null) {
        break missingId;
      }

      id = R.id.guide_view;
      View guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      // layout needs no lookup because it is the root. This cast throws ClassCastException before
      // menu is looked up if the root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.menu;
      ImageButton menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.part_switch;
      Switch partSwitch = rootView.findViewById(id);
      if (partSwitch == null) {
        break missingId;
      }

      id = R.id.radio_evaluation;
      RadioButton radioEvaluation = rootView.findViewById(id);
      if (radioEvaluation == null) {
        break missingId;
      }

      id = R.id.radio_exercise;
      RadioButton radioExercise = rootView.findViewById(id);
      if (radioExercise == null) {
        break missingId;
      }

      // This id is written in camel case as radioGroup, unlike the snake-case ids around it, and
      // the layout must use exactly this id.
      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.speed_setting;
      TextView speedSetting = rootView.findViewById(id);
      if (speedSetting == null) {
        break missingId;
      }

      return new ItemXmlToolbarBinding((ConstraintLayout) rootView, back, beatSwitch, beatSwitchText,
          breakUp, breakUpImage, evaSwitch, guideView, layout, menu, partSwitch, radioEvaluation,
          radioExercise, radioGroup, speedSetting);
    }
    // Reached only when a lookup failed. getResourceName gives the full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
