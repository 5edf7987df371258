/*
 * Gives typed access to the nine child views of the include_list_appbar layout, with its
 * LinearLayout root returned by getRoot. The inflate overloads inflate that layout and pass the
 * new view to bind; a view inflated elsewhere can go straight to bind. bind looks each child up by
 * id in a fixed order and builds the object only when every lookup succeeds, otherwise it throws
 * naming the id that failed. The object keeps only these view references, all set once in the
 * private constructor.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.view.MuseTimeClock;

public final class IncludeListAppbarBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot needs no cast; bind enforces that type when it builds the
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertToShare;

  @NonNull
  public final Button clockFgList;

  @NonNull
  public final TextView clockTipFgList;

  @NonNull
  public final TextView dataCountExercise;

  @NonNull
  public final TextView dataCountLength;

  @NonNull
  public final TextView dataCountScore;

  @NonNull
  public final Button moreExerciseList;

  @NonNull
  public final MuseTimeClock museClockFgList;

  @NonNull
  public final TextView textView8;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private IncludeListAppbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertToShare,
      @NonNull Button clockFgList, @NonNull TextView clockTipFgList,
      @NonNull TextView dataCountExercise, @NonNull TextView dataCountLength,
      @NonNull TextView dataCountScore, @NonNull Button moreExerciseList,
      @NonNull MuseTimeClock museClockFgList, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.alertToShare = alertToShare;
    this.clockFgList = clockFgList;
    this.clockTipFgList = clockTipFgList;
    this.dataCountExercise = dataCountExercise;
    this.dataCountLength = dataCountLength;
    this.dataCountScore = dataCountScore;
    this.moreExerciseList = moreExerciseList;
    this.museClockFgList = museClockFgList;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeListAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a container
    // and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeListAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout params and the
    // attach step below decides placement; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.include_list_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeListAppbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so when
    // several views are absent the first in this order is reported, for example alert_to_share
    // before clock_fg_list.
    missingId: {
      id = R.id.alert_to_share;
      ImageView alertToShare = rootView.findViewById(id);
      if (alertToShare == null) {
        break missingId;
      }

      id = R.id.clock_fg_list;
      Button clockFgList = rootView.findViewById(id);
      if (clockFgList == null) {
        break missingId;
      }

      id = R.id.clock_tip_fg_list;
      TextView clockTipFgList = rootView.findViewById(id);
      if (clockTipFgList == null) {
        break missingId;
      }

      id = R.id.data_count_exercise;
      TextView dataCountExercise = rootView.findViewById(id);
      if (dataCountExercise == null) {
        break missingId;
      }

      id = R.id.data_count_length;
      TextView dataCountLength = rootView.findViewById(id);
      if (dataCountLength == null) {
        break missingId;
      }

      id = R.id.data_count_score;
      TextView dataCountScore = rootView.findViewById(id);
      if (dataCountScore == null) {
        break missingId;
      }

      id = R.id.more_exercise_list;
      Button moreExerciseList = rootView.findViewById(id);
      if (moreExerciseList == null) {
        break missingId;
      }

      id = R.id.muse_clock_fg_list;
      MuseTimeClock museClockFgList = rootView.findViewById(id);
      if (museClockFgList == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new IncludeListAppbarBinding((LinearLayout) rootView, alertToShare, clockFgList,
          clockTipFgList, dataCountExercise, dataCountLength, dataCountScore, moreExerciseList,
          museClockFgList, textView8);
    }
    // getResourceName gives the full package:id/entry form, so a missing clock_fg_list yields a
    // message ending in id/clock_fg_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
