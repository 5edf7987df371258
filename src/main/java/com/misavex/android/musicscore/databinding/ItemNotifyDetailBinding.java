/*
 * Wraps the item_notify_detail layout, a ConstraintLayout root with ten child views (two Buttons,
 * an ImageView, four TextViews, a FrameLayout and two plain Views) exposed as typed fields.
 * Callers obtain an instance either from inflate, which builds the tree and then calls bind, or
 * from bind on a tree they already hold. bind resolves all ten ids one by one in a fixed order and
 * builds the binding only if every lookup succeeds. The private constructor stores the references
 * and nothing else, so the binding reflects whatever views were found at bind time.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemNotifyDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button agreeItemNotify;

  @NonNull
  public final ImageView avatarFgNotify;

  /**
   * Typed as a plain View, so only View operations such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View borderFgNotify;

  @NonNull
  public final TextView hintFgNotify;

  /**
   * Also a plain View. The binding gives it no more specific type, so callers must cast if they
   * need more.
   */
  @NonNull
  public final View marginFgNotify;

  @NonNull
  public final TextView msgFgNotify;

  @NonNull
  public final TextView nameItemNotify;

  @NonNull
  public final Button refuseItemNotify;

  /**
   * A FrameLayout container, so callers can add or swap child views inside it.
   */
  @NonNull
  public final FrameLayout switchFgNotify;

  @NonNull
  public final TextView timeItemNotify;

  /**
   * Parameter order follows the id order used in bind, not the layout's visual order.
   */
  private ItemNotifyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button agreeItemNotify, @NonNull ImageView avatarFgNotify,
      @NonNull View borderFgNotify, @NonNull TextView hintFgNotify, @NonNull View marginFgNotify,
      @NonNull TextView msgFgNotify, @NonNull TextView nameItemNotify,
      @NonNull Button refuseItemNotify, @NonNull FrameLayout switchFgNotify,
      @NonNull TextView timeItemNotify) {
    this.rootView = rootView;
    this.agreeItemNotify = agreeItemNotify;
    this.avatarFgNotify = avatarFgNotify;
    this.borderFgNotify = borderFgNotify;
    this.hintFgNotify = hintFgNotify;
    this.marginFgNotify = marginFgNotify;
    this.msgFgNotify = msgFgNotify;
    this.nameItemNotify = nameItemNotify;
    this.refuseItemNotify = refuseItemNotify;
    this.switchFgNotify = switchFgNotify;
    this.timeItemNotify = timeItemNotify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotifyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotifyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, because attachToRoot is false. The view is
    // attached just when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.item_notify_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotifyDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With ten lookups, the order decides which id is reported. The checks run in id order from
    // agree_item_notify to time_item_notify and stop at the first failure. For example, if every
    // view is present except switch_fg_notify, id holds switch_fg_notify at the break. The
    // remaining lookup for time_item_notify never runs, and the exception names switch_fg_notify.
    missingId: {
      id = R.id.agree_item_notify;
      Button agreeItemNotify = rootView.findViewById(id);
      if (agreeItemNotify == null) {
        break missingId;
      }

      id = R.id.avatar_fg_notify;
      ImageView avatarFgNotify = rootView.findViewById(id);
      if (avatarFgNotify == null) {
        break missingId;
      }

      id = R.id.border_fg_notify;
      // Declared as View, so any view class under border_fg_notify is accepted and only its
      // absence can fail.
      View borderFgNotify = rootView.findViewById(id);
      if (borderFgNotify == null) {
        break missingId;
      }

      id = R.id.hint_fg_notify;
      TextView hintFgNotify = rootView.findViewById(id);
      if (hintFgNotify == null) {
        break missingId;
      }

      id = R.id.margin_fg_notify;
      View marginFgNotify = rootView.findViewById(id);
      if (marginFgNotify == null) {
        break missingId;
      }

      id = R.id.msg_fg_notify;
      TextView msgFgNotify = rootView.findViewById(id);
      if (msgFgNotify == null) {
        break missingId;
      }

      id = R.id.name_item_notify;
      TextView nameItemNotify = rootView.findViewById(id);
      if (nameItemNotify == null) {
        break missingId;
      }

      id = R.id.refuse_item_notify;
      Button refuseItemNotify = rootView.findViewById(id);
      if (refuseItemNotify == null) {
        break missingId;
      }

      id = R.id.switch_fg_notify;
      // The FrameLayout type is checked here. A view of another class under switch_fg_notify
      // throws ClassCastException rather than breaking out.
      FrameLayout switchFgNotify = rootView.findViewById(id);
      if (switchFgNotify == null) {
        break missingId;
      }

      id = R.id.time_item_notify;
      TextView timeItemNotify = rootView.findViewById(id);
      if (timeItemNotify == null) {
        break missingId;
      }

      // The binding is created only after all ten lookups succeed, and the root must be a
      // ConstraintLayout for the cast.
      return new ItemNotifyDetailBinding((ConstraintLayout) rootView, agreeItemNotify,
          avatarFgNotify, borderFgNotify, hintFgNotify, marginFgNotify, msgFgNotify,
          nameItemNotify, refuseItemNotify, switchFgNotify, timeItemNotify);
    }
    // getResourceName turns the failing numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
