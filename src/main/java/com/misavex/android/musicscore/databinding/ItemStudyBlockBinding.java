/*
 * Binds the study block layout, whose root is a ConstraintLayout holding labels, two linear
 * containers, a constraint Group, a RecyclerView and three included copies of the study data
 * layout. bind looks up twelve child ids in order. For each of the three includes, it finds the
 * included root by id and at once binds it with ItemMyStudyDataBinding.bind, so those fields
 * expose nested bindings rather than raw views. A missing id aborts construction before any object
 * is created.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class ItemStudyBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clockBtnItemBlock;

  @NonNull
  public final LinearLayout containerItemBlock;

  @NonNull
  public final LinearLayout containerItemStudy;

  /**
   * Nested binding over the first included study data layout; all three data fields share the type
   * ItemMyStudyDataBinding but wrap different subtrees.
   */
  @NonNull
  public final ItemMyStudyDataBinding dataFirstStudy;

  @NonNull
  public final ItemMyStudyDataBinding dataSecondStudy;

  @NonNull
  public final ItemMyStudyDataBinding dataThirdStudy;

  @NonNull
  public final TextView expandMoreStudy;

  /**
   * A ConstraintLayout Group is a helper rather than a visible view; setting its visibility
   * applies to the views it references.
   */
  @NonNull
  public final Group groupBlockStudy;

  @NonNull
  public final TextView noDataStudyBlock;

  /**
   * Bound as found; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewStudy;

  @NonNull
  public final TextView tipItemBlock;

  @NonNull
  public final TextView titleItemBlock;

  /**
   * Takes the nested bindings already built in bind, not the include views themselves.
   */
  private ItemStudyBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clockBtnItemBlock, @NonNull LinearLayout containerItemBlock,
      @NonNull LinearLayout containerItemStudy, @NonNull ItemMyStudyDataBinding dataFirstStudy,
      @NonNull ItemMyStudyDataBinding dataSecondStudy,
      @NonNull ItemMyStudyDataBinding dataThirdStudy, @NonNull TextView expandMoreStudy,
      @NonNull Group groupBlockStudy, @NonNull TextView noDataStudyBlock,
      @NonNull RecyclerView recyclerViewStudy, @NonNull TextView tipItemBlock,
      @NonNull TextView titleItemBlock) {
    this.rootView = rootView;
    this.clockBtnItemBlock = clockBtnItemBlock;
    this.containerItemBlock = containerItemBlock;
    this.containerItemStudy = containerItemStudy;
    this.dataFirstStudy = dataFirstStudy;
    this.dataSecondStudy = dataSecondStudy;
    this.dataThirdStudy = dataThirdStudy;
    this.expandMoreStudy = expandMoreStudy;
    this.groupBlockStudy = groupBlockStudy;
    this.noDataStudyBlock = noDataStudyBlock;
    this.recyclerViewStudy = recyclerViewStudy;
    this.tipItemBlock = tipItemBlock;
    this.titleItemBlock = titleItemBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudyBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudyBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the following addView, so bind always receives the inflated block and
    // not parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_study_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudyBlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      id = R.id.clock_btn_item_block;
      TextView clockBtnItemBlock = rootView.findViewById(R.id.clock_btn_item_block);
      if (clockBtnItemBlock == null) {
        break missingId;
      }

      id = R.id.container_item_block;
      LinearLayout containerItemBlock = rootView.findViewById(R.id.container_item_block);
      if (containerItemBlock == null) {
        break missingId;
      }

      id = R.id.container_item_study;
      LinearLayout containerItemStudy = rootView.findViewById(R.id.container_item_study);
      if (containerItemStudy == null) {
        break missingId;
      }

      // The include is first found as a plain View and only then bound; the null check comes
      // before the nested bind so that bind never receives null.
      id = R.id.data_first_study;
      View dataFirstStudy = rootView.findViewById(R.id.data_first_study);
      if (dataFirstStudy == null) {
        break missingId;
      }
      // Any exception from ItemMyStudyDataBinding.bind propagates out of this method; the id set
      // above only names a missing include root, not a view inside it.
      ItemMyStudyDataBinding binddataFirstStudy = ItemMyStudyDataBinding.bind(dataFirstStudy);

      id = R.id.data_second_study;
      View dataSecondStudy = rootView.findViewById(R.id.data_second_study);
      if (dataSecondStudy == null) {
        break missingId;
      }
      // If the first include was present but data_second_study is absent, binddataFirstStudy is
      // discarded and the message names id/data_second_study.
      ItemMyStudyDataBinding binddataSecondStudy = ItemMyStudyDataBinding.bind(dataSecondStudy);

      id = R.id.data_third_study;
      View dataThirdStudy = rootView.findViewById(R.id.data_third_study);
      if (dataThirdStudy == null) {
        break missingId;
      }
      ItemMyStudyDataBinding binddataThirdStudy = ItemMyStudyDataBinding.bind(dataThirdStudy);

      id = R.id.expand_more_study;
      TextView expandMoreStudy = rootView.findViewById(R.id.expand_more_study);
      if (expandMoreStudy == null) {
        break missingId;
      }

      id = R.id.group_block_study;
      Group groupBlockStudy = rootView.findViewById(R.id.group_block_study);
      if (groupBlockStudy == null) {
        break missingId;
      }

      id = R.id.no_data_study_block;
      TextView noDataStudyBlock = rootView.findViewById(R.id.no_data_study_block);
      if (noDataStudyBlock == null) {
        break missingId;
      }

      // The id keeps the mixed-case spelling recyclerView_study, and the R field is referenced
      // with that exact name.
      id = R.id.recyclerView_study;
      RecyclerView recyclerViewStudy = rootView.findViewById(R.id.recyclerView_study);
      if (recyclerViewStudy == null) {
        break missingId;
      }

      id = R.id.tip_item_block;
      TextView tipItemBlock = rootView.findViewById(R.id.tip_item_block);
      if (tipItemBlock == null) {
        break missingId;
      }

      id = R.id.title_item_block;
      TextView titleItemBlock = rootView.findViewById(R.id.title_item_block);
      if (titleItemBlock == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a
      // ConstraintLayout, even after all twelve lookups succeed.
      return new ItemStudyBlockBinding((ConstraintLayout) rootView, clockBtnItemBlock,
          containerItemBlock, containerItemStudy, binddataFirstStudy, binddataSecondStudy,
          binddataThirdStudy, expandMoreStudy, groupBlockStudy, noDataStudyBlock, recyclerViewStudy,
          tipItemBlock, titleItemBlock);
    }
    // Only ids of this layout reach here, including the three include roots, and the message uses
    // their full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
