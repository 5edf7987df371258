/*
 * Holds typed references to the views of the fragment_share layout under a FrameLayout root. Most
 * of them are plain views such as buttons, images, texts, dividers, a RecyclerView, a ScrollView
 * and a Toolbar. Two children are included layouts that are wrapped in their own bindings,
 * ViewShareDialogBinding and ViewShareBinding, so callers reach their inner views through those
 * objects. inflate builds the layout and passes the root to bind. bind resolves all eighteen
 * children in a fixed order and throws a NullPointerException naming the first id it cannot find.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Stores the binding of the included layout rather than the raw view, so the include's children
   * are reached as bottomShareInclude.someView.
   */
  @NonNull
  public final ViewShareDialogBinding bottomShareInclude;

  @NonNull
  public final Button btnFgShare;

  @NonNull
  public final ImageView closeShareImage;

  /**
   * Typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View containerFgShare;

  /**
   * Like bottomShareInclude, this stores the nested binding object built from the view found at
   * content_fg_share.
   */
  @NonNull
  public final ViewShareBinding contentFgShare;

  @NonNull
  public final TextView dataCountFgShare;

  @NonNull
  public final TextView dataDayFgShare;

  @NonNull
  public final TextView dataLengthFgShare;

  @NonNull
  public final View divide1FgShare;

  @NonNull
  public final View divide2FgShare;

  @NonNull
  public final ConstraintLayout layoutShare;

  @NonNull
  public final RecyclerView recyclerViewFgShare;

  @NonNull
  public final ImageView sbBanner;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final ConstraintLayout shareSegmentFgShare;

  @NonNull
  public final TextView surpassFgShare;

  @NonNull
  public final TextView titleFgShare;

  @NonNull
  public final Toolbar toolBarShare;

  private FragmentShareBinding(@NonNull FrameLayout rootView,
      @NonNull ViewShareDialogBinding bottomShareInclude, @NonNull Button btnFgShare,
      @NonNull ImageView closeShareImage, @NonNull View containerFgShare,
      @NonNull ViewShareBinding contentFgShare, @NonNull TextView dataCountFgShare,
      @NonNull TextView dataDayFgShare, @NonNull TextView dataLengthFgShare,
      @NonNull View divide1FgShare, @NonNull View divide2FgShare,
      @NonNull ConstraintLayout layoutShare, @NonNull RecyclerView recyclerViewFgShare,
      @NonNull ImageView sbBanner, @NonNull ScrollView scrollView2,
      @NonNull ConstraintLayout shareSegmentFgShare, @NonNull TextView surpassFgShare,
      @NonNull TextView titleFgShare, @NonNull Toolbar toolBarShare) {
    this.rootView = rootView;
    this.bottomShareInclude = bottomShareInclude;
    this.btnFgShare = btnFgShare;
    this.closeShareImage = closeShareImage;
    this.containerFgShare = containerFgShare;
    this.contentFgShare = contentFgShare;
    this.dataCountFgShare = dataCountFgShare;
    this.dataDayFgShare = dataDayFgShare;
    this.dataLengthFgShare = dataLengthFgShare;
    this.divide1FgShare = divide1FgShare;
    this.divide2FgShare = divide2FgShare;
    this.layoutShare = layoutShare;
    this.recyclerViewFgShare = recyclerViewFgShare;
    this.sbBanner = sbBanner;
    this.scrollView2 = scrollView2;
    this.shareSegmentFgShare = shareSegmentFgShare;
    this.surpassFgShare = surpassFgShare;
    this.titleFgShare = titleFgShare;
    this.toolBarShare = toolBarShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload that leaves the tree detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach set to false gets layout params from that parent and still
    // returns the inflated root, which bind requires. When attachToParent is true, parent must not
    // be null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource to report.
    int id;
    // Each check sets id first, so a break lands in the error path with the id of the view that
    // was not found. Checks follow field order, so the earliest absent view in that order is the
    // one reported.
    missingId: {
      id = R.id.bottom_share_include;
      View bottomShareInclude = rootView.findViewById(R.id.bottom_share_include);
      if (bottomShareInclude == null) {
        break missingId;
      }
      // The found include root is handed to the nested binding's own bind straight away. That
      // happens before any later lookup, so the nested binding is built even if a later view turns
      // out to be missing.
      ViewShareDialogBinding binding_bottomShareInclude = ViewShareDialogBinding.bind(bottomShareInclude);

      id = R.id.btn_fg_share;
      Button btnFgShare = rootView.findViewById(R.id.btn_fg_share);
      if (btnFgShare == null) {
        break missingId;
      }

      id = R.id.close_share_image;
      ImageView closeShareImage = rootView.findViewById(R.id.close_share_image);
      if (closeShareImage == null) {
        break missingId;
      }

      id = R.id.container_fg_share;
      View containerFgShare = rootView.findViewById(R.id.container_fg_share);
      if (containerFgShare == null) {
        break missingId;
      }

      id = R.id.content_fg_share;
      View contentFgShare = rootView.findViewById(R.id.content_fg_share);
      if (contentFgShare == null) {
        break missingId;
      }
      // Same pattern as bottom_share_include: the raw view at content_fg_share is wrapped at once,
      // and only the wrapper is kept.
      ViewShareBinding binding_contentFgShare = ViewShareBinding.bind(contentFgShare);

      id = R.id.data_count_fg_share;
      TextView dataCountFgShare = rootView.findViewById(R.id.data_count_fg_share);
      if (dataCountFgShare == null) {
        break missingId;
      }

      id = R.id.data_day_fg_share;
      TextView dataDayFgShare = rootView.findViewById(R.id.data_day_fg_share);
      if (dataDayFgShare == null) {
        break missingId;
      }

      id = R.id.data_length_fg_share;
      TextView dataLengthFgShare = rootView.findViewById(R.id.data_length_fg_share);
      if (dataLengthFgShare == null) {
        break missingId;
      }

      id = R.id.divide_1_fg_share;
      // The two dividers are checked as plain Views, so any view type in the layout under these
      // ids is accepted.
      View divide1FgShare = rootView.findViewById(R.id.divide_1_fg_share);
      if (divide1FgShare == null) {
        break missingId;
      }

      id = R.id.divide_2_fg_share;
      View divide2FgShare = rootView.findViewById(R.id.divide_2_fg_share);
      if (divide2FgShare == null) {
        break missingId;
      }

      id = R.id.layout_share;
      ConstraintLayout layoutShare = rootView.findViewById(R.id.layout_share);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.recycler_view_fg_share;
      RecyclerView recyclerViewFgShare = rootView.findViewById(R.id.recycler_view_fg_share);
      if (recyclerViewFgShare == null) {
        break missingId;
      }

      id = R.id.sb_banner;
      ImageView sbBanner = rootView.findViewById(R.id.sb_banner);
      if (sbBanner == null) {
        break missingId;
      }

      // This id keeps its camel-case name scrollView2, unlike the snake_case ids around it, so
      // both the field and any error message use that spelling.
      id = R.id.scrollView2;
      ScrollView scrollView2 = rootView.findViewById(R.id.scrollView2);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.share_segment_fg_share;
      ConstraintLayout shareSegmentFgShare = rootView.findViewById(R.id.share_segment_fg_share);
      if (shareSegmentFgShare == null) {
        break missingId;
      }

      id = R.id.surpass_fg_share;
      TextView surpassFgShare = rootView.findViewById(R.id.surpass_fg_share);
      if (surpassFgShare == null) {
        break missingId;
      }

      id = R.id.title_fg_share;
      TextView titleFgShare = rootView.findViewById(R.id.title_fg_share);
      if (titleFgShare == null) {
        break missingId;
      }

      id = R.id.tool_bar_share;
      Toolbar toolBarShare = rootView.findViewById(R.id.tool_bar_share);
      if (toolBarShare == null) {
        break missingId;
      }

      // The constructor receives the two nested bindings in place of their raw views. The
      // FrameLayout cast throws ClassCastException if the root is of another type.
      return new FragmentShareBinding((FrameLayout) rootView, binding_bottomShareInclude, btnFgShare,
          closeShareImage, containerFgShare, binding_contentFgShare, dataCountFgShare,
          dataDayFgShare, dataLengthFgShare, divide1FgShare, divide2FgShare, layoutShare,
          recyclerViewFgShare, sbBanner, scrollView2, shareSegmentFgShare, surpassFgShare,
          titleFgShare, toolBarShare);
    }
    // getResourceName returns the full package:type/entry form, so the message pinpoints which
    // layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
