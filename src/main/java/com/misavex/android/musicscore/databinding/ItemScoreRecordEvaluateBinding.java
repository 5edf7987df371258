/*
 * Resolves the eleven child views of the evaluated score record card layout and holds them as
 * typed fields. List code can use them to show the record's text, cover image and playback
 * progress, and to handle the play check box and seek bar. inflate creates the layout and passes
 * its root to bind. bind looks up each id in a fixed alphabetical order, builds the binding only
 * when every lookup succeeds, and otherwise throws an exception naming the first id that failed.
 * getRoot returns the CardView at the top of the layout, which bind requires the root to be.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemScoreRecordEvaluateBinding implements ViewBinding {
  /**
   * The card at the top of the inflated layout. Callers reach it only through getRoot, for example
   * to hand it to a list view holder.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A CheckBox, so its checked state is available to callers, unlike a plain button.
   */
  @NonNull
  public final CheckBox btnPlayItemRecordEvaluate;

  @NonNull
  public final TextView contentItemRecordEvaluate;

  /**
   * The only image view among the fields. The rest of the display fields are TextViews, apart from
   * the check box and the seek bar.
   */
  @NonNull
  public final ImageView coverItemRecordEvaluate;

  @NonNull
  public final TextView durationItemRecordEvaluate;

  @NonNull
  public final TextView hintItemRecordEvaluate;

  @NonNull
  public final TextView nameItemRecordEvaluate;

  @NonNull
  public final TextView progressItemRecordEvaluate;

  @NonNull
  public final TextView scoreItemRecordEvaluate;

  @NonNull
  public final SeekBar seekBarItemRecordEvaluate;

  @NonNull
  public final TextView teacherItemRecordEvaluate;

  @NonNull
  public final TextView timeItemRecordEvaluate;

  /**
   * Private, so instances are built only by bind, after all eleven lookups have succeeded.
   */
  private ItemScoreRecordEvaluateBinding(@NonNull CardView rootView,
      @NonNull CheckBox btnPlayItemRecordEvaluate, @NonNull TextView contentItemRecordEvaluate,
      @NonNull ImageView coverItemRecordEvaluate, @NonNull TextView durationItemRecordEvaluate,
      @NonNull TextView hintItemRecordEvaluate, @NonNull TextView nameItemRecordEvaluate,
      @NonNull TextView progressItemRecordEvaluate, @NonNull TextView scoreItemRecordEvaluate,
      @NonNull SeekBar seekBarItemRecordEvaluate, @NonNull TextView teacherItemRecordEvaluate,
      @NonNull TextView timeItemRecordEvaluate) {
    this.rootView = rootView;
    this.btnPlayItemRecordEvaluate = btnPlayItemRecordEvaluate;
    this.contentItemRecordEvaluate = contentItemRecordEvaluate;
    this.coverItemRecordEvaluate = coverItemRecordEvaluate;
    this.durationItemRecordEvaluate = durationItemRecordEvaluate;
    this.hintItemRecordEvaluate = hintItemRecordEvaluate;
    this.nameItemRecordEvaluate = nameItemRecordEvaluate;
    this.progressItemRecordEvaluate = progressItemRecordEvaluate;
    this.scoreItemRecordEvaluate = scoreItemRecordEvaluate;
    this.seekBarItemRecordEvaluate = seekBarItemRecordEvaluate;
    this.teacherItemRecordEvaluate = teacherItemRecordEvaluate;
    this.timeItemRecordEvaluate = timeItemRecordEvaluate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoreRecordEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is returned detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreRecordEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the parent can supply layout params. The root is
    // added to the parent afterwards only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_score_record_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoreRecordEvaluateBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after an early exit from the block it still names the
    // view that was not found.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when more than one view is
      // missing; the first one in this order wins.
      id = R.id.btn_play_item_record_evaluate;
      CheckBox btnPlayItemRecordEvaluate = rootView.findViewById(id);
      if (btnPlayItemRecordEvaluate == null) {
        break missingId;
      }

      id = R.id.content_item_record_evaluate;
      TextView contentItemRecordEvaluate = rootView.findViewById(id);
      if (contentItemRecordEvaluate == null) {
        break missingId;
      }

      id = R.id.cover_item_record_evaluate;
      ImageView coverItemRecordEvaluate = rootView.findViewById(id);
      if (coverItemRecordEvaluate == null) {
        break missingId;
      }

      id = R.id.duration_item_record_evaluate;
      TextView durationItemRecordEvaluate = rootView.findViewById(id);
      if (durationItemRecordEvaluate == null) {
        break missingId;
      }

      id = R.id.hint_item_record_evaluate;
      TextView hintItemRecordEvaluate = rootView.findViewById(id);
      if (hintItemRecordEvaluate == null) {
        break missingId;
      }

      id = R.id.name_item_record_evaluate;
      TextView nameItemRecordEvaluate = rootView.findViewById(id);
      if (nameItemRecordEvaluate == null) {
        break missingId;
      }

      id = R.id.progress_item_record_evaluate;
      TextView progressItemRecordEvaluate = rootView.findViewById(id);
      if (progressItemRecordEvaluate == null) {
        break missingId;
      }

      id = R.id.score_item_record_evaluate;
      TextView scoreItemRecordEvaluate = rootView.findViewById(id);
      if (scoreItemRecordEvaluate == null) {
        break missingId;
      }

      id = R.id.seek_bar_item_record_evaluate;
      SeekBar seekBarItemRecordEvaluate = rootView.findViewById(id);
      if (seekBarItemRecordEvaluate == null) {
        break missingId;
      }

      // Example: if the teacher text view is absent, the first nine lookups succeed, this one
      // fails, and the time view is never looked up.
      id = R.id.teacher_item_record_evaluate;
      TextView teacherItemRecordEvaluate = rootView.findViewById(id);
      if (teacherItemRecordEvaluate == null) {
        break missingId;
      }

      id = R.id.time_item_record_evaluate;
      TextView timeItemRecordEvaluate = rootView.findViewById(id);
      if (timeItemRecordEvaluate == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. The root must be a CardView or the cast
      // throws ClassCastException.
      return new ItemScoreRecordEvaluateBinding((CardView) rootView, btnPlayItemRecordEvaluate,
          contentItemRecordEvaluate, coverItemRecordEvaluate, durationItemRecordEvaluate,
          hintItemRecordEvaluate, nameItemRecordEvaluate, progressItemRecordEvaluate,
          scoreItemRecordEvaluate, seekBarItemRecordEvaluate, teacherItemRecordEvaluate,
          timeItemRecordEvaluate);
    }
    // getResourceName converts the numeric id that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any required view ends here with a NullPointerException; no partially
    // filled binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
