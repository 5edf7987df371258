/*
 * Binds the views of the dialog_choose_pay layout, two option rows with their radio buttons and
 * images plus a pay button, to typed fields on a ConstraintLayout root. inflate creates the layout
 * and passes its root to bind, which finds all seven views by id in a fixed order. When one is
 * missing, bind throws a NullPointerException naming the first absent id instead of returning a
 * binding. The binding only exposes the views; it adds no listeners and keeps no selection state,
 * so checking and unchecking the radio buttons is left to the code that uses it.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

/**
 * Every public field is final and set once by the private constructor, which bind reaches only
 * after each lookup succeeded.
 */
public final class DialogChoosePayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Container for one payment option; rbAli is looked up separately by its own id, so it is
     * reachable without going through this layout.
     */
    @NonNull
    public final ConstraintLayout chooseAli;

    @NonNull
    public final ConstraintLayout chooseWeChat;

    /**
     * Looked up by the goPay id; it is a plain Button, and the binding attaches no handler to it.
     */
    @NonNull
    public final Button goPay;

    @NonNull
    public final ImageView imageView10;

    @NonNull
    public final ImageView imageView9;

    @NonNull
    public final RadioButton rbAli;

    @NonNull
    public final RadioButton rbWechat;

    private DialogChoosePayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout chooseAli, @NonNull ConstraintLayout chooseWeChat,
            @NonNull Button goPay, @NonNull ImageView imageView10, @NonNull ImageView imageView9,
            @NonNull RadioButton rbAli, @NonNull RadioButton rbWechat) {
        this.rootView = rootView;
        this.chooseAli = chooseAli;
        this.chooseWeChat = chooseWeChat;
        this.goPay = goPay;
        this.imageView10 = imageView10;
        this.imageView9 = imageView9;
        this.rbAli = rbAli;
        this.rbWechat = rbWechat;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChoosePayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is returned unattached and without parent-derived
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChoosePayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching; the parent is used only to create
        // layout parameters for the root.
        View root = inflater.inflate(R.layout.dialog_choose_pay, parent, false);
        // A true attachToParent with a null parent would reach addView on null, so callers that
        // attach must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChoosePayBinding bind(@NonNull View rootView) {
        // Records which id is being looked up so the failure path can report it after the labeled
        // break.
        int id;
        // The order is choose_ali, choose_weChat, goPay, imageView10, imageView9, rb_ali,
        // rb_wechat; if both rb_ali and goPay were missing, only goPay would be reported, because
        // the search stops at the first null.
        missingId: {
            id = R.id.choose_ali;
            ConstraintLayout chooseAli = rootView.findViewById(id);
            if (chooseAli == null) {
                break missingId;
            }

            id = R.id.choose_weChat;
            ConstraintLayout chooseWeChat = rootView.findViewById(id);
            if (chooseWeChat == null) {
                break missingId;
            }

            id = R.id.goPay;
            Button goPay = rootView.findViewById(id);
            if (goPay == null) {
                break missingId;
            }

            id = R.id.imageView10;
            ImageView imageView10 = rootView.findViewById(id);
            if (imageView10 == null) {
                break missingId;
            }

            id = R.id.imageView9;
            ImageView imageView9 = rootView.findViewById(id);
            if (imageView9 == null) {
                break missingId;
            }

            id = R.id.rb_ali;
            RadioButton rbAli = rootView.findViewById(id);
            if (rbAli == null) {
                break missingId;
            }

            id = R.id.rb_wechat;
            RadioButton rbWechat = rootView.findViewById(id);
            if (rbWechat == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout, so this layout's top element must be one.
            return new DialogChoosePayBinding((ConstraintLayout) rootView, chooseAli, chooseWeChat,
                    goPay, imageView10, imageView9, rbAli, rbWechat);
        }
        // Turns the recorded id into its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
