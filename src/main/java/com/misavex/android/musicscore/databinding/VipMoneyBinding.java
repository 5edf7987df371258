/*
 * Binds the vip_money layout: a LinearLayout root holding nine TextViews and three LinearLayouts,
 * all found by id in bind and kept in final fields. The ids form three sets prefixed month1,
 * month3 and month12, each with a name, a price and an avg_price TextView, plus the LinearLayouts
 * vip_1_month, vip_3_month and vip_12_month. Both inflate overloads hand the view to bind, and the
 * constructor runs only once all twelve lookups succeed.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

/**
 * Immutable once built: callers read the public fields and may change the views' content, but
 * never the references.
 */
public final class VipMoneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView month12AvgPrice;

  @NonNull
  public final TextView month12Name;

  @NonNull
  public final TextView month12Price;

  @NonNull
  public final TextView month1AvgPrice;

  @NonNull
  public final TextView month1Name;

  @NonNull
  public final TextView month1Price;

  @NonNull
  public final TextView month3AvgPrice;

  @NonNull
  public final TextView month3Name;

  @NonNull
  public final TextView month3Price;

  @NonNull
  public final LinearLayout vip12Month;

  @NonNull
  public final LinearLayout vip1Month;

  @NonNull
  public final LinearLayout vip3Month;

  /**
   * Takes twelve child parameters, nine of them TextView; their order must match the bind call,
   * since a swap between same-typed parameters compiles but binds the wrong view to a field.
   */
  private VipMoneyBinding(@NonNull LinearLayout rootView, @NonNull TextView month12AvgPrice,
      @NonNull TextView month12Name, @NonNull TextView month12Price,
      @NonNull TextView month1AvgPrice, @NonNull TextView month1Name,
      @NonNull TextView month1Price, @NonNull TextView month3AvgPrice,
      @NonNull TextView month3Name, @NonNull TextView month3Price, @NonNull LinearLayout vip12Month,
      @NonNull LinearLayout vip1Month, @NonNull LinearLayout vip3Month) {
    this.rootView = rootView;
    this.month12AvgPrice = month12AvgPrice;
    this.month12Name = month12Name;
    this.month12Price = month12Price;
    this.month1AvgPrice = month1AvgPrice;
    this.month1Name = month1Name;
    this.month1Price = month1Price;
    this.month3AvgPrice = month3AvgPrice;
    this.month3Name = month3Name;
    this.month3Price = month3Price;
    this.vip12Month = vip12Month;
    this.vip1Month = vip1Month;
    this.vip3Month = vip3Month;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root by hand when attachToParent is true, which needs a
   * non-null parent; a given parent still shapes the root's LayoutParams.
   */
  @NonNull
  public static VipMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search rootView and all its descendants. The root must itself be a LinearLayout for
   * the final cast, and each child must match its declared class or its assignment throws
   * ClassCastException.
   */
  @NonNull
  public static VipMoneyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // Lookups run through the month12 ids, then month1, then month3, then the three containers.
      // When several are missing, the exception names the first in this order: for example, with
      // both month3_price and vip_1_month absent, id stops at R.id.month3_price.
      id = R.id.month12_avg_price;
      TextView month12AvgPrice = rootView.findViewById(id);
      if (month12AvgPrice == null) {
        break missingId;
      }

      id = R.id.month12_name;
      TextView month12Name = rootView.findViewById(id);
      if (month12Name == null) {
        break missingId;
      }

      id = R.id.month12_price;
      TextView month12Price = rootView.findViewById(id);
      if (month12Price == null) {
        break missingId;
      }

      id = R.id.month1_avg_price;
      TextView month1AvgPrice = rootView.findViewById(id);
      if (month1AvgPrice == null) {
        break missingId;
      }

      id = R.id.month1_name;
      TextView month1Name = rootView.findViewById(id);
      if (month1Name == null) {
        break missingId;
      }

      id = R.id.month1_price;
      TextView month1Price = rootView.findViewById(id);
      if (month1Price == null) {
        break missingId;
      }

      id = R.id.month3_avg_price;
      TextView month3AvgPrice = rootView.findViewById(id);
      if (month3AvgPrice == null) {
        break missingId;
      }

      id = R.id.month3_name;
      TextView month3Name = rootView.findViewById(id);
      if (month3Name == null) {
        break missingId;
      }

      id = R.id.month3_price;
      TextView month3Price = rootView.findViewById(id);
      if (month3Price == null) {
        break missingId;
      }

      id = R.id.vip_12_month;
      LinearLayout vip12Month = rootView.findViewById(id);
      if (vip12Month == null) {
        break missingId;
      }

      id = R.id.vip_1_month;
      LinearLayout vip1Month = rootView.findViewById(id);
      if (vip1Month == null) {
        break missingId;
      }

      id = R.id.vip_3_month;
      LinearLayout vip3Month = rootView.findViewById(id);
      if (vip3Month == null) {
        break missingId;
      }

      // Reached only with all twelve references non-null.
      return new VipMoneyBinding((LinearLayout) rootView, month12AvgPrice, month12Name, month12Price,
          month1AvgPrice, month1Name, month1Price, month3AvgPrice, month3Name, month3Price,
          vip12Month, vip1Month, vip3Month);
    }
    // Turns the int id held since the break back into its resource name, so the message names the
    // missing view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
