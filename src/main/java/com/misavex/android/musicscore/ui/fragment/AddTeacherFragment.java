/*
 * Lets the user search for a teacher by the typed text, show the match and either send an add
 * request with a note or invite the person through a WeChat mini-program share. A submitted search
 * goes to presenter.searchTeacher. Its result arrives as a Teacher on the "search_teacher"
 * MessageBus topic and fills the result area. Confirming the note dialog calls
 * presenter.addTeacher, whose outcome arrives as a String on "add_teacher". Views are read through
 * an id-keyed cache that p0 clears, and the current note dialog is kept in a field so the
 * add_teacher handler and p0 can dismiss it.
 */
package com.misavex.android.musicscore.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.d_2;
import androidx.navigation.x;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.ViewIds;
import com.misavex.android.musicscore.base.BaseFragment;
import com.misavex.android.musicscore.bean.Teacher;
import com.misavex.android.musicscore.presenter.AddTeacherPresenter;
import com.misavex.android.musicscore.util.AccountUtil;
import com.misavex.android.musicscore.util.AppUtils;
import com.misavex.android.musicscore.util.bus.MessageBus;
import com.misavex.android.musicscore.view.MuseDialog;

import e.d.a.d.i_2;
import e.d.a.d.o;

import f.a.m.c;

import g.e0.g_2;
import g.r;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The presenter type comes from BaseFragment's parameter; createPresenter builds it from the g1()
 * activity.
 */
public final class AddTeacherFragment extends BaseFragment<AddTeacherPresenter> {
  /**
   * Holds the most recent note dialog; replaced on every tap of the add button and dismissed by
   * the add_teacher handler or p0.
   */
  private MuseDialog dialog;
  private HashMap viewCache;

