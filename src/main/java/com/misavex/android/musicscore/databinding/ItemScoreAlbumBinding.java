/*
 * Declares the data-binding type for the item_score_album layout: five views as final fields and
 * one bindable Subject variable, data. Callers get an instance from a static inflate or bind
 * overload, which routes to ViewDataBinding with this layout's ID, and then call setData.
 * ItemScoreAlbumBindingImpl turns that call into view updates. getData simply returns the stored
 * subject.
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

import com.lihang.ShadowLayout;
import com.like.LikeButton;
import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.bean.Subject;

public abstract class ItemScoreAlbumBinding extends ViewDataBinding {
@NonNull
public final ImageView image;

@NonNull
public final LikeButton likeButton;

/**
 * This is the layout root: ItemScoreAlbumBindingImpl passes bindings[0] here.
 */
@NonNull
public final ShadowLayout mShadowLayout;

@NonNull
public final TextView name;

@NonNull
public final TextView tag;

/**
 * Written by the subclass's setData, then read by getData and by executeBindings on the next
 * rebind.
 */
@Bindable
protected Subject mData;

/**
 * ItemScoreAlbumBindingImpl passes slots 3, 2, 0, 1 and 4 in this parameter order, so the order
 * must stay in step with that constructor.
 */
protected ItemScoreAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView image, LikeButton likeButton, ShadowLayout mShadowLayout, TextView name,
                                TextView tag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.likeButton = likeButton;
    this.mShadowLayout = mShadowLayout;
    this.name = name;
    this.tag = tag;
}

/**
 * Abstract so that the subclass can mark the variable dirty and schedule a rebind along with
 * storing it.
 */
public abstract void setData(@Nullable Subject data);


/**
 * Returns the last value given to setData, possibly null. Nothing is read back from the views.
 */
public Subject getData() {
    return mData;
}

@NonNull
public static ItemScoreAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
}


public static ItemScoreAlbumBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}


@Deprecated
public static ItemScoreAlbumBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal's result this binding type without a cast.
    // The layout ID decides which concrete binding is built.
    return ViewDataBinding.<ItemScoreAlbumBinding>inflateInternal(inflater, R.layout.item_score_album, root,
            attachToRoot, component);
}


@Deprecated
public static ItemScoreAlbumBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable Object component) {
    return ViewDataBinding.<ItemScoreAlbumBinding>inflateInternal(inflater, R.layout.item_score_album, null, false,
            component);
}


@NonNull
public static ItemScoreAlbumBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
}


@Deprecated
public static ItemScoreAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // Note the argument order, component then view then layout ID, which differs from this
    // method's own parameters.
    return (ItemScoreAlbumBinding)bind(component, view, R.layout.item_score_album);
}
}
