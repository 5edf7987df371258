/*
 * Wraps the search result category row, a FrameLayout holding an image, a LikeButton and a name
 * label, in one object with a field per view. bind fills the three fields in the order image, like
 * button, name, and throws naming the first one that is absent; both inflate overloads lead into
 * bind.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.like.LikeButton;
import com.misavex.android.musicscore.R;

public final class ItemSearchResultCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgSearchResult;

  /**
   * If the view at like_search_result is some class other than LikeButton, the assignment in bind
   * throws ClassCastException instead of reaching the missing-id path.
   */
  @NonNull
  public final LikeButton likeSearchResult;

  @NonNull
  public final TextView nameSearchResult;

  private ItemSearchResultCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgSearchResult, @NonNull LikeButton likeSearchResult,
      @NonNull TextView nameSearchResult) {
    this.rootView = rootView;
    this.imgSearchResult = imgSearchResult;
    this.likeSearchResult = likeSearchResult;
    this.nameSearchResult = nameSearchResult;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to size layout parameters; attachment is done by hand so the
    // returned binding wraps the row and not the parent.
    View root = inflater.inflate(R.layout.item_search_result_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      // If img_search_result is found but like_search_result is not, id holds
      // R.id.like_search_result at the break, and the message ends in id/like_search_result.
      id = R.id.img_search_result;
      ImageView imgSearchResult = rootView.findViewById(R.id.img_search_result);
      if (imgSearchResult == null) {
        break missingId;
      }

      id = R.id.like_search_result;
      LikeButton likeSearchResult = rootView.findViewById(R.id.like_search_result);
      if (likeSearchResult == null) {
        break missingId;
      }

      id = R.id.name_search_result;
      TextView nameSearchResult = rootView.findViewById(R.id.name_search_result);
      if (nameSearchResult == null) {
        break missingId;
      }

      // Casting to FrameLayout fails with ClassCastException if a different root type is passed
      // in.
      return new ItemSearchResultCategoryBinding((FrameLayout) rootView, imgSearchResult,
          likeSearchResult, nameSearchResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
