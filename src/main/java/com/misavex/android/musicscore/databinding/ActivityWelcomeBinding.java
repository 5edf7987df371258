/*
 * Gives typed access to twelve child views of the activity_welcome layout: five image buttons, six
 * text views and an inner LinearLayout, all under a LinearLayout root. The inflate overloads
 * inflate the layout and pass the root to bind. bind finds every child by id in a fixed order and
 * returns a binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first id it could not find.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * The root as returned by getRoot. bind casts it to LinearLayout only after all twelve lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton guitar;

  @NonNull
  public final ImageButton guzheng;

  /**
   * Found by searching for R.id.linearLayout. findViewById also checks the root itself, so this is
   * the root only if the root carries that id.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageButton oldMusic;

  @NonNull
  public final ImageButton piano;

  @NonNull
  public final TextView textGuitar;

  @NonNull
  public final TextView textGuzheng;

  @NonNull
  public final TextView textOldMusic;

  @NonNull
  public final TextView textPaino;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textViolin;

  @NonNull
  public final ImageButton violin;

  /**
   * Private, so every instance comes from bind with all thirteen references already found and
   * non-null.
   */
  private ActivityWelcomeBinding(@NonNull LinearLayout rootView, @NonNull ImageButton guitar,
      @NonNull ImageButton guzheng, @NonNull LinearLayout linearLayout,
      @NonNull ImageButton oldMusic, @NonNull ImageButton piano, @NonNull TextView textGuitar,
      @NonNull TextView textGuzheng, @NonNull TextView textOldMusic, @NonNull TextView textPaino,
      @NonNull TextView textView3, @NonNull TextView textViolin, @NonNull ImageButton violin) {
    this.rootView = rootView;
    this.guitar = guitar;
    this.guzheng = guzheng;
    this.linearLayout = linearLayout;
    this.oldMusic = oldMusic;
    this.piano = piano;
    this.textGuitar = textGuitar;
    this.textGuzheng = textGuzheng;
    this.textOldMusic = textOldMusic;
    this.textPaino = textPaino;
    this.textView3 = textView3;
    this.textViolin = textViolin;
    this.violin = violin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; the parent, when given, only shapes the root's layout
    // params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each check sets id, searches, and breaks on null, so id always names the view that failed.
    // For example, if both piano and violin are missing, the piano check breaks first and the
    // message names piano's id; violin is never searched.
    missingId: {
      id = R.id.guitar;
      ImageButton guitar = rootView.findViewById(id);
      if (guitar == null) {
        break missingId;
      }

      id = R.id.guzheng;
      ImageButton guzheng = rootView.findViewById(id);
      if (guzheng == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.old_music;
      ImageButton oldMusic = rootView.findViewById(id);
      if (oldMusic == null) {
        break missingId;
      }

      id = R.id.piano;
      ImageButton piano = rootView.findViewById(id);
      if (piano == null) {
        break missingId;
      }

      id = R.id.text_guitar;
      TextView textGuitar = rootView.findViewById(id);
      if (textGuitar == null) {
        break missingId;
      }

      id = R.id.text_guzheng;
      TextView textGuzheng = rootView.findViewById(id);
      if (textGuzheng == null) {
        break missingId;
      }

      id = R.id.text_old_music;
      TextView textOldMusic = rootView.findViewById(id);
      if (textOldMusic == null) {
        break missingId;
      }

      id = R.id.text_paino;
      TextView textPaino = rootView.findViewById(id);
      if (textPaino == null) {
        break missingId;
      }

      // Searched like any other child; if it is missing, the message names its id just as for the
      // rest.
      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_violin;
      TextView textViolin = rootView.findViewById(id);
      if (textViolin == null) {
        break missingId;
      }

      id = R.id.violin;
      ImageButton violin = rootView.findViewById(id);
      if (violin == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type throws ClassCastException only when
      // every child was found.
      return new ActivityWelcomeBinding((LinearLayout) rootView, guitar, guzheng, linearLayout,
          oldMusic, piano, textGuitar, textGuzheng, textOldMusic, textPaino, textView3, textViolin,
          violin);
    }
    // The resource name, rather than the raw integer, is put in the message so that the missing
    // view can be identified in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
