/*
 * Gives typed access to the eleven child views of the include_score_bluetooth layout, including
 * the custom AdjustDistanceView, two nested ConstraintLayouts, three ImageButtons and two Buttons,
 * with the ConstraintLayout root returned by getRoot. Both inflate overloads end in bind, which is
 * also the entry point for a view already inflated elsewhere. bind resolves every child by id in a
 * fixed order and only builds the object once all eleven are found; the first absent id stops the
 * lookup and is reported in a NullPointerException. Fields are final and set once in the private
 * constructor.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.AdjustDistanceView;

public final class IncludeScoreBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdjustDistanceView adjustView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ConstraintLayout bluetoothAdjustLayout;

  @NonNull
  public final ConstraintLayout bluetoothToolabrLayout;

  @NonNull
  public final Button confirmDistance;

  @NonNull
  public final ImageButton drag;

  @NonNull
  public final LinearLayout itemBack;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ImageButton query;

  @NonNull
  public final Button resetDistance;

  /**
   * Private so the only way in is bind, which guarantees all twelve arguments are non-null.
   */
  private IncludeScoreBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdjustDistanceView adjustView, @NonNull ImageButton back,
      @NonNull ConstraintLayout bluetoothAdjustLayout,
      @NonNull ConstraintLayout bluetoothToolabrLayout, @NonNull Button confirmDistance,
      @NonNull ImageButton drag, @NonNull LinearLayout itemBack, @NonNull ImageView itemImage,
      @NonNull TextView itemTitle, @NonNull ImageButton query, @NonNull Button resetDistance) {
    this.rootView = rootView;
    this.adjustView = adjustView;
    this.back = back;
    this.bluetoothAdjustLayout = bluetoothAdjustLayout;
    this.bluetoothToolabrLayout = bluetoothToolabrLayout;
    this.confirmDistance = confirmDistance;
    this.drag = drag;
    this.itemBack = itemBack;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
    this.query = query;
    this.resetDistance = resetDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeScoreBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout attributes on the layout's root are not applied as
    // layout params until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeScoreBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so attaching happens only through the explicit addView
    // below; a parent given with attachToParent false still supplies layout params but the view
    // stays detached.
    View root = inflater.inflate(R.layout.include_score_bluetooth, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeScoreBluetoothBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block is exited early on the first null lookup with id left at that view's id; lookups
    // stop there, so later views are not checked and a layout missing both back and query reports
    // only back.
    missingId: {
      id = R.id.adjustView;
      AdjustDistanceView adjustView = rootView.findViewById(id);
      if (adjustView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bluetooth_adjust_layout;
      ConstraintLayout bluetoothAdjustLayout = rootView.findViewById(id);
      if (bluetoothAdjustLayout == null) {
        break missingId;
      }

      id = R.id.bluetooth_toolabr_layout;
      ConstraintLayout bluetoothToolabrLayout = rootView.findViewById(id);
      if (bluetoothToolabrLayout == null) {
        break missingId;
      }

      id = R.id.confirm_distance;
      Button confirmDistance = rootView.findViewById(id);
      if (confirmDistance == null) {
        break missingId;
      }

      id = R.id.drag;
      ImageButton drag = rootView.findViewById(id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.item_back;
      LinearLayout itemBack = rootView.findViewById(id);
      if (itemBack == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.query;
      ImageButton query = rootView.findViewById(id);
      if (query == null) {
        break missingId;
      }

      id = R.id.reset_distance;
      Button resetDistance = rootView.findViewById(id);
      if (resetDistance == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new IncludeScoreBluetoothBinding((ConstraintLayout) rootView, adjustView, back,
          bluetoothAdjustLayout, bluetoothToolabrLayout, confirmDistance, drag, itemBack, itemImage,
          itemTitle, query, resetDistance);
    }
    // Converts the numeric id into its resource name, for example a name ending in
    // id/reset_distance, so the message identifies the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
