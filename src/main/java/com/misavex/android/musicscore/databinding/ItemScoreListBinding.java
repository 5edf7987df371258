/*
 * Holds typed references to the views of the score list item layout and the Score they display,
 * for use with the data binding library. A subclass receives the seven views through the
 * constructor and must implement setData to store the Score and schedule a refresh. getData
 * returns whatever was last stored. Every static inflate and bind overload ends in a
 * ViewDataBinding call tied to R.layout.item_score_list, and the overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.like.LikeButton;
import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.bean.Score;

public abstract class ItemScoreListBinding extends ViewDataBinding {
  @NonNull
  public final TextView audioListTag1;

  @NonNull
  public final TextView audioListTag2;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView dividerLayout;

  @NonNull
  public final LikeButton likeScoreDrawer;

  @NonNull
  public final TextView nameScoreDrawer;

  @NonNull
  public final ImageButton shareScoreDrawer;

  /**
   * Last Score handed to setData. It is null until one is set, and getData returns it unchanged.
   */
  @Bindable
  protected Score mData;

  /**
   * The views arrive already resolved from the inflated layout, and the first three arguments are
   * passed straight to ViewDataBinding.
   */
  protected ItemScoreListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView audioListTag1, TextView audioListTag2, ConstraintLayout contentLayout,
      TextView dividerLayout, LikeButton likeScoreDrawer, TextView nameScoreDrawer,
      ImageButton shareScoreDrawer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioListTag1 = audioListTag1;
    this.audioListTag2 = audioListTag2;
    this.contentLayout = contentLayout;
    this.dividerLayout = dividerLayout;
    this.likeScoreDrawer = likeScoreDrawer;
    this.nameScoreDrawer = nameScoreDrawer;
    this.shareScoreDrawer = shareScoreDrawer;
  }

  /**
   * Implementations store the Score and mark the views for refresh. A null Score is accepted by
   * the signature.
   */
  public abstract void setData(@Nullable Score data);

  @Nullable
  public Score getData() {
    return mData;
  }

  @NonNull
  public static ItemScoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_score_list through ViewDataBinding, which returns the binding
    // instance that matches the inflated root.
    return ViewDataBinding.<ItemScoreListBinding>inflateInternal(inflater, R.layout.item_score_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false for attach, so the returned root is detached and gets no layout
    // params from a parent.
    return ViewDataBinding.<ItemScoreListBinding>inflateInternal(inflater, R.layout.item_score_list, null, false, component);
  }

  public static ItemScoreListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScoreListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.item_score_list; the bind call is given
    // that layout id.
    return (ItemScoreListBinding)bind(component, view, R.layout.item_score_list);
  }
}
