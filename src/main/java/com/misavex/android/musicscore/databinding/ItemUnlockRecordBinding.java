/*
 * Declares the data-binding holder for one unlock-record list row. It exposes the row's five views
 * and an UnLock value, and the generated subclass supplies setData and the text updates. Callers
 * get an instance from inflate, which inflates the item_unlock_record layout, or from bind, which
 * wraps a view already inflated from that layout. Both use the data binding default component
 * unless a component is passed in.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.bean.UnLock;

public abstract class ItemUnlockRecordBinding extends ViewDataBinding {
  @NonNull
  public final View dividerLine;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView title;

  /**
   * Current row value, read back by getData and, in the generated subclass, by executeBindings. It
   * is null until setData is called.
   */
  @Bindable
  protected UnLock mData;

  protected ItemUnlockRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerLine, LinearLayout linearLayout4, TextView subtitle, TextView timeText,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLine = dividerLine;
    this.linearLayout4 = linearLayout4;
    this.subtitle = subtitle;
    this.timeText = timeText;
    this.title = title;
  }

  /**
   * The generated subclass implements this by storing the value, marking it dirty and scheduling a
   * rebind. It does not update the views right away.
   */
  public abstract void setData(@Nullable UnLock data);

  @Nullable
  public UnLock getData() {
    return mData;
  }

  @NonNull
  public static ItemUnlockRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUnlockRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the library adds the inflated row to root. The returned binding
    // still refers to the row's own views.
    return ViewDataBinding.<ItemUnlockRecordBinding>inflateInternal(inflater, R.layout.item_unlock_record, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUnlockRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUnlockRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUnlockRecordBinding>inflateInternal(inflater, R.layout.item_unlock_record, null, false, component);
  }

  public static ItemUnlockRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUnlockRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the generated class registered for
    // item_unlock_record.
    return (ItemUnlockRecordBinding)bind(component, view, R.layout.item_unlock_record);
  }
}
