/*
 * Drives a password-recovery dialog: the user enters a phone number, requests an SMS code, then
 * submits a new password with its confirmation. Input is checked locally before CodePresenter
 * sends the code or FindPswPresenter resets the password. Results come back as EventBus events:
 * "sms" starts the code countdown and "forget_pwd" leaves the dialog. Views are found through a
 * lazy id cache that clearViewCache empties. codePresenter is created in H0 and released in p0, so
 * p0 relies on H0 having run first.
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
import com.misavex.android.musicscore.base.BaseFragment;
import com.misavex.android.musicscore.presenter.CodePresenter;
import com.misavex.android.musicscore.presenter.FindPswPresenter;
import com.misavex.android.musicscore.util.AccountUtil;
import com.misavex.android.musicscore.util.AppUtils;
import com.misavex.android.musicscore.util.bus.EventBus;
import com.misavex.android.musicscore.view.MuseEditText;

import g.r;
import g.y.d.j_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 找回密码窗口
 */
public final class FindPswFragment extends BaseFragment<FindPswPresenter> {

    /**
     * Maps a view id to its looked-up View; created on first lookup and emptied, not dropped, by
     * clearViewCache.
     */
    private HashMap viewCache;

    /**
     * Assigned only in H0, and needed by the code button listener and by p0.
     */
    private CodePresenter codePresenter;

    /**
     * Static accessor for the anonymous listeners; if codePresenter was never assigned, it ends in
     * a thrown exception instead of returning null.
     */
    public final static CodePresenter getCodePresenter(
            FindPswFragment fragment) {
        CodePresenter presenter = fragment.codePresenter;
        if (presenter == null) {
            j_2.j("codePresenter");
            throw null;
        } else {
            return presenter;
        }
    }

