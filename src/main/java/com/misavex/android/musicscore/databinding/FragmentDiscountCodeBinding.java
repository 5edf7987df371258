/*
 * Binds the fragment_discount_code layout, a LinearLayout root holding a confirm button, a text
 * field and a toolbar, to typed final fields. inflate creates the layout and forwards its root to
 * bind, which looks the three children up in a fixed order. The binding is built only if all three
 * are found; otherwise bind throws with the first missing id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentDiscountCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButtonDc;

  @NonNull
  public final EditText editTextDc;

  @NonNull
  public final Toolbar toolBarDc;

  private FragmentDiscountCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmButtonDc, @NonNull EditText editTextDc, @NonNull Toolbar toolBarDc) {
    this.rootView = rootView;
    this.confirmButtonDc = confirmButtonDc;
    this.editTextDc = editTextDc;
    this.toolBarDc = toolBarDc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscountCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscountCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; attachment happens through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discount_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscountCodeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // If this first lookup fails, id already equals R.id.confirm_button_dc when the break runs,
      // so that name goes into the exception.
      id = R.id.confirm_button_dc;
      Button confirmButtonDc = rootView.findViewById(id);
      if (confirmButtonDc == null) {
        break missingId;
      }

      id = R.id.edit_text_dc;
      EditText editTextDc = rootView.findViewById(id);
      if (editTextDc == null) {
        break missingId;
      }

      id = R.id.toolBar_dc;
      Toolbar toolBarDc = rootView.findViewById(id);
      if (toolBarDc == null) {
        break missingId;
      }

      return new FragmentDiscountCodeBinding((LinearLayout) rootView, confirmButtonDc, editTextDc,
          toolBarDc);
    }
    // Reached only after a break; the successful path returns inside the block, so the name lookup
    // costs nothing when all views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
