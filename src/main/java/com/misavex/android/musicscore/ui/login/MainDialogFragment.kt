/*
 * Shows the login flow as one shared dialog whose content is a nested navigation host. Buttons
 * dismiss the dialog or go back through the nested graph. Event-bus topics toggle the back icon
 * and the loading overlay, or dismiss the dialog. Those subscriptions are made in initView after
 * the nav host is looked up, and released in onDestroyView. show() flushes pending transactions so
 * a repeat show of the already-added shared instance returns early, and onDestroy clears the
 * shared reference so the next newInstance builds a fresh dialog.
 */
package com.misavex.android.musicscore.ui.login

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import com.example.baselibrary.ext.click
import com.example.baselibrary.navigation.NavHostFragment
import com.example.baselibrary.utils.isPad
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.DialogFragmentMainBinding
import com.misavex.android.musicscore.util.dp
import com.misavex.android.musicscore.util.PhoneLoginUtil
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class MainDialogFragment : DialogFragment() {
    private val TAG = "MainDialogFragment"
    private lateinit var binding : DialogFragmentMainBinding
    private lateinit var navController: NavController
    private val commonViewModel: CommonViewModel by activityViewModels()
    private lateinit var navHostFragment: NavHostFragment
    /**
     * Shared single instance: every newInstance call returns the same object, which stays in the
     * companion until that object is destroyed.
     */
    companion object {
        private var instance: MainDialogFragment? = null
        /**
         * The annotation and the inner synchronized block both lock the companion object, the same
         * monitor onDestroy uses, and the lock is reentrant, so the nesting cannot deadlock.
         */
        @Synchronized
        fun newInstance(): MainDialogFragment {
            synchronized(this) {
                if (instance == null) {
                    instance = MainDialogFragment()
                }
                return instance!!
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for the theme to apply to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    override fun onStart() {
        super.onStart()
        // Window animations are set in onStart because the dialog's window exists by then.
        dialog?.window?.setWindowAnimations(R.style.dialogAnimation)

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DialogFragmentMainBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in onViewCreated because the container only exists once the view is inflated; the
        // cast throws if that container holds anything other than a NavHostFragment.
        navHostFragment = childFragmentManager.findFragmentById(R.id.fragment_dialog_main) as NavHostFragment
        navController = navHostFragment.navController
        initView()

    }

    private fun initView() {
        dialog?.setCancelable(true)
        // Outside taps are ignored, but cancelable stays true, so the system back key still
        // cancels.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let {
            // Width is 620.dp in both cases; only the height differs, wrapping content on a pad
            // and fixed at 420.dp otherwise.
            if (isPad())
                it.setLayout(620.dp.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            else
                it.setLayout(620.dp.toInt(), 420.dp.toInt())
            it.setGravity(Gravity.CENTER)
            // A transparent window background leaves only the layout's own drawing visible.
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Brought to front so it draws above the nested navigation content.
        binding.closeMainDialog.bringToFront()
        binding.closeMainDialog.click {
            dismiss()
        }
        binding.backDialog.click {
            // The nav host's primary navigation fragment is the destination currently on screen.
            val current = navHostFragment.childFragmentManager
                .primaryNavigationFragment
            Log.d(TAG, "initView: ${current?.javaClass?.name}")
            if (current is LoginFragment) {
                // 在主登录页，显示手机号登录页，否则直接结束本次登录
                if (PhoneLoginUtil.showPhoneLoginPage()) PhoneLoginUtil.openAuthPage()
                dismiss()
            } else {
                // Any deeper destination steps back one entry in the nested graph instead of
                // closing the dialog.
                navController.navigateUp()
            }
        }
        // Subscriptions are keyed by this fragment and delivered on the main thread because the
        // callbacks touch views.
        MuseRxBus.get().subscribe(this, "NEED_BACK_NAV_ICON", AndroidSchedulers.mainThread()
            , object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    showNavigationIcon(t)
                }
            })
        MuseRxBus.get().subscribe(this, "LOGIN_DIALOG_DISSMISS", AndroidSchedulers.mainThread()
            , object : MuseRxBus.Callback<LoginDismiss>() {
                override fun onReceive(t: LoginDismiss) {
                    // Any other LoginDismiss value falls to the empty else branch and is ignored.
                    when (t) {
                        LoginDismiss.DISMISS -> {
                            dismiss()
                        }
                        LoginDismiss.LOADING -> {
                            binding.loginProgress.apply {
                                isVisible = true
                                bringToFront()
                            }
                        }
                        LoginDismiss.NO_LOADING -> {
                            binding.loginProgress.isVisible = false
                        }
                        else -> {}
                    }
                }
            })

    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Committing an empty transaction and executing pending ones flushes an earlier queued
            // show, so isAdded is accurate; without it, two quick calls could add the shared
            // instance twice. Any exception is printed and the dialog stays hidden.
            manager.beginTransaction().commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (this.isAdded) {
                return
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses binding, so it may only run after onCreateView.
     */
    fun showNavigationIcon(needShow: Boolean) {
        if (needShow) {
            binding.backDialog.bringToFront()
            binding.backDialog.isVisible = true
        } else {
            binding.backDialog.isVisible = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        xLog.d("onDestroyView")
        // Drops every bus callback for this fragment so none reaches the destroyed view.
        MuseRxBus.get().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        synchronized(Companion) {
            // The identity check clears the reference only when it points at the instance being
            // destroyed.
            if (instance === this) {
                instance = null
            }
        }
    }

}
