/*
 * Declares the data-binding type for the item_score layout: six views as final fields and one
 * bindable Score variable, data. The static overloads either inflate item_score or bind an
 * existing view, routing through ViewDataBinding with the default component when none is given.
 * setData, implemented in ItemScoreBindingImpl, is what moves a Score's fields into the title, the
 * subtitle and the like button. getData returns the stored score.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.like.LikeButton;
import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.bean.Score;

public abstract class ItemScoreBinding extends ViewDataBinding {
@NonNull
public final TextView audioTag1;

@NonNull
public final TextView audioTag2;

@NonNull
public final View dividerLine;

@NonNull
public final LikeButton likeButton;

@NonNull
public final TextView subtitle;

@NonNull
public final TextView title;

/**
 * Set by the subclass's setData and read by executeBindings when the pending rebind runs.
 */
@Bindable
protected Score mData;

/**
 * ItemScoreBindingImpl passes slots 4, 5, 6, 3, 2 and 1 in this order. The root is not among them.
 */
protected ItemScoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           TextView audioTag1, TextView audioTag2, View dividerLine, LikeButton likeButton,
                           TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioTag1 = audioTag1;
    this.audioTag2 = audioTag2;
    this.dividerLine = dividerLine;
    this.likeButton = likeButton;
    this.subtitle = subtitle;
    this.title = title;
}

/**
 * Abstract so that the implementation can flag the variable dirty and request a rebind when
 * storing it.
 */
public abstract void setData(@Nullable Score data);


/**
 * Returns the last value given to setData, possibly null.
 */
public Score getData() {
    return mData;
}

@NonNull
public static ItemScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
}


public static ItemScoreBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with attachToRoot false gives a detached view. Attaching with a null root is the
    // caller's error.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}


@Deprecated
public static ItemScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                       boolean attachToRoot, @Nullable Object component) {
    // The layout ID selects the concrete binding, and the explicit type argument gives the result
    // this type.
    return ViewDataBinding.<ItemScoreBinding>inflateInternal(inflater, R.layout.item_score, root,
            attachToRoot, component);
}


@Deprecated
public static ItemScoreBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable Object component) {
    return ViewDataBinding.<ItemScoreBinding>inflateInternal(inflater, R.layout.item_score, null, false,
            component);
}


@NonNull
public static ItemScoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
}


@Deprecated
public static ItemScoreBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind takes component, view and layout ID, in an order that differs from this
    // method's parameters.
    return (ItemScoreBinding)bind(component, view, R.layout.item_score);
}
}
