/*
 * Runs the login screen, which supports a phone field plus SMS code or password, QQ login and
 * WeChat login. Each path sends a request through LoginPresenter or CodePresenter and does not
 * wait for the reply in place. Replies arrive later as RxBus topics on the main thread, and those
 * handlers hide the loading state, then save the result and close or navigate onward. The QQ flow
 * depends on qqListener being set by the click handler before the "QQ_BACK_HANDLE" intent arrives.
 * codePresenter is created in onViewCreated and released in onDestroyView.
 */
package com.misavex.android.musicscore.ui.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.misavex.android.musicscore.MainApplication
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.presenter.CodePresenter
import com.misavex.android.musicscore.presenter.LoginPresenter
import com.misavex.android.musicscore.util.bindProtocolLink
import com.misavex.android.musicscore.util.bus.RxBus
import com.misavex.android.musicscore.util.hideKeyboard
import com.misavex.android.musicscore.util.isEmail
import com.misavex.android.musicscore.util.saveLoginResult
import com.misavex.android.musicscore.util.showKeyboard
import com.misavex.android.musicscore.util.showMessage
import com.misavex.android.musicscore.util.showToast
import com.misavex.android.musicscore.util.tencent
import com.misavex.android.musicscore.util.weChatApi
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.dialog_fragment_login.*
import java.lang.ref.WeakReference
import java.security.SecureRandom
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * Works with the presenter supplied by createPresenter. All views are reached through synthetic
 * properties of dialog_fragment_login.
 */
class LoginFragment : BaseFragment<LoginPresenter>() {

  /**
   * Lateinit and assigned in onViewCreated. onDestroyView calls release on it, so that method
   * needs onViewCreated to have run first.
   */
  private lateinit var codePresenter: CodePresenter

  /**
   * Replaced on every QQ click. The same instance must be handed to Tencent.handleResultData when
   * "QQ_BACK_HANDLE" fires. Before the first click it is null.
   */
  var qqListener: IUiListener? = null

  /**
   * Written only when the login button passes its first check. The "verify_sms" handler reads it,
   * so the set-password page gets the number from the last login click, not what is in the field
   * now.
   */
  var phoneNumber: String = ""

  /**
   * Works in two stages. The first onComplete installs openid, access_token and expires_in on
   * tencent() and then asks for user info. Only after nickname and figureurl_qq_2 are both read
   * does presenter.qqLogin run.
   */
  private fun createLoginListener(): IUiListener {
    return object : IUiListener {
      override fun onCancel() {
        showToast(R.string.login_canceled)
      }

      override fun onComplete(o: Any?) {
        // Loading is shown before parsing, so each failure branch below must hide it again.
        showLoading()
        val json = o as JSONObject
        try {
          val openId = json.getString("openid")
          val accessToken = json.getString("access_token")
          val expiresIn = json.getString("expires_in")

          // These are declared outside the nested callback so the inner onComplete can assign them
          // before calling qqLogin.
          var nickname = ""
          var figureUrl = ""

          // This must run before UserInfo is built, because getQQToken() is read from the same
          // tencent() instance.
          tencent().openId = openId
          tencent().setAccessToken(accessToken, expiresIn)

          val info = UserInfo(activity, tencent().getQQToken())
          info.getUserInfo(object : IUiListener {
            override fun onCancel() {
              hideLoading()
              showToast(R.string.get_user_info_failed)
            }

            override fun onComplete(o: Any?) {
              val json = o as JSONObject
              try {
                nickname = json.getString("nickname")
                figureUrl = json.getString("figureurl_qq_2")
              } catch (e: JSONException) {
                e.printStackTrace()
                // Here onError resolves to the inner listener, so it hides loading and shows
                // get_user_info_error. The return skips qqLogin.
                onError(null)
                return
              }

              presenter.qqLogin(openId, nickname, figureUrl)
            }

            override fun onError(e: UiError?) {
              hideLoading()
              showToast(R.string.get_user_info_error)
            }
          })
        } catch (e: JSONException) {
          e.printStackTrace()
          hideLoading()
          // Here onError resolves to the outer listener, which only toasts. That is why
          // hideLoading is called first.
          onError(null)
        }
      }

      override fun onError(e: UiError?) {
        showToast(R.string.login_error)
      }
    }
  }

  @SuppressLint("CheckResult")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    codePresenter = CodePresenter(requireActivity())

    bindProtocolLink(WeakReference(protocol_link_main_dialog), R.id.action_loginFragment_to_webViewFragment)

