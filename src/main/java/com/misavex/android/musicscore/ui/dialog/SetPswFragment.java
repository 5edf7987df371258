/*
 * Shows the password-setting dialog that finishes sign-up. It reads the phone number from the
 * "phoneNumber" argument, checks the password against its confirmation, and calls
 * SetPswPresenter.register. The outcome arrives as a "registered" EventBus event: code 200 saves
 * the user and closes the dialog, and any other code toasts the server message. Views come from a
 * lazy id cache that p0 empties.
 */
package com.misavex.android.musicscore.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.x;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.ViewIds;
import com.misavex.android.musicscore.bean.ResultBean;
import com.misavex.android.musicscore.base.BaseFragment;
import com.misavex.android.musicscore.presenter.SetPswPresenter;
import com.misavex.android.musicscore.util.AppUtils;
import com.misavex.android.musicscore.util.bus.EventBus;
import com.misavex.android.musicscore.view.MuseEditText;

import g.r;
import g.y.d.j_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 *设置密码窗口
 */
public final class SetPswFragment extends BaseFragment<SetPswPresenter> {

    /**
     * Maps view ids to found Views; created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Set from the fragment arguments in H0; stays null when there were no arguments.
     */
    private String phoneNumber;


    /**
     * Static accessor used by the submit listener; an unset number ends in a thrown exception
     * rather than a null being passed to register.
     */
    public final static String getPhoneNumber(SetPswFragment fragment) {
        String number = fragment.phoneNumber;
        if (number == null) {
            j_2.j("phoneNumber");
            throw null;
        } else {
            return number;
        }
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    @SuppressLint({"CheckResult"})
    public void H0(View view, Bundle savedInstanceState) {
        j_2.c(view, "view");
        super.H0(view, savedInstanceState);
        // With no arguments, an unknown_error toast is shown and x.a(...).u() is called on the
        // button's view; phoneNumber is left unassigned in this branch.
        if (this.n() == null) {
            Button setButton = (Button)this.findCachedViewById(ViewIds.btn_set_dialog);
            j_2.b(setButton, "btn_set_dialog");
            x.a((View)setButton).u();
            AppUtils.showToast(R.string.unknown_error);
        } else {
            Bundle arguments = this.n();
            // n() is read a second time, so it is checked again; a null here ends in an exception.
            if (arguments == null) {
                j_2.g();
                throw null;
            }

            // A missing key yields "" rather than null, so phoneNumber is never null once this
            // branch runs.
            String number = arguments.getString("phoneNumber", "");
            j_2.b(number, "it!!.getString(\"phoneNumber\", \"\")");
            this.phoneNumber = number;
        }


        ((MuseEditText)this.findCachedViewById(ViewIds.confirm_psw_set_dialog)).setHintRes(R.string.please_confirm_psw);
        Button button = (Button)this.findCachedViewById(ViewIds.btn_set_dialog);
        j_2.b(button, "btn_set_dialog");
        // Clicks are throttled to one per 200 ms.
        e.d.a.c.a.a(button).s(200L, TimeUnit.MILLISECONDS).o(new f.a.m.c<r>() {
            @Override
            public final void a(r it) {
                String psw = ((MuseEditText)SetPswFragment.this.findCachedViewById(ViewIds.psw_set_dialog)).getText().toString();
                String cf = ((MuseEditText)SetPswFragment.this.findCachedViewById(ViewIds.confirm_psw_set_dialog)).getText().toString();
                int messageId;
                // Length is checked before matching, e.g. "abc12" with an equal confirmation still
                // gets psw_error.
                if (psw.length() < 6) {
                    messageId = R.string.psw_error;
                    AppUtils.showToast(messageId);
                } else if (!j_2.a(psw, cf)) {
                    messageId = R.string.input_redundant;
                    AppUtils.showToast(messageId);
                } else {
                    // Loading is shown before register, and the "registered" handler hides it
                    // again.
                    SetPswFragment.this.showLoading();
                    SetPswFragment.this.getPresenter().register(SetPswFragment.getPhoneNumber(SetPswFragment.this), psw);
                }
            }
        });
        AppUtils.bindNavigation(new WeakReference<>((TextView)this.findCachedViewById(ViewIds.protocol_link_set_dialog)),
                R.id.action_setPswFragment_to_webViewFragment);

        ((MuseEditText)this.findCachedViewById(ViewIds.confirm_psw_set_dialog)).setEditorActionEvents(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action on the confirmation field runs the same throttled submit as
                // the button.
                return ((Button)SetPswFragment.this.findCachedViewById(ViewIds.btn_set_dialog)).performClick();
            }
        });
        EventBus.getDefault().observe(this, "registered", f.a.j.c.a.a(), new EventBus.BusObserver<ResultBean<HashMap<String, Object>>>() {
            @Override
            public void onEvent(ResultBean<HashMap<String, Object>> t) {
                j_2.c(t, "t");

                // Loading is hidden before the code is inspected, so it ends on success and on
                // failure alike.
                SetPswFragment.this.hideLoading();
                // Only code 200 counts as success; the result is then passed whole to
                // AppUtils.saveUser before closing.
                if (t.getCode() == 200) {
                    AppUtils.saveUser(t);
                    SetPswFragment.this.close();
                } else {
                    AppUtils.showToast(t.getMessage());
                }

            }
        });
        MuseEditText pswText = (MuseEditText)this.findCachedViewById(ViewIds.psw_set_dialog);
        j_2.b(pswText, "psw_set_dialog");
        // The password field takes focus with the keyboard open once setup is done.
        AppUtils.showKeyboard(pswText);
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.O();
            // No root view means null is returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void p0() {
        super.p0();
        // Only the view cache needs clearing; this screen holds no second presenter.
        this.clearViewCache();
    }

    @Override
    public SetPswPresenter createPresenter() {
        androidx.fragment.app.d_2 activity = this.g1();
        j_2.b(activity, "requireActivity()");
        return new SetPswPresenter(activity);
    }

    @Override
    public View m0(LayoutInflater inflater,
                                           ViewGroup container,
                                   Bundle savedInstanceState) {
        j_2.c(inflater, "inflater");
        // attachToRoot is false; the caller attaches the returned view.
        View view = inflater.inflate(R.layout.dialog_fragment_set_psw, container, false);
        return view;

    }

}
