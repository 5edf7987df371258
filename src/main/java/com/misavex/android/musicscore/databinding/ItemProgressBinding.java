/*
 * Binds the item_progress layout: a LinearLayout root holding a SeekBar and two TextViews, start
 * and end. bind looks them up in the order end, seekbar, start, and the first one missing ends the
 * search with a NullPointerException that names its resource ID.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemProgressBinding implements ViewBinding {

 @NonNull
 private final LinearLayout rootView;

@NonNull
 public final TextView end;

@NonNull
 public final SeekBar seekbar;

@NonNull
 public final TextView start;

private ItemProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView end,
                             @NonNull SeekBar seekbar, @NonNull TextView start) {
 this.rootView = rootView;
 this.end = end;
 this.seekbar = seekbar;
 this.start = start;
}


@Override
public LinearLayout getRoot() {
 return rootView;
}

 @NonNull
 public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

 @NonNull
 public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent only supplies layout parameters here. Attaching is left to addView below, which
  // needs a non-null parent when attachToParent is true.
  View root = inflater.inflate(R.layout.item_progress, parent, false);
  if (attachToParent) {
   parent.addView(root);
  }
  return bind(root);
}

 @NonNull
 public static ItemProgressBinding bind(@NonNull View rootView) {
  // id tracks the ID being looked up, so the error names the first missing view. If both end and
  // start are absent, only end is reported.
  int id;
  missingId:
  {
   id = R.id.end;
   TextView end = rootView.findViewById(R.id.end);
   if (end == null) {
    break missingId;
   }

   id = R.id.seekbar;
   SeekBar seekbar = rootView.findViewById(R.id.seekbar);
   if (seekbar == null) {
    break missingId;
   }

   id = R.id.start;
   TextView start = rootView.findViewById(R.id.start);
   if (start == null) {
    break missingId;
   }

   // Reached only when all three views are found. The root must be a LinearLayout or the cast
   // throws.
   return new ItemProgressBinding((LinearLayout) rootView, end, seekbar, start);
  }
  // On failure the numeric ID becomes its resource name for the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
