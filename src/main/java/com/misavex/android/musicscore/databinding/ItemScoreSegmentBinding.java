/*
 * Binds the score segment item layout, whose FrameLayout root holds an ImageUrlView and an
 * ImageView. The root is exposed twice: through getRoot and as the scoreFramelayout field. inflate
 * builds the layout and passes its root to bind. bind looks up the two child ids and throws an
 * exception naming the first one that is absent.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.ImageUrlView;

public final class ItemScoreSegmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageUrlView imgItemPlaying;

  @NonNull
  public final ImageView maskItemPlaying;

  /**
   * The same object as rootView, not a separate child. Anything done to it also affects the root
   * returned by getRoot.
   */
  @NonNull
  public final FrameLayout scoreFramelayout;

  private ItemScoreSegmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageUrlView imgItemPlaying, @NonNull ImageView maskItemPlaying,
      @NonNull FrameLayout scoreFramelayout) {
    this.rootView = rootView;
    this.imgItemPlaying = imgItemPlaying;
    this.maskItemPlaying = maskItemPlaying;
    this.scoreFramelayout = scoreFramelayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoreSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the frame is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the parent can supply layout params. The root is
    // added by hand only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_score_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoreSegmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the two child views are looked up by id. If the image view is missing, the mask
      // lookup is never reached.
      id = R.id.img_item_playing;
      ImageUrlView imgItemPlaying = rootView.findViewById(id);
      if (imgItemPlaying == null) {
        break missingId;
      }

      id = R.id.mask_item_playing;
      ImageView maskItemPlaying = rootView.findViewById(id);
      if (maskItemPlaying == null) {
        break missingId;
      }

      // The root view doubles as the score frame layout.
      FrameLayout scoreFramelayout = (FrameLayout) rootView;

      // Reached only when both lookups succeed. Both casts require the root to be a FrameLayout.
      return new ItemScoreSegmentBinding((FrameLayout) rootView, imgItemPlaying, maskItemPlaying,
          scoreFramelayout);
    }
    // getResourceName turns the failing id into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
