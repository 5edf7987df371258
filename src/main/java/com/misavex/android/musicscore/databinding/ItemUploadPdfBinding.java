/*
 * View-binding holder for the PDF upload item, giving typed access to its image, its title and the
 * root ConstraintLayout. inflate creates the layout and hands the root to bind. bind looks up each
 * child by id and throws at once if one is absent.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemUploadPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imagePdf;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView titlePdf;

  private ItemUploadPdfBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imagePdf,
      @NonNull ConstraintLayout layout, @NonNull TextView titlePdf) {
    this.rootView = rootView;
    this.imagePdf = imagePdf;
    this.layout = layout;
    this.titlePdf = titlePdf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root rather than the parent, which bind
    // needs, and attaching is then done by hand. A true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.item_upload_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadPdfBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block each failed lookup breaks out while id still holds the missing view's
    // id, so the exception can name it.
    missingId: {
      id = R.id.image_pdf;
      ImageView imagePdf = rootView.findViewById(id);
      if (imagePdf == null) {
        break missingId;
      }

      // layout is the root view itself, cast. It is not checked, and a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.title_pdf;
      TextView titlePdf = rootView.findViewById(id);
      if (titlePdf == null) {
        break missingId;
      }

      return new ItemUploadPdfBinding((ConstraintLayout) rootView, imagePdf, layout, titlePdf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
