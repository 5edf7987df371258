/*
 * Binds the fragment_change_name layout, a LinearLayout root with a button, a text field and a
 * toolbar; inflate builds the tree and bind finds the three views by id before creating the
 * holder.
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

public final class FragmentChangeNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButtonCn;

  @NonNull
  public final EditText editTextCn;

  /**
   * This is the platform android.widget.Toolbar, not the AppCompat class; the view with id
   * tool_bar_cn must be this class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolBarCn;

  private FragmentChangeNameBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmButtonCn, @NonNull EditText editTextCn, @NonNull Toolbar toolBarCn) {
    this.rootView = rootView;
    this.confirmButtonCn = confirmButtonCn;
    this.editTextCn = editTextCn;
    this.toolBarCn = toolBarCn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching, if requested, is done by the branch
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first missing view wins: a layout without edit_text_cn and tool_bar_cn reports
    // edit_text_cn, the second lookup.
    missingId: {
      id = R.id.confirm_button_cn;
      Button confirmButtonCn = rootView.findViewById(id);
      if (confirmButtonCn == null) {
        break missingId;
      }

      id = R.id.edit_text_cn;
      EditText editTextCn = rootView.findViewById(id);
      if (editTextCn == null) {
        break missingId;
      }

      id = R.id.tool_bar_cn;
      Toolbar toolBarCn = rootView.findViewById(id);
      if (toolBarCn == null) {
        break missingId;
      }

      // Only reached once all three views are found; a root that is not a LinearLayout throws
      // ClassCastException at the cast.
      return new FragmentChangeNameBinding((LinearLayout) rootView, confirmButtonCn, editTextCn,
          toolBarCn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