    @Override
    public void clearViewCache() {
        // Does nothing when no view has been looked up yet.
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
        androidx.fragment.app.d_2 activity = this.g1();
        j_2.b(activity, "requireActivity()");
        // Built here rather than in a field initializer, so it exists only after this method runs.
        this.codePresenter = new CodePresenter(activity);
        ((MuseEditText)this.findCachedViewById(ViewIds.new_psw_find_dialog)).setHintRes(R.string.please_input_new_psw);
        ((MuseEditText)this.findCachedViewById(ViewIds.confirm_new_psw_find_dialog)).setHintRes(R.string.please_confirm_new_psw);
        ((MuseEditText)this.findCachedViewById(ViewIds.code_find_dialog)).setCodeClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The keyboard is hidden first; a code request goes out only for a valid
                        // phone number, otherwise only a toast appears.
                        AppUtils.hideKeyboard(((MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.code_find_dialog)).getEditText());
                        String phoneNumber = ((MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.phone_find_dialog)).getText().toString();
                        if (AppUtils.isPhoneNumber(phoneNumber)) {
                            FindPswFragment.this.showLoading();
                            FindPswFragment.getCodePresenter(FindPswFragment.this).sendCode(phoneNumber);
                        } else {
                            AppUtils.showToast(R.string.phoneNumber_error);
                        }
                    }
                });
        ((MuseEditText)this.findCachedViewById(ViewIds.confirm_new_psw_find_dialog)).setEditorActionEvents(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action on the confirmation field reuses the submit button's path,
                // so both run the same validation.
                return ((Button)FindPswFragment.this.findCachedViewById(ViewIds.btn_find_dialog)).performClick();
            }
        });
        Button button = (Button)this.findCachedViewById(ViewIds.btn_find_dialog);
        j_2.b(button, "btn_find_dialog");
        // Clicks are throttled to one per 200 ms.
        e.d.a.c.a.a(button).s(200L, TimeUnit.MILLISECONDS).o(new f.a.m.c<r>() {
            @Override
            public final void a(r it) {
                String phoneNumber = ((MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.phone_find_dialog)).getText().toString();
                int messageId;
                // Checks run in order and only the first failure is shown: phone number, password
                // length of at least 6, non-empty code, then matching confirmation.
                if (AppUtils.isPhoneNumber(phoneNumber)) {
                    String psw = ((MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.new_psw_find_dialog)).getText().toString();
                    String code = ((MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.code_find_dialog)).getText().toString();
                    if (psw.length() < 6) {
                        // The field's hint text doubles as the error message, e.g. a 5-character
                        // password like "abc12" toasts the new-password hint.
                        AppUtils.showToast(((MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.new_psw_find_dialog)).getHint().toString());
                    } else if (code.length() == 0) {
                        AppUtils.showToast(((MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.code_find_dialog)).getHint().toString());
                    } else if (!j_2.a(psw, ((MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.confirm_new_psw_find_dialog)).getText().toString())) {
                        messageId = R.string.input_redundant;
                        AppUtils.showToast(messageId);
                    } else {
                        // Loading is shown before the request so the dialog signals work in
                        // progress while the reset runs.
                        FindPswFragment.this.showLoading();
                        FindPswFragment.this.getPresenter().resetPassword(phoneNumber, code, psw);
                    }
                } else {
                    messageId = R.string.phoneNumber_error;
                    AppUtils.showToast(messageId);
                }

            }
        });
        TextView linkView = (TextView)this.findCachedViewById(ViewIds.protocol_link_find_dialog);
        // The link view is passed through a WeakReference, so the navigation binding does not keep
        // the view alive.
        AppUtils.bindNavigation(new WeakReference<>(linkView), R.id.action_findPswFragment_to_webViewFragment);

        EventBus.getDefault().observe(this, "sms", f.a.j.c.a.a(), new EventBus.BusObserver<String>() {
            @Override
            public void onEvent(String t) {
                j_2.c(t, "t");
                ((MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.code_find_dialog)).startCountdown();
                MuseEditText codeText = (MuseEditText)FindPswFragment.this.findCachedViewById(ViewIds.code_find_dialog);
                j_2.b(codeText, "code_find_dialog");
                AppUtils.showKeyboard(codeText);
            }
        });
        EventBus.getDefault().observe(this, "forget_pwd", f.a.j.c.a.a(), new EventBus.BusObserver<String>() {
            @Override
            public void onEvent(String t) {
                j_2.c(t, "t");
                // User id 0 means no one is signed in after the reset, so x.a(...).s() is called
                // on the button's view; a signed-in user gets close() instead.
                if (AccountUtil.AccountHolder.getInstance().getUserId() == 0) {
                    Button findButton = (Button)FindPswFragment.this.findCachedViewById(ViewIds.btn_find_dialog);
                    j_2.b(findButton, "btn_find_dialog");
                    x.a((View)findButton).s();
                } else {
                    FindPswFragment.this.close();
                }

            }
        });
    }

    /**
     * Returns null without caching when O() gives no root, so a later call tries again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.O();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null result is stored as well, but get returns null for it, so that id is searched
            // again on the next call.
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void p0() {
        super.p0();
        // The presenter is released after super.p0, and the view cache is emptied only once that
        // release has happened.
        CodePresenter presenter = this.codePresenter;
        if (presenter == null) {
            j_2.j("codePresenter");
            throw null;
        } else {
            presenter.release();
            this.clearViewCache();
        }
    }

    @Override
    public FindPswPresenter createPresenter() {
        androidx.fragment.app.d_2 activity = this.g1();
        j_2.b(activity, "requireActivity()");
        // Built from the same activity call that H0 uses for codePresenter.
        return new FindPswPresenter(activity);
    }

    @Override
    public View m0(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        j_2.c(inflater, "inflater");
        // attachToRoot is false: the container only supplies layout params and the inflated view
        // is returned unattached.
        View view = inflater.inflate(R.layout.dialog_fragment_find_psw, container, false);
        return view;

    }

}
