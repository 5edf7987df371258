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
import com.igexin.sdk.PushManager
import com.misavex.android.musicscore.BuildConfig
import com.misavex.android.musicscore.MainApplication
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.listener.FragmentHost
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.util.AccountUtil
import com.misavex.android.musicscore.util.AppUtils
import kotlinx.android.synthetic.main.fragment_setting.*
import java.util.concurrent.TimeUnit

/**
 * Settings screen; its presenter does nothing. The layout is inflated in onCreateView and wired in
 * onViewCreated.
 */
class SettingFragment : BaseFragment<BasePresenter>() {
    private val mHandler = Handler()

    /**
     * Called only when the application reports developer mode. The host activity then rotates with
     * the sensor, and the version row shows a developer mark.
     */
    private fun setSensorOrientation() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        version_fg_setting.showDeveloperMark()
    }

    @SuppressLint("CheckResult")
    private fun initViews() {
        version_fg_setting.setDesc(getString(R.string.version_name, BuildConfig.VERSION_NAME))
        // If IS_PUSH_OPEN has never been stored, the switch starts on.
        push_fg_setting.setSwitchOpen(
            AccountUtil.AccountHolder.getInstance().getPreferences().getBoolean("IS_PUSH_OPEN", true)
        )
        // The push service is switched first, then the choice is stored, so the next visit shows
        // the same state.
        push_fg_setting.setOnSwitchCheckedChangesListener { button, checked ->
            val pushManager = PushManager.getInstance()
            if (checked) {
                pushManager.turnOnPush(requireContext())
            } else {
                pushManager.turnOffPush(requireContext())
            }
            AccountUtil.AccountHolder.getInstance().put("IS_PUSH_OPEN", checked)
        }
        // Copies the e-mail item's title and address to the clipboard
        e.d.a.c.a.a(email_fg_setting).s(200, TimeUnit.MILLISECONDS).o {
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val title = email_fg_setting.findViewById<TextView>(R.id.title_item_ttr).text
            val description = email_fg_setting.findViewById<TextView>(R.id.tip_item_ttr).text
            // The item's title becomes the clip label, and the tip text becomes the copied
            // content.
            val clip = ClipData.newPlainText(title, description)
            clipboard.setPrimaryClip(clip)
            AppUtils.showToast(R.string.copy_succeed);
        }
        // Logout requires the host to be MainActivity, because the casts throw otherwise. Stored
        // user info is deleted before the activity state is cleared and this screen closes.
        e.d.a.c.a.a(btn_fg_setting).s(200, TimeUnit.MILLISECONDS).o {
            AccountUtil.AccountHolder.getInstance().deleteUserInfo()
            (activity as MainActivity).clearFreshInfo()
            (activity as MainActivity).getMainFragment().cancelAssociate()
            this@SettingFragment.finish()
        }
        // This screen closes first. Each safe call means nothing is navigated if the dialog
        // fragment, its view or its container is absent.
        e.d.a.c.a.a(psw_fg_setting).s(200, TimeUnit.MILLISECONDS).o {
            finish()
            val dialogFragment = (requireActivity() as MainActivity).getDialogFragment()
            dialogFragment?.run {
                view?.findViewById<FragmentContainerView>(R.id.fragment_dialog_main)?.run {
                    findNavController()?.navigate(R.id.findPswFragment)
                }
            }
        }

        e.d.a.c.a.a(qq_fg_setting).s(200, TimeUnit.MILLISECONDS).o {
            // Without QQ installed, no app may handle the intent, so a toast is shown instead.
            if(AppUtils.getShareApi().isQQInstalled(activity)){
                val url = getString(R.string.official_qq_intent)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
                AppUtils.showToast(R.string.qq_is_not_install)
            }
        }
        e.d.a.c.a.a(protocol_fg_setting).s(200, TimeUnit.MILLISECONDS).o {
            val userAgreementUrl = "https://www.musicscore.example/user-agreement.html"
            val uri = Uri.parse(userAgreementUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        e.d.a.c.a.a(privacy_fg_setting).s(200, TimeUnit.MILLISECONDS).o {
            val privacyProtocolUrl = "https://www.musicscore.example/privacy-protocol.html"
            val uri = Uri.parse(privacyProtocolUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun createPresenter(): BasePresenter? {
        return object : BasePresenter(requireActivity()) {
            override fun initData() {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        val app = MainApplication.getInstance()
        if (app.isDeveloper()) {
            setSensorOrientation()
        }
    }

    /**
     * The host must implement FragmentHost, or attaching throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val hostActivity = context as FragmentHost
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }
}
