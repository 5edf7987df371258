/*
 * Declares the data-binding type for the item_recommond_search layout and holds its ImageView and
 * two TextViews as final fields. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's ID. Overloads without
 * a component pass DataBindingUtil.getDefaultComponent(). No bindable variable is declared.
 * ItemRecommondSearchBindingImpl finds the views and passes them up through the constructor.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;

public abstract class ItemRecommondSearchBinding extends ViewDataBinding {

/**
 * Views arrive in the order image, position, title. ItemRecommondSearchBindingImpl passes
 * bindings[3], [1] and [2] in that order, so changing this order breaks the mapping.
 */
protected ItemRecommondSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,ImageView imageView, TextView tvNumRanking, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchHotImage = imageView;
    this.searchPosition = tvNumRanking;
    this.searchTitle = textView;
}

public final ImageView searchHotImage;
public final TextView searchPosition;
public final TextView searchTitle;

public static ItemRecommondSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
}

@Deprecated
public static ItemRecommondSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                 Object component) {
    // inflateInternal builds the binding for the item_recommond_search layout ID. The cast holds
    // only if that binding is of this type.
    return (ItemRecommondSearchBinding)inflateInternal(inflater, R.layout.item_recommond_search, null, false, component);
}

@NonNull
public static ItemRecommondSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
    // root and attachToRoot are passed through unchanged, so attaching is done by inflateInternal
    // and not by this class.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}

@Deprecated
public static ItemRecommondSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot, @Nullable Object component) {
    return (ItemRecommondSearchBinding)inflateInternal(inflater, R.layout.item_recommond_search, root, attachToRoot, component);
}

public static ItemRecommondSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
}

@Deprecated
public static ItemRecommondSearchBinding bind(@NonNull View view,
                                              @Nullable Object component) {
    // Arguments follow ViewDataBinding.bind's order (component, view, layout ID), which differs
    // from the public overloads' order (view, component).
    return (ItemRecommondSearchBinding)bind(component, view, R.layout.item_recommond_search);
}
}
