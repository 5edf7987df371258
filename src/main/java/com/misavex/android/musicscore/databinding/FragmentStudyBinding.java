/*
 * Holds typed references to the views of the fragment_study layout so callers reach them as fields
 * instead of repeated lookups. Either inflate overload builds the layout and passes its root to
 * bind. bind looks up each required view by id, hands the four block views to
 * ItemStudyBlockBinding.bind, and stores the results in an instance whose fields never change. A
 * missing view stops bind with a NullPointerException naming that id, so a caller never receives a
 * partly filled binding.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentStudyBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it is given to LinearLayout, so the layout's top view
   * must be of that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the four ItemStudyBlockBinding fields wraps one block view that bind found by its own
   * id.
   */
  @NonNull
  public final ItemStudyBlockBinding dataBeforeFgStudy;

  @NonNull
  public final ItemStudyBlockBinding dataHistoryFgStudy;

  @NonNull
  public final ItemStudyBlockBinding dataLastFgStudy;

  @NonNull
  public final ItemStudyBlockBinding dataTodayFgStudy;

  @NonNull
  public final ScrollView scrollViewStudy;

  @NonNull
  public final TextView tipFgStudy;

  private FragmentStudyBinding(@NonNull LinearLayout rootView,
      @NonNull ItemStudyBlockBinding dataBeforeFgStudy,
      @NonNull ItemStudyBlockBinding dataHistoryFgStudy,
      @NonNull ItemStudyBlockBinding dataLastFgStudy,
      @NonNull ItemStudyBlockBinding dataTodayFgStudy, @NonNull ScrollView scrollViewStudy,
      @NonNull TextView tipFgStudy) {
    this.rootView = rootView;
    this.dataBeforeFgStudy = dataBeforeFgStudy;
    this.dataHistoryFgStudy = dataHistoryFgStudy;
    this.dataLastFgStudy = dataLastFgStudy;
    this.dataTodayFgStudy = dataTodayFgStudy;
    this.scrollViewStudy = scrollViewStudy;
    this.tipFgStudy = tipFgStudy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the parent is still passed so the inflater can build layout
    // parameters for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_study, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudyBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Lookups run in field order and stop at the first absent view. For example, if the before,
    // history and last blocks are found but the today block is not, id is left at
    // R.id.data_today_fgStudy and only that name reaches the error.
    missingId: {
      id = R.id.data_before_fgStudy;
      View dataBeforeFgStudy = rootView.findViewById(id);
      if (dataBeforeFgStudy == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates at once, before the later ids are checked.
      ItemStudyBlockBinding binding_dataBeforeFgStudy = ItemStudyBlockBinding.bind(dataBeforeFgStudy);

      id = R.id.data_history_fgStudy;
      View dataHistoryFgStudy = rootView.findViewById(id);
      if (dataHistoryFgStudy == null) {
        break missingId;
      }
      ItemStudyBlockBinding binding_dataHistoryFgStudy = ItemStudyBlockBinding.bind(dataHistoryFgStudy);

      id = R.id.data_last_fgStudy;
      View dataLastFgStudy = rootView.findViewById(id);
      if (dataLastFgStudy == null) {
        break missingId;
      }
      ItemStudyBlockBinding binding_dataLastFgStudy = ItemStudyBlockBinding.bind(dataLastFgStudy);

      id = R.id.data_today_fgStudy;
      View dataTodayFgStudy = rootView.findViewById(id);
      if (dataTodayFgStudy == null) {
        break missingId;
      }
      ItemStudyBlockBinding binding_dataTodayFgStudy = ItemStudyBlockBinding.bind(dataTodayFgStudy);

      id = R.id.scrollView_study;
      // The lookup's return type follows the variable, so a view with this id but a different
      // class fails with ClassCastException instead of the missing-view error.
      ScrollView scrollViewStudy = rootView.findViewById(id);
      if (scrollViewStudy == null) {
        break missingId;
      }

      id = R.id.tip_fgStudy;
      TextView tipFgStudy = rootView.findViewById(id);
      if (tipFgStudy == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new FragmentStudyBinding((LinearLayout) rootView, binding_dataBeforeFgStudy,
          binding_dataHistoryFgStudy, binding_dataLastFgStudy, binding_dataTodayFgStudy,
          scrollViewStudy, tipFgStudy);
    }
    // getResourceName turns the numeric id into its resource name for a readable message; it runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
