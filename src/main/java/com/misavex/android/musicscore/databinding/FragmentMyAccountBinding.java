/*
 * Wraps the fragment_my_account layout, whose root is a LinearLayout, and exposes its images,
 * texts and containers as typed final fields. Five rows (about, feedback, guide, setting and
 * unlock record) are each wrapped in their own ItemImgTxtArrAccountBinding. bind checks all
 * seventeen ids in the order the fields are declared. It builds each row's nested binding right
 * after finding that row, and constructs the holder only when every lookup succeeds. A missing
 * view makes bind throw NullPointerException, naming the first absent id.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentMyAccountBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    
    public final ImageView avatarFragmentAccount;

    
    public final ConstraintLayout constraintLayout3;

    
    public final ImageView imageView4;

    
    /**
     * This is one of five nested bindings of the same type. Each wraps the view found under its
     * own id, so changing the views of one row leaves the other rows untouched.
     */
    public final ItemImgTxtArrAccountBinding itemAboutAccount;

    
    public final TextView itemBtnVip;

    
    public final TextView itemDescVip;

    
    /**
     * A plain LinearLayout rather than a nested binding, so its children are not exposed by this
     * class and have to be reached through this layout.
     */
    public final LinearLayout itemExerciseAccount;

    
    public final ItemImgTxtArrAccountBinding itemFeedbackAccount;

    
    public final ItemImgTxtArrAccountBinding itemGuideAccount;

    
    public final LinearLayout itemRecordAccount;

    
    public final ItemImgTxtArrAccountBinding itemSettingAccount;

    
    public final LinearLayout itemTeacherAccount;

    
    public final ItemImgTxtArrAccountBinding itemUnlockRecord;

    
    public final LinearLayout itemVipFragment;

    
    public final TextView jifenText;

    
    public final TextView userNameAccount;

    
    public final ImageView vipFragmentAccount;

    /**
     * The constructor does no checks of its own. It is private, so it is called only from bind,
     * and only after every lookup has passed.
     */
    private FragmentMyAccountBinding(@NonNull LinearLayout rootView, ImageView avatarFragmentAccount,
            ConstraintLayout constraintLayout3, ImageView imageView4,
            ItemImgTxtArrAccountBinding itemAboutAccount, TextView itemBtnVip,
            TextView itemDescVip, LinearLayout itemExerciseAccount,
            ItemImgTxtArrAccountBinding itemFeedbackAccount,
            ItemImgTxtArrAccountBinding itemGuideAccount, LinearLayout itemRecordAccount,
            ItemImgTxtArrAccountBinding itemSettingAccount, LinearLayout itemTeacherAccount,
            ItemImgTxtArrAccountBinding itemUnlockRecord, LinearLayout itemVipFragment,
            TextView jifenText, TextView userNameAccount, ImageView vipFragmentAccount) {
        this.rootView = rootView;
        this.avatarFragmentAccount = avatarFragmentAccount;
        this.constraintLayout3 = constraintLayout3;
        this.imageView4 = imageView4;
        this.itemAboutAccount = itemAboutAccount;
        this.itemBtnVip = itemBtnVip;
        this.itemDescVip = itemDescVip;
        this.itemExerciseAccount = itemExerciseAccount;
        this.itemFeedbackAccount = itemFeedbackAccount;
        this.itemGuideAccount = itemGuideAccount;
        this.itemRecordAccount = itemRecordAccount;
        this.itemSettingAccount = itemSettingAccount;
        this.itemTeacherAccount = itemTeacherAccount;
        this.itemUnlockRecord = itemUnlockRecord;
        this.itemVipFragment = itemVipFragment;
        this.jifenText = jifenText;
        this.userNameAccount = userNameAccount;
        this.vipFragmentAccount = vipFragmentAccount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so that bind gets the layout root rather than the parent;
        // attaching is done by hand on the next lines.
        View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
        if (attachToParent) {
            // This throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyAccountBinding bind(@NonNull View rootView) {
        // Set before each of the seventeen lookups; after a break it identifies the first one that
        // came back null.
        int id;
        // A break anywhere in this block skips the constructor and leads straight to the throw
        // below the block.
        missingId: {
            id = R.id.avatar_fragment_account;
            ImageView avatarFragmentAccount = (ImageView) rootView.findViewById(id);
            if (avatarFragmentAccount == null) {
                break missingId;
            }

            id = R.id.constraintLayout3;
            ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView.findViewById(id);
            if (constraintLayout3 == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = (ImageView) rootView.findViewById(id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.item_about_account;
            // Only presence is checked here; the typed lookups inside the row happen in the nested
            // bind on the next line.
            View itemAboutAccount = rootView.findViewById(id);
            if (itemAboutAccount == null) {
                break missingId;
            }
            // If this nested bind throws, the exception propagates out at once, and none of the
            // ids after this one are checked.
            ItemImgTxtArrAccountBinding binding_itemAboutAccount = ItemImgTxtArrAccountBinding.bind(itemAboutAccount);

            id = R.id.item_btn_vip;
            TextView itemBtnVip = (TextView) rootView.findViewById(id);
            if (itemBtnVip == null) {
                break missingId;
            }

            id = R.id.item_desc_vip;
            TextView itemDescVip = (TextView) rootView.findViewById(id);
            if (itemDescVip == null) {
                break missingId;
            }

            id = R.id.item_exercise_account;
            // The cast throws ClassCastException if a view with this id exists but is not a
            // LinearLayout, a different failure from the null case.
            LinearLayout itemExerciseAccount = (LinearLayout) rootView.findViewById(id);
            if (itemExerciseAccount == null) {
                break missingId;
            }

            id = R.id.item_feedback_account;
            View itemFeedbackAccount = rootView.findViewById(id);
            if (itemFeedbackAccount == null) {
                break missingId;
            }
            ItemImgTxtArrAccountBinding binding_itemFeedbackAccount = ItemImgTxtArrAccountBinding.bind(itemFeedbackAccount);

            id = R.id.item_guide_account;
            View itemGuideAccount = rootView.findViewById(id);
            if (itemGuideAccount == null) {
                break missingId;
            }
            ItemImgTxtArrAccountBinding binding_itemGuideAccount = ItemImgTxtArrAccountBinding.bind(itemGuideAccount);

            id = R.id.item_record_account;
            LinearLayout itemRecordAccount = (LinearLayout) rootView.findViewById(id);
            if (itemRecordAccount == null) {
                break missingId;
            }

            id = R.id.item_setting_account;
            View itemSettingAccount = rootView.findViewById(id);
            if (itemSettingAccount == null) {
                break missingId;
            }
            ItemImgTxtArrAccountBinding binding_itemSettingAccount = ItemImgTxtArrAccountBinding.bind(itemSettingAccount);

            id = R.id.item_teacher_account;
            LinearLayout itemTeacherAccount = (LinearLayout) rootView.findViewById(id);
            if (itemTeacherAccount == null) {
                break missingId;
            }

            id = R.id.item_unlock_record;
            View itemUnlockRecord = rootView.findViewById(id);
            if (itemUnlockRecord == null) {
                break missingId;
            }
            // The last of the five nested bindings; every lookup after it is a direct typed
            // lookup.
            ItemImgTxtArrAccountBinding binding_itemUnlockRecord = ItemImgTxtArrAccountBinding.bind(itemUnlockRecord);

            id = R.id.item_vip_fragment;
            LinearLayout itemVipFragment = (LinearLayout) rootView.findViewById(id);
            if (itemVipFragment == null) {
                break missingId;
            }

            id = R.id.jifen_text;
            TextView jifenText = (TextView) rootView.findViewById(id);
            if (jifenText == null) {
                break missingId;
            }

            id = R.id.user_name_account;
            TextView userNameAccount = (TextView) rootView.findViewById(id);
            if (userNameAccount == null) {
                break missingId;
            }

            id = R.id.vip_fragment_account;
            ImageView vipFragmentAccount = (ImageView) rootView.findViewById(id);
            if (vipFragmentAccount == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind is given a view that is not a
            // LinearLayout.
            return new FragmentMyAccountBinding((LinearLayout) rootView, avatarFragmentAccount,
                    constraintLayout3, imageView4, binding_itemAboutAccount, itemBtnVip,
                    itemDescVip, itemExerciseAccount, binding_itemFeedbackAccount,
                    binding_itemGuideAccount, itemRecordAccount, binding_itemSettingAccount,
                    itemTeacherAccount, binding_itemUnlockRecord, itemVipFragment, jifenText,
                    userNameAccount, vipFragmentAccount);
        }
        // The resource name of the first missing view is used, e.g.
        // com.misavex.android.musicscore:id/jifen_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
