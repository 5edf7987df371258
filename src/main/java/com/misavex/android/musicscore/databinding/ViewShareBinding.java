/*
 * Wraps the inflated view_share layout, holding its ConstraintLayout root and nineteen child views
 * as final fields so callers reach them without repeated lookups. Both inflate overloads funnel
 * into bind, which finds each child by id under the root. The private constructor runs only after
 * every lookup has succeeded, so no field of a returned binding is null. The binding shares
 * nothing but the views themselves, which belong to whatever hierarchy the root is attached to.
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

/**
 * Immutable after construction: every field is final and set once by the private constructor,
 * which only bind calls.
 */
public final class ViewShareBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarViewShare;

  @NonNull
  public final View container2ViewShare;

  @NonNull
  public final View containerViewShare;

  @NonNull
  public final TextView dataCountViewShare;

  @NonNull
  public final TextView dataDayViewShare;

  @NonNull
  public final TextView dataLengthViewShare;

  @NonNull
  public final View divide1ViewShare;

  @NonNull
  public final View divide2ViewShare;

  @NonNull
  public final TextView nameViewShare;

  @NonNull
  public final ImageView qrCodeViewShare;

  @NonNull
  public final ImageView shareBackground;

  @NonNull
  public final TextView tagViewShare;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView tip1ViewShare;

  @NonNull
  public final TextView tip2ViewShare;

  @NonNull
  public final TextView tip3ViewShare;

  @NonNull
  public final TextView tip4ViewShare;

  @NonNull
  public final TextView titleLengthViewShare;

  /**
   * Takes the root plus the nineteen children in the same order bind passes them. Several
   * parameters share the type TextView or View, so swapping two would still compile but bind the
   * wrong view to a field.
   */
  private ViewShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarViewShare,
      @NonNull View container2ViewShare, @NonNull View containerViewShare,
      @NonNull TextView dataCountViewShare, @NonNull TextView dataDayViewShare,
      @NonNull TextView dataLengthViewShare, @NonNull View divide1ViewShare,
      @NonNull View divide2ViewShare, @NonNull TextView nameViewShare,
      @NonNull ImageView qrCodeViewShare, @NonNull ImageView shareBackground,
      @NonNull TextView tagViewShare, @NonNull TextView textView22, @NonNull TextView textView23,
      @NonNull TextView tip1ViewShare, @NonNull TextView tip2ViewShare,
      @NonNull TextView tip3ViewShare, @NonNull TextView tip4ViewShare,
      @NonNull TextView titleLengthViewShare) {
    this.rootView = rootView;
    this.avatarViewShare = avatarViewShare;
    this.container2ViewShare = container2ViewShare;
    this.containerViewShare = containerViewShare;
    this.dataCountViewShare = dataCountViewShare;
    this.dataDayViewShare = dataDayViewShare;
    this.dataLengthViewShare = dataLengthViewShare;
    this.divide1ViewShare = divide1ViewShare;
    this.divide2ViewShare = divide2ViewShare;
    this.nameViewShare = nameViewShare;
    this.qrCodeViewShare = qrCodeViewShare;
    this.shareBackground = shareBackground;
    this.tagViewShare = tagViewShare;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.tip1ViewShare = tip1ViewShare;
    this.tip2ViewShare = tip2ViewShare;
    this.tip3ViewShare = tip3ViewShare;
    this.tip4ViewShare = tip4ViewShare;
    this.titleLengthViewShare = titleLengthViewShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not turned
   * into LayoutParams; use the three-argument overload when the root will go into a known
   * container.
   */
  @NonNull
  public static ViewShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and, if asked, adds the root itself afterwards;
   * passing parent still lets the inflater build LayoutParams suited to that parent. When
   * attachToParent is true, parent must be non-null, because addView is called on it directly.
   * Either way the result comes from bind, so a layout lacking any required id fails here.
   */
  @NonNull
  public static ViewShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_share, parent, false);
    if (attachToParent) {
      // Adding before bind does not change which views are found, since bind searches only from
      // root downward.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any View whose subtree holds the required ids, not only one produced by inflate.
   * rootView itself must be a ConstraintLayout or the final cast throws ClassCastException. Each
   * findViewById result is assigned to a typed local, so a view with the right id but the wrong
   * class also throws ClassCastException.
   */
  @NonNull
  public static ViewShareBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // Order matters only on failure: when several ids are missing, the first one in this
      // sequence is the one named in the exception.
      id = R.id.avatar_view_share;
      ImageView avatarViewShare = rootView.findViewById(id);
      if (avatarViewShare == null) {
        break missingId;
      }

      id = R.id.container_2_view_share;
      View container2ViewShare = rootView.findViewById(id);
      if (container2ViewShare == null) {
        break missingId;
      }

      id = R.id.container_view_share;
      View containerViewShare = rootView.findViewById(id);
      if (containerViewShare == null) {
        break missingId;
      }

      id = R.id.data_count_view_share;
      TextView dataCountViewShare = rootView.findViewById(id);
      if (dataCountViewShare == null) {
        break missingId;
      }

      id = R.id.data_day_view_share;
      TextView dataDayViewShare = rootView.findViewById(id);
      if (dataDayViewShare == null) {
        break missingId;
      }

      id = R.id.data_length_view_share;
      TextView dataLengthViewShare = rootView.findViewById(id);
      if (dataLengthViewShare == null) {
        break missingId;
      }

      id = R.id.divide_1_view_share;
      View divide1ViewShare = rootView.findViewById(id);
      if (divide1ViewShare == null) {
        break missingId;
      }

      id = R.id.divide_2_view_share;
      View divide2ViewShare = rootView.findViewById(id);
      if (divide2ViewShare == null) {
        break missingId;
      }

      id = R.id.name_view_share;
      TextView nameViewShare = rootView.findViewById(id);
      if (nameViewShare == null) {
        break missingId;
      }

      id = R.id.qr_code_view_share;
      ImageView qrCodeViewShare = rootView.findViewById(id);
      if (qrCodeViewShare == null) {
        break missingId;
      }

      id = R.id.share_background;
      ImageView shareBackground = rootView.findViewById(id);
      if (shareBackground == null) {
        break missingId;
      }

      id = R.id.tag_view_share;
      TextView tagViewShare = rootView.findViewById(id);
      if (tagViewShare == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = rootView.findViewById(id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = rootView.findViewById(id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.tip1_view_share;
      TextView tip1ViewShare = rootView.findViewById(id);
      if (tip1ViewShare == null) {
        break missingId;
      }

      id = R.id.tip2_view_share;
      TextView tip2ViewShare = rootView.findViewById(id);
      if (tip2ViewShare == null) {
        break missingId;
      }

      id = R.id.tip3_view_share;
      TextView tip3ViewShare = rootView.findViewById(id);
      if (tip3ViewShare == null) {
        break missingId;
      }

      id = R.id.tip4_view_share;
      TextView tip4ViewShare = rootView.findViewById(id);
      if (tip4ViewShare == null) {
        break missingId;
      }

      id = R.id.title_length_view_share;
      TextView titleLengthViewShare = rootView.findViewById(id);
      if (titleLengthViewShare == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null views.
      return new ViewShareBinding((ConstraintLayout) rootView, avatarViewShare, container2ViewShare,
          containerViewShare, dataCountViewShare, dataDayViewShare, dataLengthViewShare,
          divide1ViewShare, divide2ViewShare, nameViewShare, qrCodeViewShare, shareBackground,
          tagViewShare, textView22, textView23, tip1ViewShare, tip2ViewShare, tip3ViewShare,
          tip4ViewShare, titleLengthViewShare);
    }
    // getResourceName returns the full package:type/entry form. For example, if only
    // title_length_view_share is absent, the eighteen earlier lookups succeed and id is left as
    // R.id.title_length_view_share. The message then ends with id/title_length_view_share.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching by type see it as a null failure, not a
    // resource error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
