/*
 * Binds the fragment_unlock_record layout, whose LinearLayout root must contain a RecyclerView
 * with id recycler_unlock_record. inflate builds the layout and hands it to bind. bind either
 * returns a binding holding the root and the list, or throws a NullPointerException naming the id
 * when the list is absent.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentUnlockRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerUnlockRecord;

  private FragmentUnlockRecordBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerUnlockRecord) {
    this.rootView = rootView;
    this.recyclerUnlockRecord = recyclerUnlockRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnlockRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnlockRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching is left to the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_unlock_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnlockRecordBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.recycler_unlock_record;
      RecyclerView recyclerUnlockRecord = rootView.findViewById(id);
      if (recyclerUnlockRecord == null) {
        break missingId;
      }

      // Reached only when the list was found; the cast fails if the layout root is another class.
      return new FragmentUnlockRecordBinding((LinearLayout) rootView, recyclerUnlockRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
