/*
 * Declares the data-binding holder for a VIP content row: two TextViews, an icon and a VipContent
 * value. The generated subclass implements setData. Instances come from inflate, which inflates
 * item_vip_content with the default or a given component, or from bind on a view already inflated
 * from that layout.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.bean.VipContent;

public abstract class ItemVipContentBinding extends ViewDataBinding {
  /**
   * In the subclass, textView7 receives the subtitle and vipTitle receives the title. vipIcon is
   * only held here and is not written by executeBindings.
   */
  @NonNull
  public final TextView textView7;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView vipTitle;

  /**
   * Null until setData runs; getData returns it as stored.
   */
  @Bindable
  protected VipContent mData;

  protected ItemVipContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView7, ImageView vipIcon, TextView vipTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView7 = textView7;
    this.vipIcon = vipIcon;
    this.vipTitle = vipTitle;
  }

  public abstract void setData(@Nullable VipContent data);

  @Nullable
  public VipContent getData() {
    return mData;
  }

  @NonNull
  public static ItemVipContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This form delegates with DataBindingUtil's default component, which is null if none was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVipContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVipContentBinding>inflateInternal(inflater, R.layout.item_vip_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVipContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVipContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVipContentBinding>inflateInternal(inflater, R.layout.item_vip_content, null, false, component);
  }

  public static ItemVipContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVipContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the generated class registered for
    // item_vip_content.
    return (ItemVipContentBinding)bind(component, view, R.layout.item_vip_content);
  }
}
