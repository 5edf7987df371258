/*
 * Declares the data-binding type for fragment_order: seven typed child references plus the
 * CommonViewModel variable, with setVm left to a subclass that pushes vm values into the views.
 * Every inflate and bind entry point ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_order. The overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.vm.CommonViewModel;

public abstract class FragmentOrderBinding extends ViewDataBinding {
  @Bindable
  protected CommonViewModel mVm;

  @NonNull
  public final DialogChoosePayBinding gopayLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final Toolbar toolBarOrder;

  @NonNull
  public final ViewSwitcher viewSwitcherVip;

  @NonNull
  public final WebView vipWeb;

  @NonNull
  public final TextView webFragmentTitle;

  /**
   * _localFieldCount is how many observable fields the subclass may register listeners on; it is
   * handed unchanged to ViewDataBinding.
   */
  protected FragmentOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DialogChoosePayBinding gopayLayout, ProgressBar progressBar, ProgressBar progressLoading,
      Toolbar toolBarOrder, ViewSwitcher viewSwitcherVip, WebView vipWeb,
      TextView webFragmentTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gopayLayout = gopayLayout;
    this.progressBar = progressBar;
    this.progressLoading = progressLoading;
    this.toolBarOrder = toolBarOrder;
    this.viewSwitcherVip = viewSwitcherVip;
    this.vipWeb = vipWeb;
    this.webFragmentTitle = webFragmentTitle;
  }

  /**
   * The implementation must store vm in mVm and schedule a rebind so the views reflect it.
   */
  public abstract void setVm(@Nullable CommonViewModel vm);

  @Nullable
  public CommonViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the component overload below, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_order and returns the binding created for it; the
    // type argument fixes the result to this class.
    return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, R.layout.fragment_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root is returned detached, without parent layout params.
    return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, R.layout.fragment_order, null, false, component);
  }

  @NonNull
  public static FragmentOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding produced for R.layout.fragment_order being a
    // FragmentOrderBinding; view must be the root of that layout.
    return (FragmentOrderBinding)bind(component, view, R.layout.fragment_order);
  }
}
