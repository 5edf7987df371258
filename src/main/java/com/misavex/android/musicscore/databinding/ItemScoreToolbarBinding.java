/*
 * Holds typed references to the views of the score toolbar layout, so callers can skip repeated
 * lookups by id. An instance comes only from bind, either directly or through either inflate
 * overload, and bind turns a layout tree into a fully populated object or throws. bind checks
 * thirteen child ids in a fixed order and stops at the first one that is absent, naming it in the
 * exception. Once built, every field points at a view found under the same root, and getRoot hands
 * back that root to add to a parent or set as content.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemScoreToolbarBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton arrowBackScore;

  @NonNull
  public final Switch beatSwitchScore;

  @NonNull
  public final ImageButton btnMenuScore;

  @NonNull
  public final ImageButton btnModeScore;

  @NonNull
  public final ImageButton btnRecordScore;

  @NonNull
  public final TextView btnSpeedScore;

  @NonNull
  public final TextView clickSpeedScore;

  @NonNull
  public final Switch evaSwitch;

  /**
   * Typed as a plain View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View guideView;

  @NonNull
  public final Switch linePracticeSwitchScore;

  @NonNull
  public final RadioButton radioBtnExam;

  @NonNull
  public final RadioButton radioBtnExercise;

  @NonNull
  public final RadioGroup radioGroup2;

  /**
   * Private so that every instance first passes the null checks in bind; the constructor only
   * stores the references.
   */
  private ItemScoreToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton arrowBackScore, @NonNull Switch beatSwitchScore,
      @NonNull ImageButton btnMenuScore, @NonNull ImageButton btnModeScore,
      @NonNull ImageButton btnRecordScore, @NonNull TextView btnSpeedScore,
      @NonNull TextView clickSpeedScore, @NonNull Switch evaSwitch, @NonNull View guideView,
      @NonNull Switch linePracticeSwitchScore, @NonNull RadioButton radioBtnExam,
      @NonNull RadioButton radioBtnExercise, @NonNull RadioGroup radioGroup2) {
    this.rootView = rootView;
    this.arrowBackScore = arrowBackScore;
    this.beatSwitchScore = beatSwitchScore;
    this.btnMenuScore = btnMenuScore;
    this.btnModeScore = btnModeScore;
    this.btnRecordScore = btnRecordScore;
    this.btnSpeedScore = btnSpeedScore;
    this.clickSpeedScore = clickSpeedScore;
    this.evaSwitch = evaSwitch;
    this.guideView = guideView;
    this.linePracticeSwitchScore = linePracticeSwitchScore;
    this.radioBtnExam = radioBtnExam;
    this.radioBtnExercise = radioBtnExercise;
    this.radioGroup2 = radioGroup2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from XML are not turned into layout
   * parameters; use the three-argument overload when a parent is known.
   */
  @NonNull
  public static ItemScoreToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters suited to parent without
    // attaching; with true the inflater would return parent instead of the new view, so attaching
    // is left to the next step.
    View root = inflater.inflate(R.layout.item_score_toolbar, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached at this point, so if bind throws, the inflated view stays
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemScoreToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      // id is set before each lookup so that a failed lookup breaks out carrying that view's id;
      // with beat_switch_score absent, the first lookup succeeds, id ends as
      // R.id.beat_switch_score, and the exception names it.
      id = R.id.arrow_back_score;
      ImageButton arrowBackScore = rootView.findViewById(R.id.arrow_back_score);
      if (arrowBackScore == null) {
        break missingId;
      }

      id = R.id.beat_switch_score;
      Switch beatSwitchScore = rootView.findViewById(R.id.beat_switch_score);
      if (beatSwitchScore == null) {
        break missingId;
      }

      id = R.id.btn_menu_score;
      ImageButton btnMenuScore = rootView.findViewById(R.id.btn_menu_score);
      if (btnMenuScore == null) {
        break missingId;
      }

      id = R.id.btn_mode_score;
      ImageButton btnModeScore = rootView.findViewById(R.id.btn_mode_score);
      if (btnModeScore == null) {
        break missingId;
      }

      id = R.id.btn_record_score;
      ImageButton btnRecordScore = rootView.findViewById(R.id.btn_record_score);
      if (btnRecordScore == null) {
        break missingId;
      }

      id = R.id.btn_speed_score;
      TextView btnSpeedScore = rootView.findViewById(R.id.btn_speed_score);
      if (btnSpeedScore == null) {
        break missingId;
      }

      id = R.id.click_speed_score;
      TextView clickSpeedScore = rootView.findViewById(R.id.click_speed_score);
      if (clickSpeedScore == null) {
        break missingId;
      }

      id = R.id.eva_switch;
      Switch evaSwitch = rootView.findViewById(R.id.eva_switch);
      if (evaSwitch == null) {
        break missingId;
      }

      id = R.id.guide_view;
      View guideView = rootView.findViewById(R.id.guide_view);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.line_practice_switch_score;
      Switch linePracticeSwitchScore = rootView.findViewById(R.id.line_practice_switch_score);
      if (linePracticeSwitchScore == null) {
        break missingId;
      }

      id = R.id.radioBtnExam;
      RadioButton radioBtnExam = rootView.findViewById(R.id.radioBtnExam);
      if (radioBtnExam == null) {
        break missingId;
      }

      id = R.id.radioBtnExercise;
      RadioButton radioBtnExercise = rootView.findViewById(R.id.radioBtnExercise);
      if (radioBtnExercise == null) {
        break missingId;
      }

      id = R.id.radioGroup2;
      RadioGroup radioGroup2 = rootView.findViewById(R.id.radioGroup2);
      if (radioGroup2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when every child was found.
      return new ItemScoreToolbarBinding((ConstraintLayout) rootView, arrowBackScore,
          beatSwitchScore, btnMenuScore, btnModeScore, btnRecordScore, btnSpeedScore, clickSpeedScore,
          evaSwitch, guideView, linePracticeSwitchScore, radioBtnExam, radioBtnExercise, radioGroup2);
    }
    // getResourceName gives the full name in package:type/entry form, such as
    // com.misavex.android.musicscore:id/eva_switch, and throws Resources.NotFoundException for an
    // id with no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning a partial binding, since every field
    // is declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
