/*
 * Builds the settings screen shown inside a drawer and wires each row to its action: the version
 * label, a push switch saved to MMKV, copying the e-mail row, logging out, recovering the password
 * through the login dialog, opening QQ, and opening the agreement and privacy pages in a browser.
 * Account unregistration asks for confirmation, calls the shared view model, and gets its result
 * back as an "unRegisterEvent" bus message. Every exit path closes the drawer by posting
 * "CLOSE_DRAW_FRAGMENT" on MuseRxBus. The row properties read the view binding, so initViews runs
 * only from onViewCreated. In debug builds the version text is then replaced and the orientation
 * follows the sensor.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.findNavController
import androidx.fragment.app.activityViewModels
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.igexin.sdk.PushManager
import com.jakewharton.rxbinding4.view.clicks
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.databinding.FragmentSettingBinding
import com.misavex.android.musicscore.itf.RequestOpenDrawer
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.ui.login.MainDialogFragment
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.T
import com.misavex.android.musicscore.util.VersionUtil
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SettingFragment : BaseFragment<BasePresenter>() {
    private val mHandler = Handler()
    /**
     * Scoped to the host activity, so unRegisterAccount runs on the same instance the activity and
     * its other fragments see.
     */
    private val commonViewModel: CommonViewModel by activityViewModels()
    private val binding by FragmentViewBinding(FragmentSettingBinding::class.java, this)
    /**
     * Each getter reads the binding again on every access instead of keeping a view reference, so
     * the views always belong to the current view hierarchy.
     */
    private val version_fg_setting get() = binding.versionFgSetting
    private val push_fg_setting get() = binding.pushFgSetting
    private val email_fg_setting get() = binding.emailFgSetting
    private val btn_fg_setting get() = binding.btnUnlogin
    private val psw_fg_setting get() = binding.pswFgSetting
    private val qq_fg_setting get() = binding.qqFgSetting
    private val protocol_fg_setting get() = binding.protocolFgSetting
    private val privacy_fg_setting get() = binding.privacyFgSetting

    // Closes the end drawer this screen stands in.
    private fun finish() = MuseRxBus.get().post("CLOSE_DRAW_FRAGMENT", 1)

    /**
     * Overwrites the version text that initViews set, so it must run after initViews;
     * onViewCreated keeps that order.
     */
    private fun setSensorOrientation() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        version_fg_setting.setDesc(getString(R.string.version_name, VersionUtil.getAppVersionName()) + " (dev)")
    }

    @SuppressLint("CheckResult")
    private fun initViews() {
        version_fg_setting.setDesc(getString(R.string.version_name, VersionUtil.getAppVersionName()))
        // The default of true makes the switch show on when no choice has been saved yet.
        push_fg_setting.setSwitchOpen(
            MMKVUtil.get(MMKVType.APP).decodeBoolean("IS_PUSH_OPEN", true)
        )
        // Switches the push SDK first and then saves the choice under the same key read above, so
        // the next launch shows what the user picked.
        push_fg_setting.setOnSwitchCheckedChangesListener { button, checked ->
            val pushManager = PushManager.getInstance()
            if (checked) {
                pushManager.turnOnPush(requireContext())
            } else {
                pushManager.turnOffPush(requireContext())
            }
            MMKVUtil.get(MMKVType.APP).encode("IS_PUSH_OPEN", checked)
        }
        // Copies the e-mail item's title and address to the clipboard
        email_fg_setting.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            // Both children of the e-mail row must be TextViews, or the casts throw
            // ClassCastException; child 0 becomes the clip label and child 1 the copied text.
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val title = (email_fg_setting.getChildAt(0) as TextView).text
            val description = (email_fg_setting.getChildAt(1) as TextView).text
            val clip = ClipData.newPlainText(title, description)
            clipboard.setPrimaryClip(clip)
            showTextToast(R.string.copy_succeed)
        }
        // Stored user info is deleted (the current tab refreshes to logged out) before this screen
        // closes.
        btn_fg_setting.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            MuseSpUtil.exitUser()
            this@SettingFragment.finish()
        }
        // Each row uses throttleFirst(200 ms): the first click passes and any further clicks
        // within the next 200 ms are dropped, so double taps do not act twice.
        psw_fg_setting.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            finish()
            // The drawer is closed first, then the login dialog is shown;
            // executePendingTransactions commits the show at once so the dialog's view exists for
            // the lookup below.
            val dialogFragment = MainDialogFragment.newInstance().apply { show(this@SettingFragment.requireActivity().supportFragmentManager, "login"); this@SettingFragment.requireActivity().supportFragmentManager.executePendingTransactions() }
            // If the dialog's view or its container is missing, the chain stops and the dialog
            // stays on its start destination instead of moving to findPswFragment.
            dialogFragment?.run {
                view?.findViewById<FragmentContainerView>(R.id.fragment_dialog_main)?.run {
                    findNavController()?.navigate(R.id.findPswFragment)
                }
            }
        }

        qq_fg_setting.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            // When this check is false, only the not-installed toast is shown and no intent is
            // sent.
            if(T.isQQInstalled(activity)){
                val url = getString(R.string.official_qq_intent)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The address comes from a string resource; FLAG_ACTIVITY_NEW_TASK makes the
                // target app open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
                showTextToast(R.string.qq_is_not_install)
            }
        }
        protocol_fg_setting.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            val userAgreementUrl = "https://www.musicscore.example/user-agreement.html"
            val uri = Uri.parse(userAgreementUrl)
            // If no app can handle an ACTION_VIEW intent for this URI, startActivity throws
            // ActivityNotFoundException.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        privacy_fg_setting.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            val privacyProtocolUrl = "https://www.musicscore.example/privacy-protocol.html"
            val uri = Uri.parse(privacyProtocolUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        // Unregistering asks first; the server's answer comes back on "unRegisterEvent".
        binding.unregisterAccount.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            // The dialog closes before the request starts; this click handler never receives the
            // result.
            CommonDialog(requireContext(), CommonDialog.UNREGISTER).setTitleText("注销账号")
                .setConfirmText("确认注销").setCancelText("取消")
                .setOnPositiveClickListener { dialog, _ -> dialog.dismiss(); commonViewModel.unRegisterAccount() }
                .show()
        }
        // Results are delivered on the main thread, with this fragment as the owner. True clears
        // the stored user and closes the drawer, false leaves both in place, and either way a
        // toast reports the outcome.
        MuseRxBus.get().subscribe(this, "unRegisterEvent", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Boolean>() {
            override fun onReceive(t: Boolean) {
                if (t) { MuseSpUtil.exitUser(); finish() }
                showTextToast(if (t) "注销成功" else "注销失败，请稍后重试")
            }
        })
    }

    /**
     * A bare presenter whose unsubscribe does nothing.
     */
    override fun getPresenter(): BasePresenter {
        return object : BasePresenter(requireActivity()) {
            override fun unsubscribe() {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        if (App.isAppDebug()) {
            setSensorOrientation()
        }
    }

    /**
     * The host must implement RequestOpenDrawer, or attaching throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val hostActivity = context as RequestOpenDrawer
    }

    /**
     * The binding delegate above binds to the view inflated here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }
}
