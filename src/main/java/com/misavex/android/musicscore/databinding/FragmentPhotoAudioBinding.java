/*
 * Wraps the fragment_photo_audio layout in an object holding typed references to its root
 * LinearLayout and fourteen children: a CardView, a Button, an ImageButton, two ImageViews, a
 * SeekBar, a Chronometer, an inner LinearLayout and six TextViews. inflate builds the view tree
 * and passes its root to bind, which looks up each child by id in declared order. The first lookup
 * that returns null ends the search, and a NullPointerException naming that id is thrown. So a
 * returned binding has all fourteen fields set.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentPhotoAudioBinding implements ViewBinding {
  /**
   * The root passed to bind, held as the LinearLayout it was cast to and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioTitle;

  @NonNull
  public final CardView audioView;

  @NonNull
  public final Button btnNextAudio;

  /**
   * The view with id btnStartAudio must be an ImageButton or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageButton btnStartAudio;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final TextView emptyAlertAudio;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView imagePhotoAudio;

  /**
   * Typed only as ImageView, so an ImageButton or any other ImageView subclass with id play also
   * satisfies the lookup.
   */
  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView recordingTextAudio;

  /**
   * Typed as LinearLayout, so the view with id recycler_view_audio must be a LinearLayout or
   * subclass for bind to succeed.
   */
  @NonNull
  public final LinearLayout recyclerViewAudio;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView topTextAudio;

  private FragmentPhotoAudioBinding(@NonNull LinearLayout rootView, @NonNull TextView audioTitle,
      @NonNull CardView audioView, @NonNull Button btnNextAudio,
      @NonNull ImageButton btnStartAudio, @NonNull Chronometer chronometer,
      @NonNull TextView emptyAlertAudio, @NonNull TextView endTime,
      @NonNull ImageView imagePhotoAudio, @NonNull ImageView play,
      @NonNull TextView recordingTextAudio, @NonNull LinearLayout recyclerViewAudio,
      @NonNull SeekBar seekbar, @NonNull TextView startTime, @NonNull TextView topTextAudio) {
    this.rootView = rootView;
    this.audioTitle = audioTitle;
    this.audioView = audioView;
    this.btnNextAudio = btnNextAudio;
    this.btnStartAudio = btnStartAudio;
    this.chronometer = chronometer;
    this.emptyAlertAudio = emptyAlertAudio;
    this.endTime = endTime;
    this.imagePhotoAudio = imagePhotoAudio;
    this.play = play;
    this.recordingTextAudio = recordingTextAudio;
    this.recyclerViewAudio = recyclerViewAudio;
    this.seekbar = seekbar;
    this.startTime = startTime;
    this.topTextAudio = topTextAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done by hand because with
    // attachToRoot true the inflater returns parent, and bind would then search and cast the wrong
    // view. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_photo_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoAudioBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id of the view that
    // was not found. For example, if audio_title through end_time are found but image_photo_audio
    // is not, the exception names image_photo_audio.
    missingId: {
      id = R.id.audio_title;
      TextView audioTitle = rootView.findViewById(id);
      if (audioTitle == null) {
        break missingId;
      }

      id = R.id.audio_view;
      CardView audioView = rootView.findViewById(id);
      if (audioView == null) {
        break missingId;
      }

      id = R.id.btnNextAudio;
      Button btnNextAudio = rootView.findViewById(id);
      if (btnNextAudio == null) {
        break missingId;
      }

      id = R.id.btnStartAudio;
      ImageButton btnStartAudio = rootView.findViewById(id);
      if (btnStartAudio == null) {
        break missingId;
      }

      id = R.id.chronometer;
      // findViewById is generic, so the cast to Chronometer happens on this assignment. A view of
      // another class with this id throws ClassCastException rather than reaching the missing-id
      // path.
      Chronometer chronometer = rootView.findViewById(id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.empty_alert_audio;
      TextView emptyAlertAudio = rootView.findViewById(id);
      if (emptyAlertAudio == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.image_photo_audio;
      ImageView imagePhotoAudio = rootView.findViewById(id);
      if (imagePhotoAudio == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.recording_text_audio;
      TextView recordingTextAudio = rootView.findViewById(id);
      if (recordingTextAudio == null) {
        break missingId;
      }

      id = R.id.recycler_view_audio;
      LinearLayout recyclerViewAudio = rootView.findViewById(id);
      if (recyclerViewAudio == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // Same rule for the seek bar: the view with this id must be a SeekBar or subclass.
      SeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.top_text_audio;
      TextView topTextAudio = rootView.findViewById(id);
      if (topTextAudio == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException; the argument
      // order must match the constructor's parameter order.
      return new FragmentPhotoAudioBinding((LinearLayout) rootView, audioTitle, audioView,
          btnNextAudio, btnStartAudio, chronometer, emptyAlertAudio, endTime, imagePhotoAudio, play,
          recordingTextAudio, recyclerViewAudio, seekbar, startTime, topTextAudio);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // layout's missing id, for instance one ending in id/top_text_audio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