  @SuppressLint("CheckResult")
  private final void setupListeners() {
    Toolbar toolbar = (Toolbar) findCachedViewById(ViewIds.title_bar_fg_add_teacher);
    // Each handler re-fetches its views through findCachedViewById when it runs instead of
    // capturing the locals declared here.
    e.d.a.c.a.a(toolbar).s(200L, TimeUnit.MILLISECONDS).o(new c<r>() {
      @Override
      public final void a(r it) {
        Toolbar toolbar = (Toolbar) findCachedViewById(ViewIds.title_bar_fg_add_teacher);
        x.a(toolbar).u();
      }
    });
    EditText editorInput = (EditText) findCachedViewById(ViewIds.input_fg_add_teacher);
    i_2.b(editorInput, null, 1, null).o(new c<o>() {
      @Override
      public final void a(o it) {
        EditText view = (EditText) findCachedViewById(ViewIds.input_fg_add_teacher);
        Editable editable = view.getText();
        String str = g_2.w0(editable).toString();

        // Submit on the IME search action, or else only on an Enter key release
        int actionId = it.a();
        boolean valid = true;
        if (actionId != 3) {
          KeyEvent keyEvent = it.b();
          if (keyEvent == null || keyEvent.getKeyCode() != 66)
            return;
          keyEvent = it.b();
          if (keyEvent == null || keyEvent.getAction() != 1) {
            return;
          }
        }
        // Only reached for a search action or an Enter release; other key events return above
        // without a toast. An empty string, for example a blank field on Enter, shows
        // input_invalid instead of searching.
        if (str.length() <= 0)
          valid = false;

        if (valid) {
          // Loading is shown before the search because the result comes back later, on the
          // search_teacher topic.
          showLoading();
          EditText inputView = (EditText) findCachedViewById(ViewIds.input_fg_add_teacher);
          AppUtils.hideKeyboard(inputView);
          getPresenter().searchTeacher(str);
        } else {
          AppUtils.showToast(R.string.input_invalid);
        }
      }
    });
    EditText focusInput = (EditText) findCachedViewById(ViewIds.input_fg_add_teacher);
    e.d.a.c.a.b(focusInput).o(new c<Boolean>() {
      @Override
      public final void a(Boolean it) {
        // The clear button is visible (0) only when the input is focused and non-empty; otherwise
        // it is INVISIBLE (4) and keeps its layout space.
        if (it) {
          EditText view = (EditText) findCachedViewById(ViewIds.input_fg_add_teacher);
          CharSequence charSequence = view.getText();
          if (charSequence.length() > 0) {
            ImageButton imgView = (ImageButton) findCachedViewById(ViewIds.clear_fg_add_teacher);
            imgView.setVisibility(0);
            return;
          }
        }
        ImageButton imgView = (ImageButton) findCachedViewById(ViewIds.clear_fg_add_teacher);
        imgView.setVisibility(4);
      }
    });
    EditText view2 = (EditText) findCachedViewById(ViewIds.input_fg_add_teacher);
    i_2.c(view2).o(new c<CharSequence>() {
      @Override
      public final void a(CharSequence s) {
        // Applies the same rule as the focus handler from the text side: i starts at 4 and becomes
        // 0 only for non-empty text in a focused field. For example, typing "a" while focused
        // shows the button, and deleting back to "" hides it.
        int i = 4;
        boolean bool = false;
        ImageButton imgView;
        if (s.length() > 0) {
          bool = true;
        }
        if (bool) {
          EditText view2 = (EditText) findCachedViewById(ViewIds.input_fg_add_teacher);
          if (view2.isFocused()) {
            imgView = (ImageButton) findCachedViewById(ViewIds.clear_fg_add_teacher);
            i = 0;
            imgView.setVisibility(i);
            return;
          }
        }
        imgView = (ImageButton) findCachedViewById(ViewIds.clear_fg_add_teacher);
        imgView.setVisibility(i);
      }
    });
    ImageButton imgView = (ImageButton) findCachedViewById(ViewIds.clear_fg_add_teacher);
    e.d.a.c.a.a(imgView).s(200L, TimeUnit.MILLISECONDS).o(new c<r>() {
      @Override
      public final void a(r it) {
        EditText view = (EditText) findCachedViewById(ViewIds.input_fg_add_teacher);
        view.getText().clear();
      }
    });
    Button btn = (Button) findCachedViewById(ViewIds.invite_fg_add_teacher);
    e.d.a.c.a.a(btn).s(200L, TimeUnit.MILLISECONDS).o(new c<r>() {
      @Override
      public final void a(r it) throws IOException {
        // Without WeChat installed, a toast is shown and no share request is built.
        boolean installed = AppUtils.getWxApi().isWXAppInstalled();
        if (installed == false) {
          AppUtils.showToast(R.string.we_chat_is_not_install);
          return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://www.app.example/";
        miniProgramObj.miniprogramType = 0;
        miniProgramObj.userName = "MINI_PROGRAM_USER_NAME";
        // The mini-program path ends with the current AccountHolder user id as source_id.
        miniProgramObj.path = "/pages/account-authorize/account-authorize?source_id=" + AccountUtil.AccountHolder.getInstance().getUserId();
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = K(R.string.add_teacher_we_chat);
        msg.description = K(R.string.app_desc);
        // Small, low-quality JPEG thumbnail for the shared card
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
          Resources resources = E();
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inPreferredConfig = Bitmap.Config.ARGB_8888;
          // inSampleSize 2 decodes at half the width and half the height, so a 400×400 drawable
          // becomes 200×200, a quarter of the pixels. JPEG quality 10 then keeps thumbData small.
          options.inSampleSize = 2;
          Bitmap thumb = BitmapFactory.decodeResource(resources, R.drawable.slice_share_we_chat_app, options);
          thumb.compress(Bitmap.CompressFormat.JPEG, 10, baos);
          msg.thumbData = baos.toByteArray();
          baos.flush();
        } catch (Throwable error) {
          // On any failure the error is rethrown after g.x.c.a runs, so sendReq is never reached;
          // on success g.x.c.a is called with null below.
          try {
            throw error;
          } finally {
            g.x.c.a(baos, error);
          }
        }
        g.x.c.a(baos, null);

        // The request carries the message built above and goes out through the same API object
        // that was checked for installation.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.message = msg;
        req.scene = 0;
        AppUtils.getWxApi().sendReq(req);
      }
    });
  }

