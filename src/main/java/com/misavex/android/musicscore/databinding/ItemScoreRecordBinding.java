/*
 * Resolves the ten child views of the score record card layout and holds them as typed fields, so
 * list code can fill in text, wire the play, delete and upload controls, and drive the seek bar.
 * inflate creates the layout and hands its root to bind. bind looks up each id in a fixed order
 * and builds the binding only if every lookup succeeds; otherwise it throws an exception carrying
 * the resource name of the first id that failed. getRoot returns the CardView at the top of the
 * layout.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemScoreRecordBinding implements ViewBinding {
  /**
   * The card at the top of the inflated layout, reachable from outside only through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView actionItemRecord;

  @NonNull
  public final Button btnDeleteItemRecord;

  /**
   * Declared as a CheckBox rather than a Button, so it has a checked state that callers can read
   * and set.
   */
  @NonNull
  public final CheckBox btnPlayItemRecord;

  @NonNull
  public final Button btnUploadItemRecord;

  @NonNull
  public final TextView durationItemRecord;

  @NonNull
  public final TextView nameItemRecord;

  @NonNull
  public final TextView progressItemRecord;

  @NonNull
  public final TextView scoreItemRecord;

  @NonNull
  public final SeekBar seekBarItemRecord;

  @NonNull
  public final TextView timeItemRecord;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ItemScoreRecordBinding(@NonNull CardView rootView, @NonNull TextView actionItemRecord,
      @NonNull Button btnDeleteItemRecord, @NonNull CheckBox btnPlayItemRecord,
      @NonNull Button btnUploadItemRecord, @NonNull TextView durationItemRecord,
      @NonNull TextView nameItemRecord, @NonNull TextView progressItemRecord,
      @NonNull TextView scoreItemRecord, @NonNull SeekBar seekBarItemRecord,
      @NonNull TextView timeItemRecord) {
    this.rootView = rootView;
    this.actionItemRecord = actionItemRecord;
    this.btnDeleteItemRecord = btnDeleteItemRecord;
    this.btnPlayItemRecord = btnPlayItemRecord;
    this.btnUploadItemRecord = btnUploadItemRecord;
    this.durationItemRecord = durationItemRecord;
    this.nameItemRecord = nameItemRecord;
    this.progressItemRecord = progressItemRecord;
    this.scoreItemRecord = scoreItemRecord;
    this.seekBarItemRecord = seekBarItemRecord;
    this.timeItemRecord = timeItemRecord;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoreRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, which leaves the card detached for the caller to add to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the parent can still supply layout params. The root
    // is added by hand only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_score_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoreRecordBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a failed lookup it still holds that id, which
    // the error message then reports.
    int id;
    missingId: {
      // Lookups run in this fixed order. If several views are missing, only the first one in this
      // order is reported.
      id = R.id.action_item_record;
      TextView actionItemRecord = rootView.findViewById(id);
      if (actionItemRecord == null) {
        break missingId;
      }

      id = R.id.btn_delete_item_record;
      Button btnDeleteItemRecord = rootView.findViewById(id);
      if (btnDeleteItemRecord == null) {
        break missingId;
      }

      id = R.id.btn_play_item_record;
      CheckBox btnPlayItemRecord = rootView.findViewById(id);
      if (btnPlayItemRecord == null) {
        break missingId;
      }

      id = R.id.btn_upload_item_record;
      Button btnUploadItemRecord = rootView.findViewById(id);
      if (btnUploadItemRecord == null) {
        break missingId;
      }

      id = R.id.duration_item_record;
      TextView durationItemRecord = rootView.findViewById(id);
      if (durationItemRecord == null) {
        break missingId;
      }

      id = R.id.name_item_record;
      TextView nameItemRecord = rootView.findViewById(id);
      if (nameItemRecord == null) {
        break missingId;
      }

      id = R.id.progress_item_record;
      TextView progressItemRecord = rootView.findViewById(id);
      if (progressItemRecord == null) {
        break missingId;
      }

      id = R.id.score_item_record;
      TextView scoreItemRecord = rootView.findViewById(id);
      if (scoreItemRecord == null) {
        break missingId;
      }

      id = R.id.seek_bar_item_record;
      SeekBar seekBarItemRecord = rootView.findViewById(id);
      if (seekBarItemRecord == null) {
        break missingId;
      }

      id = R.id.time_item_record;
      TextView timeItemRecord = rootView.findViewById(id);
      if (timeItemRecord == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root must be a CardView, or the cast
      // throws ClassCastException.
      return new ItemScoreRecordBinding((CardView) rootView, actionItemRecord, btnDeleteItemRecord,
          btnPlayItemRecord, btnUploadItemRecord, durationItemRecord, nameItemRecord,
          progressItemRecord, scoreItemRecord, seekBarItemRecord, timeItemRecord);
    }
    // Converts the failing id to its resource name. For example, if only the seek bar is absent,
    // the first eight lookups pass and the message ends with the name of
    // R.id.seek_bar_item_record.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view ends here with a NullPointerException; no partial
    // binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
