/*
 * View-binding holder for the photo upload item. Its root ConstraintLayout contains the image, a
 * delete icon, a progress bar and separate views for the loading, completed, processing-failed and
 * upload-failed states. inflate builds the item_upload_photo layout and passes its root to bind.
 * bind finds the eight children in a fixed order and returns the holder only when all are present.
 * The holder keeps no state beyond these view references.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.CenterImage;

public final class ItemUploadPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView completeText;

  @NonNull
  public final ImageView deleteImage;

  /**
   * This field is typed as the app's CenterImage. The layout element with this id must be that
   * class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CenterImage itemUploadImage;

  @NonNull
  public final LinearLayout loadingProgress;

  @NonNull
  public final LinearLayout processingComplete;

  @NonNull
  public final ConstraintLayout processingFailed;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ConstraintLayout uploadFailed;

  private ItemUploadPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView completeText, @NonNull ImageView deleteImage,
      @NonNull CenterImage itemUploadImage, @NonNull LinearLayout loadingProgress,
      @NonNull LinearLayout processingComplete, @NonNull ConstraintLayout processingFailed,
      @NonNull ProgressBar progress, @NonNull ConstraintLayout uploadFailed) {
    this.rootView = rootView;
    this.completeText = completeText;
    this.deleteImage = deleteImage;
    this.itemUploadImage = itemUploadImage;
    this.loadingProgress = loadingProgress;
    this.processingComplete = processingComplete;
    this.processingFailed = processingFailed;
    this.progress = progress;
    this.uploadFailed = uploadFailed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the item root. A null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.item_upload_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadPhotoBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order and stop at the first absent view. id keeps that view's
    // id for the error message built after the block.
    missingId: {
      id = R.id.completeText;
      TextView completeText = rootView.findViewById(id);
      if (completeText == null) {
        break missingId;
      }

      id = R.id.delete_image;
      ImageView deleteImage = rootView.findViewById(id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.item_upload_image;
      CenterImage itemUploadImage = rootView.findViewById(id);
      if (itemUploadImage == null) {
        break missingId;
      }

      // This id comes from the R class in package com.chad.library rather than the app's own R.
      // The layout's loading_progress view must therefore resolve to that resource id.
      id = com.chad.library.R.id.loading_progress;
      LinearLayout loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.processing_complete;
      LinearLayout processingComplete = rootView.findViewById(id);
      if (processingComplete == null) {
        break missingId;
      }

      id = R.id.processing_failed;
      ConstraintLayout processingFailed = rootView.findViewById(id);
      if (processingFailed == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.upload_failed;
      ConstraintLayout uploadFailed = rootView.findViewById(id);
      if (uploadFailed == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type throws
      // ClassCastException even after every child was found.
      return new ItemUploadPhotoBinding((ConstraintLayout) rootView, completeText, deleteImage,
          itemUploadImage, loadingProgress, processingComplete, processingFailed, progress,
          uploadFailed);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