    // RxBinding's checkedChanges also emits the current checked id when subscribed, so the UI is
    // configured at once. The selected tab gets 28f text and the other gets 24f. The
    // forget-password link shows only in password mode.
    radio_group_main_dialog.checkedChanges()
        .subscribe {
          // 每次切换先清空edit_text_code_dialog
          edit_text_code_dialog.text.clear()

          if (it == R.id.btn_code_login_dialog) {
            edit_text_code_dialog.setCodeHint(R.string.code_hint)
            edit_text_code_dialog.setCodeBtn(true)
            btn_code_login_dialog.textSize = 28f
            btn_psw_login_dialog.textSize = 24f
            btn_login_main_dialog.text = getString(R.string.login_btn)

            text_forget_psw_login.visibility = View.GONE
          } else {
            edit_text_code_dialog.setPasswordHint(R.string.psw_hint)
            edit_text_code_dialog.setCodeBtn(false)
            btn_code_login_dialog.textSize = 24f
            btn_psw_login_dialog.textSize = 28f
            btn_login_main_dialog.text = getString(R.string.login)
            text_forget_psw_login.visibility = View.VISIBLE
          }
        }

    //  qq登录
    do_login_qq.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
        .subscribe {
          // Logs out first so each click starts a fresh attempt with a new listener. If QQ is
          // installed, login is called only when the session is invalid. Otherwise login is always
          // called, with an extra true argument.
          tencent().logout(requireActivity())
          qqListener = createLoginListener()
          if (tencent().isQQInstalled(MainApplication.getInstance())) {
            if (!tencent().isSessionValid) {
              tencent().login(
                  requireActivity(),
                  "get_simple_userinfo", qqListener
              )
            }
          } else {
            tencent().login(
                requireActivity(),
                "get_simple_userinfo", qqListener, true
            )
          }
        }


