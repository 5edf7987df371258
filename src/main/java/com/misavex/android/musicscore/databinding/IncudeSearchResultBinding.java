/*
 * Gives typed access to the four child views of the incude_search_result layout, an ImageView, two
 * Buttons and a TextView, with the ConstraintLayout root returned by getRoot. The inflate
 * overloads inflate that layout and pass the view to bind, which also accepts a view inflated
 * elsewhere. bind resolves each child by id in a fixed order and only builds the object when all
 * four exist, throwing with the first missing id otherwise.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class IncudeSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final Button searchRequest;

  @NonNull
  public final Button searchUpload;

  @NonNull
  public final TextView submitMuse;

  private IncudeSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView6, @NonNull Button searchRequest, @NonNull Button searchUpload,
      @NonNull TextView submitMuse) {
    this.rootView = rootView;
    this.imageView6 = imageView6;
    this.searchRequest = searchRequest;
    this.searchUpload = searchUpload;
    this.submitMuse = submitMuse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncudeSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout params are not applied and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncudeSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so only the explicit addView below attaches; with attachToParent
    // true the parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.incude_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncudeSearchResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id holding the id just tried, so a layout lacking
    // search_request and submit_muse reports search_request, which is checked first.
    missingId: {
      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.search_request;
      Button searchRequest = rootView.findViewById(id);
      if (searchRequest == null) {
        break missingId;
      }

      id = R.id.search_upload;
      Button searchUpload = rootView.findViewById(id);
      if (searchUpload == null) {
        break missingId;
      }

      id = R.id.submit_muse;
      TextView submitMuse = rootView.findViewById(id);
      if (submitMuse == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a ConstraintLayout makes
      // the cast throw ClassCastException.
      return new IncudeSearchResultBinding((ConstraintLayout) rootView, imageView6, searchRequest,
          searchUpload, submitMuse);
    }
    // getResourceName turns the id into its full name, ending in id/submit_muse for example, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
