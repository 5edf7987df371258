/*
 * Shows the signed-in user's name and avatar from stored preferences and lets the user change
 * both. Tapping the avatar row opens a bottom sheet; a mask view behind it fades with the sheet's
 * slide offset and, while the sheet is expanded, collapses it on touch release. The album and
 * camera choices start activities for result on the host activity, and the name row navigates to
 * changeNameFragment with a shared-element transition. Later changes arrive as a "personal_center"
 * RxBus event that refreshes the name, the avatar or both.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.UserInfo
import com.misavex.android.musicscore.util.AccountUtil
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.bus.RxBus
import kotlinx.android.synthetic.main.fragment_user_info.*
import java.util.concurrent.TimeUnit

class UserInfoFragment : BaseFragment<BasePresenter>() {

    /**
     * Set in initViews; reading it before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var behavior: BottomSheetBehavior<View>

    @SuppressLint("CheckResult")
    private fun initViews() {
        // The name read here is also passed to changeNameFragment below, so the value sent is the
        // one from when the view was created.
        val userName = AccountUtil.AccountHolder.getInstance().getPreferences().getString("U_NAME", "")!!
        username_user_info.text = userName
        Glide.with(this).load(AccountUtil.AccountHolder.getInstance().getPreferences().getString("U_IMAGE", "")!!)
            .i(R.drawable.ic_default_avatar)
            .c().d().into(avatar_fg_ui)
        behavior = BottomSheetBehavior.from<View>(shoot_dialog_ui)
        behavior.run {
            C(0)
            g(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The offset is scaled to a 0–255 alpha; for example, 0.5 × 255 = 127.5, which
                    // becomes 127.
                    if (slideOffset >= -1 && slideOffset <= 1) {
                        (mask_view_ui.background.apply {
                            alpha = (slideOffset * 255).toInt()
                        })
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // The mask's touch listener exists only while the sheet is expanded; any other
                    // state removes it, so the mask does not react to touches then.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        // Releasing a touch on the mask collapses the sheet
                        mask_view_ui.setOnTouchListener { v, event ->
                            when (event.action) {
                                // On release the handler returns false, leaving the event
                                // unconsumed; every other action returns true, so the mask
                                // consumes it.
                                MotionEvent.ACTION_UP -> {

                                    // The collapse request is sent only when the current state
                                    // read from r() is not STATE_COLLAPSED.
                                    if (behavior.r() != BottomSheetBehavior.STATE_COLLAPSED) {
                                        behavior.G(BottomSheetBehavior.STATE_COLLAPSED)
                                    }
                                    false
                                }
                                else -> true
                            }
                        }
                    } else {
                        mask_view_ui.setOnTouchListener(null)
                    }
                }
            })
        }

        e.d.a.c.a.a(change_avatar_fg_ui).s(200, TimeUnit.MILLISECONDS).o {
            behavior.G(BottomSheetBehavior.STATE_EXPANDED)
        }
        e.d.a.c.a.a(change_name_fg_ui).s(200, TimeUnit.MILLISECONDS).o {
            val navController = Navigation.findNavController(change_name_fg_ui)
            // changeNameFragment receives 0 under VALUE2CHANGENAME and the current name; the
            // username view is shared under the transition name "teacher_name".
            val data = Bundle().apply {
                putInt("VALUE2CHANGENAME", 0)
                putString("NAME2CHANGENAME", userName)
            }
            navController.navigate(
                R.id.changeNameFragment,
                data,
                null,
                FragmentNavigatorExtras(username_user_info to "teacher_name")
            )
        }

        e.d.a.c.a.a(album_choose_avatar).s(200, TimeUnit.MILLISECONDS).o {

            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            // The request is started from the activity, not the fragment, so the result with code
            // 1819 goes to the activity's onActivityResult; the camera uses 1818 the same way.
            requireActivity().startActivityForResult(intent, 1819)
            behavior.G(4)

        }
        e.d.a.c.a.a(camera_choose_avatar).s(200, TimeUnit.MILLISECONDS).o {
            // Devices without any camera get a toast instead of a capture intent.
            if (requireActivity().packageManager
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
            ) {
                val cameraIntent = Intent(ACTION_IMAGE_CAPTURE)
                requireActivity().startActivityForResult(cameraIntent, 1818)
            } else {
                AppUtils.showToast(R.string.no_camera);
            }

        }
        e.d.a.c.a.a(cancel_choose_avatar).s(200, TimeUnit.MILLISECONDS).o {
            behavior.G(4)
        }

        RxBus.getInstance().subscribe(
            this,
            "personal_center",
            f.a.j.c.a.a(),
            object : RxBus.BusObserver<UserInfo>() {
                override fun onEvent(data: UserInfo) {
                    // Which parts refresh: when only justModifyName is set, just the name; when
                    // only justModifyAvatar is set, just the avatar; when both flags are false or
                    // both are true, both parts refresh.
                    if (data.justModifyName || !data.justModifyAvatar) {
                        username_user_info.text = data.name
                    }
                    if (data.justModifyAvatar || !data.justModifyName) {
                        Glide.with(this@UserInfoFragment).load(data.head)
                            .g(com.bumptech.glide.load.o.j_2.a_4).c().d()
                            .i(R.drawable.ic_default_avatar).into(avatar_fg_ui)
                    }
                }
            })

    }

    /**
     * A presenter whose initData does nothing.
     */
    override fun createPresenter(): BasePresenter? {
        return object : BasePresenter(requireActivity()) {
            override fun initData() {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text style is applied before initViews fills in the name.
        AppUtils.applyTextStyle(username_user_info)
        // The mask starts fully transparent, matching a collapsed sheet, until the first onSlide
        // changes its alpha.
        initViews()
        (mask_view_ui.background.apply { alpha = 0 })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_info, container, false)
    }
}