    //  微信登陆
    do_login_we_chat.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
        .subscribe {
          // The state is "music_score" plus a non-negative random number. Masking with
          // Long.MAX_VALUE clears the sign bit, so -5 becomes 9223372036854775803. This fragment
          // does not keep or compare the state.
          weChatApi().unregisterApp()
          if (!weChatApi().isWXAppInstalled) {
            showToast(R.string.we_chat_is_not_install)
          } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "music_score" + (SecureRandom().nextLong() and Long.MAX_VALUE)
            weChatApi().sendReq(req)
          }
        }


    //    忘记密码页面
    text_forget_psw_login.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
        .subscribe {
          // Navigates with the link's own NavController.
          text_forget_psw_login.findNavController()
              .navigate(R.id.action_loginFragment_to_findPswFragment)
        }

    // 登陆按钮点击

    btn_login_main_dialog.clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
        .subscribe {
          // The checks run in order and stop at the first failure: empty phone field shows its
          // hint; failing isEmail shows phoneNumber_error; an empty second field shows its hint.
          // In password mode, fewer than 6 characters shows psw_error, so "12345" is rejected
          // while code mode accepts any non-empty value.
          btn_login_main_dialog.hideKeyboard()

          this.phoneNumber =
              edit_text_phone_dialog.text.toString()
          var length = phoneNumber.length
          if (length == 0) {

            //输入手机号
            showMessage(edit_text_phone_dialog.hint.toString())
            return@subscribe
          }

          if (!phoneNumber.isEmail()) {
            //输入手机号错误
            showToast(R.string.phoneNumber_error)
            return@subscribe
          }

          val string =
              edit_text_code_dialog.text.toString()

          if (string.isEmpty()) {
            showMessage(edit_text_code_dialog.hint.toString())
            return@subscribe
          }

          if (btn_psw_login_dialog.isChecked && string.length < 6) {
            showToast(R.string.psw_error)
            return@subscribe
          }

          // Loading is shown only after every check passes. Which presenter call runs depends on
          // btn_psw_login_dialog.isChecked.
          showLoading()

          if (btn_psw_login_dialog.isChecked) {
            // 密码登陆
            presenter.passwordLogin(phoneNumber, string)
          } else {
            //验证码登陆
            presenter.codeLogin(phoneNumber, string)
          }
        }

    //获取验证码
    edit_text_code_dialog.setCodeClickListener(View.OnClickListener {
      // Reads the phone field directly, not phoneNumber. If the request succeeds, the "sms" topic
      // later starts the countdown.
      edit_text_code_dialog.hideKeyboard()
      val text = edit_text_phone_dialog.text
          .toString()
      if (text.isEmail()) {
        showLoading()
        codePresenter.sendCode(text)
      } else showToast(R.string.phoneNumber_error)
    })

    // On "login", the result is saved with no check of its code, then loading is hidden and the
    // dialog closed.
    RxBus.getInstance()
        .subscribe(this, "login",
            AndroidSchedulers.mainThread(),
            object : RxBus.BusObserver<ResultBean<HashMap<String, Any>>>() {
              override fun onEvent(listResultBean: ResultBean<HashMap<String, Any>>) {
                saveLoginResult(listResultBean)
                hideLoading()
                close()
              }
            })

    // An editor action on the code field reuses the login button's click path, including all of
    // its checks. The performClick result is returned as whether the action was handled.
    edit_text_code_dialog.setEditorActionEvents(TextView.OnEditorActionListener { textView, id, keyEvent ->
      return@OnEditorActionListener btn_login_main_dialog.performClick()
    })

    RxBus.getInstance()
        .subscribe(this, "verify_sms", AndroidSchedulers.mainThread(),
            object : RxBus.BusObserver<ResultBean<HashMap<String, Any>>>() {
              override fun onEvent(listResultBean: ResultBean<HashMap<String, Any>>) {

                hideLoading()
                // Any code other than 200 shows the server message and stops. With 200, state 0
                // opens set-password with phoneNumber, and any other state saves the result and
                // closes.
                if (listResultBean.code != 200) {
                  showMessage(listResultBean.message)
                  return

                }

                if (listResultBean.state == 0) {
                  //0 代表 还没有用户  这个时候就要去设置密码
                  // 跳转到设置密码页面
                  val bundle = Bundle()
                  bundle.putString("phoneNumber", phoneNumber)
                  btn_login_main_dialog.findNavController()
                      .navigate(R.id.action_loginFragment_to_setPswFragment, bundle)

                } else {
                  // 1 代表这个手机已经存在 那么登陆成功
                  saveLoginResult(listResultBean)
                  close()
                }

              }
            })

    //    获取验证码的短信
    RxBus.getInstance()
        .subscribe(this,
            "sms",
            AndroidSchedulers.mainThread(),
            object : RxBus.BusObserver<String>() {
              override fun onEvent(s: String) {
                // The string payload is ignored. The code field starts its countdown and takes
                // keyboard focus for entry.
                edit_text_code_dialog.startCountDown()
                edit_text_code_dialog.editText.showKeyboard()
              }
            })

    // 微信登陆
    RxBus.getInstance()
        .subscribe(this, "wechat_login",
            AndroidSchedulers.mainThread(),
            object : RxBus.BusObserver<String>() {
              override fun onEvent(t: String) {
                showLoading()
                // The payload string is passed unchanged to weChatLogin, with loading shown until
                // a "handleWeChatLogin" event hides it.
                presenter.weChatLogin(t)
              }
            })

    // QQ登陆
    RxBus.getInstance()
        .subscribe(this, "QQ_BACK_HANDLE",
            AndroidSchedulers.mainThread(),
            object : RxBus.BusObserver<Intent>() {
              override fun onEvent(t: Intent) {
                // Without the qqListener stored at click time, the createLoginListener callbacks
                // would not receive this result.
                Tencent.handleResultData(t, qqListener)
              }
            })

    // 微信登陆和QQ登陆后展示绑定或者生成新用户的fragment
    RxBus.getInstance()
        .subscribe(this,
            "handleWeChatLogin", AndroidSchedulers.mainThread(),
            object : RxBus.BusObserver<ResultBean<HashMap<String, Any>>>() {
              override fun onEvent(listResultBean: ResultBean<HashMap<String, Any>>) {
                hideLoading()
                // State 0 passes the whole data map, which must be serializable, to the bind page
                // under VALUE2BINDING. Any other state saves the result and closes like the other
                // success paths.
                if (listResultBean.state == 0) {
                  //没有用户 需要跳转页面
                  val bundle = Bundle()
                  bundle.putSerializable(
                      "VALUE2BINDING",
                      listResultBean.data
                  )
                  btn_login_main_dialog.findNavController()
                      .navigate(R.id.action_loginFragment_to_bindFragment, bundle)
                } else {
                  // 1 代表 存在用户 直接跳转登陆
                  saveLoginResult(listResultBean)
                  close()
                }
              }
            })
  }

  override fun createPresenter(): LoginPresenter {
    // requireActivity throws if the fragment is not attached to an activity.
    return LoginPresenter(requireActivity())
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false, so the fragment system adds the view itself.
    return inflater.inflate(R.layout.dialog_fragment_login, container, false)
  }


  override fun onDestroyView() {
    super.onDestroyView()
    // The codePresenter created in onViewCreated is released when the view goes away.
    codePresenter.release()
  }

}
