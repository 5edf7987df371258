/*
 * Binds the fragment_beat layout: a ConstraintLayout root with a seek bar, two buttons, three
 * WheelView pickers from the com.zyyoona7.wheel library and five text views. Both inflate
 * overloads defer to bind. bind finds the eleven views by id and builds the holder only when all
 * are present; otherwise it throws with the first missing id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.zyyoona7.wheel.WheelView;

public final class FragmentBeatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar beatVolumeClick;

  @NonNull
  public final Button confirmFgBeat;

  /**
   * WheelView is a library widget type; the views with the three picker ids must be that class, or
   * the assignments in bind throw ClassCastException.
   */
  @NonNull
  public final WheelView pattonPickerBeat;

  @NonNull
  public final Button resetFgBeat;

  @NonNull
  public final WheelView speedPickerBeat;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final WheelView typePickerBeat;

  /**
   * The private constructor receives views that bind already checked, so each public field is
   * non-null for the life of the binding.
   */
  private FragmentBeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar beatVolumeClick, @NonNull Button confirmFgBeat,
      @NonNull WheelView pattonPickerBeat, @NonNull Button resetFgBeat,
      @NonNull WheelView speedPickerBeat, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView9,
      @NonNull WheelView typePickerBeat) {
    this.rootView = rootView;
    this.beatVolumeClick = beatVolumeClick;
    this.confirmFgBeat = confirmFgBeat;
    this.pattonPickerBeat = pattonPickerBeat;
    this.resetFgBeat = resetFgBeat;
    this.speedPickerBeat = speedPickerBeat;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView9 = textView9;
    this.typePickerBeat = typePickerBeat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root carries no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, so attaching happens at most once,
    // in the branch below.
    View root = inflater.inflate(R.layout.fragment_beat, parent, false);
    // Requires parent to be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order, which for the text views is 10, 11, 14, 15 and then 9.
    // Example: if textView9 and textView14 are both missing, textView14 is reached first and
    // reported; textView9 is never looked up.
    missingId: {
      id = R.id.beat_volume_click;
      SeekBar beatVolumeClick = rootView.findViewById(id);
      if (beatVolumeClick == null) {
        break missingId;
      }

      id = R.id.confirm_fg_beat;
      Button confirmFgBeat = rootView.findViewById(id);
      if (confirmFgBeat == null) {
        break missingId;
      }

      id = R.id.patton_picker_beat;
      WheelView pattonPickerBeat = rootView.findViewById(id);
      if (pattonPickerBeat == null) {
        break missingId;
      }

      id = R.id.reset_fg_beat;
      Button resetFgBeat = rootView.findViewById(id);
      if (resetFgBeat == null) {
        break missingId;
      }

      id = R.id.speed_picker_beat;
      WheelView speedPickerBeat = rootView.findViewById(id);
      if (speedPickerBeat == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = rootView.findViewById(id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.type_picker_beat;
      WheelView typePickerBeat = rootView.findViewById(id);
      if (typePickerBeat == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // eleven lookups have passed.
      return new FragmentBeatBinding((ConstraintLayout) rootView, beatVolumeClick, confirmFgBeat,
          pattonPickerBeat, resetFgBeat, speedPickerBeat, textView10, textView11, textView14,
          textView15, textView9, typePickerBeat);
    }
    // id is the value left by the failing lookup; getResourceName maps it to a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