  @Override
  public void clearViewCache() {
    HashMap cache = viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  @Override
  public void D0() {
    super.D0();
    // Resets to the no-result state: the result area is GONE (8), and the hint with
    // do_not_know_phone and the invite button are visible.
    FrameLayout res_view = (FrameLayout) findCachedViewById(ViewIds.result_view_fg_add_teacher);
    res_view.setVisibility(8);
    TextView txt_hint = (TextView) findCachedViewById(ViewIds.hint_fg_add_teacher);
    txt_hint.setVisibility(0);
    txt_hint = (TextView) findCachedViewById(ViewIds.hint_fg_add_teacher);
    txt_hint.setText(K(R.string.do_not_know_phone));
    Button btn_inv = (Button) findCachedViewById(ViewIds.invite_fg_add_teacher);
    btn_inv.setVisibility(0);
  }

  @Override
  public void H0(View view, Bundle bundle) {
    super.H0(view, bundle);
    // Listeners are wired before the bus subscriptions so the input controls respond as soon as
    // the view exists.
    setupListeners();
    MessageBus.getInstance().subscribe(this, "search_teacher", f.a.j.c.a.a(), new MessageBus.BusObserver<Teacher>() {
      @Override
      @SuppressLint("CheckResult")
      public void onEvent(final Teacher t) {
        final g.y.d.r inputRef;
        // A negative id means no matching user. The layout matches D0, but the hint reads
        // user_has_not_use_app.
        if (t.getId() < 0) {
          FrameLayout res_view = (FrameLayout) findCachedViewById(ViewIds.result_view_fg_add_teacher);
          res_view.setVisibility(8);
          TextView txt_hint = (TextView) findCachedViewById(ViewIds.hint_fg_add_teacher);
          txt_hint.setVisibility(0);
          txt_hint = (TextView) findCachedViewById(ViewIds.hint_fg_add_teacher);
          txt_hint.setText(K(R.string.user_has_not_use_app));
          Button btn_inv = (Button) findCachedViewById(ViewIds.invite_fg_add_teacher);
          btn_inv.setVisibility(0);
          return;
        }
        // A match shows the result area, hides the hint and invite button, loads getHead() through
        // Glide into the avatar ImageView and sets the name.
        FrameLayout res_view = (FrameLayout) findCachedViewById(ViewIds.result_view_fg_add_teacher);
        res_view.setVisibility(0);
        TextView txt_hint = (TextView) findCachedViewById(ViewIds.hint_fg_add_teacher);
        txt_hint.setVisibility(8);
        Button btn_inv = (Button) findCachedViewById(ViewIds.invite_fg_add_teacher);
        btn_inv.setVisibility(8);
        ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) com.bumptech.glide.c.v(AddTeacherFragment.this)
            .s(t.getHead()).g(com.bumptech.glide.load.o.j_2.a_4))
            .Y((int) AppUtils.dp2px(50))).c()).d())
            .z0((ImageView) findCachedViewById(ViewIds.avatar_fg_add_teacher));
        TextView textView = (TextView) findCachedViewById(ViewIds.name_fg_add_teacher);
        textView.setText(t.getTeacher_name());
        // Latest note typed in the dialog
        inputRef = new g.y.d.r<>();
        // Starts as "" so confirming without typing sends an empty note. The text callback later
        // stores a CharSequence, which is converted with toString only on confirm.
        inputRef.a = "";
        Button btn_ad = (Button) findCachedViewById(ViewIds.btn_add_fg_add_teacher);
        // Every matched Teacher event registers a handler on the add button that captures that
        // event's teacher and note holder.
        e.d.a.c.a.a(btn_ad).s(200L, TimeUnit.MILLISECONDS).o(new c<r>() {
          @Override
          public final void a(r it) {
            AddTeacherFragment fragment = AddTeacherFragment.this;
            d_2 activity = AddTeacherFragment.this.g1();
            MuseDialog dialog = new MuseDialog(activity, R.layout.dialog_mnc_ui_input_score);
            // setAllowCancel(false) is passed, and the confirm listener dismisses the dialog
            // itself before showing loading.
            dialog.setAllowCancel(false);
            dialog.setTitleRes(R.string.note_info);
            dialog.setConfirmText(R.string.send_now);
            dialog.setCancelText(R.string.cancel);
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                AddTeacherFragment.this.showLoading();
                // Reads whatever the text callback stored last, so the note is the dialog text as
                // it was at the moment of confirming.
                AddTeacherFragment.this.getPresenter().addTeacher(t.getId(), ((CharSequence) inputRef.a).toString());
              }
            });
            // Stored in the field first so show(), the add_teacher handler and p0 all act on this
            // same instance.
            fragment.setDialog(dialog);
            Dialog current = AddTeacherFragment.this.getDialog();
            if (current != null) {
              current.show();
            }
            MuseDialog museDialog = AddTeacherFragment.this.getDialog();
            if (museDialog == null) {
              return;
            }
            // If the content frame or edit text is missing, the keyboard and text tracking are
            // skipped and the note stays "".
            View itemView = museDialog.getContentFrame();
            if (itemView == null) {
              return;
            }
            View view = itemView.findViewById(ViewIds.edit_text_muse_dialog);
            EditText editText = (EditText) view;
            if (editText == null) {
              return;
            }
            AppUtils.showKeyboard(editText);
            i_2.c(editText).o(new c<CharSequence>() {
              @Override
              public final void a(CharSequence s) {
                g.y.d.r holder = inputRef;
                // Each change overwrites the holder with the full current text, not a delta.
                holder.a = s;
              }
            });
          }
        });
      }
    });
    MessageBus.getInstance().subscribe(this, "add_teacher", f.a.j.c.a.a(), new MessageBus.BusObserver<String>() {
      @Override
      public void onEvent(String t) {
        // The add outcome text is shown, the loading started at confirm is hidden, and the note
        // dialog is closed.
        AppUtils.showMessage(t);
        AddTeacherFragment.this.hideLoading();
        Dialog dialog = AddTeacherFragment.this.getDialog();
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    });
  }

  // Looks a view up under the fragment's root view once and caches it by id
  public View findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // The int id is boxed as the key. A null lookup result is also stored but still reads back as
    // null, so the search repeats on the next call.
    View view = (View) viewCache.get(id);

    if (view == null) {
      View root = O();
      // Without a root from O() there is nothing to search, so null is returned and nothing is
      // cached.
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      viewCache.put(id, view);
    }

    return view;
  }

  public final MuseDialog getDialog() {
    return this.dialog;
  }

  @Override
  public AddTeacherPresenter createPresenter() {
    // The presenter gets the g1() activity.
    d_2 activity = g1();
    AddTeacherPresenter presenter = new AddTeacherPresenter(activity);
    return presenter;
  }

  public final void setDialog(MuseDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public View m0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Passing false inflates against container for layout params without attaching to it.
    return inflater.inflate(R.layout.fragment_add_teacher, container, false);
  }

  @Override
  public void p0() {
    // The keyboard is hidden through the hint view while the cache still holds it, then the dialog
    // is dismissed and the cache cleared last, so later lookups use the next root.
    TextView txt_hint = (TextView) findCachedViewById(ViewIds.hint_fg_add_teacher);
    AppUtils.hideKeyboard(txt_hint);
    super.p0();
    Dialog dialog = this.dialog;
    if (dialog != null) {
      dialog.dismiss();
    }
    clearViewCache();
  }


}
