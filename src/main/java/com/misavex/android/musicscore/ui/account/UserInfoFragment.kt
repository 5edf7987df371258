/*
 * Shows the user's saved name and avatar and lets them change either one. The name and avatar come
 * from MuseSpUtil when the view is built. A bottom sheet opens for choosing a new avatar, and its
 * slide position sets how dark a mask over the screen is. Picking an image or taking a photo is
 * started on the hosting activity with a request code, so that activity receives the result. Later
 * name and avatar changes arrive on the "personal_center" MuseRxBus channel. Camera permission
 * results arrive on "REQUEST_CAMERA_PERMISSION".
 */
package com.misavex.android.musicscore.ui.account

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.ext.loadCircle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.bean.UserInfo
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.PermissionUtil
import com.misavex.android.musicscore.util.checkPermission
import com.misavex.android.musicscore.util.hideSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class UserInfoFragment : BaseFragment<BasePresenter>() {
    /**
     * These getters call findViewById each time they are read and cache nothing, so they only work
     * once requireView() has a view.
     */
    private val View.username_user_info get() = findViewById<TextView>(R.id.username_userInfo)
    private val View.mask_view_ui get() = findViewById<ImageView>(R.id.maskViewUi)
    private val View.avatar_fg_ui get() = findViewById<ImageView>(R.id.avatar_fgUi)
    private val View.shoot_dialog_ui get() = findViewById<View>(R.id.shoot_dialog_ui)
    private val View.change_avatar_fg_ui get() = findViewById<FrameLayout>(R.id.change_avatar_fgUi)
    private val View.change_name_fg_ui get() = findViewById<FrameLayout>(R.id.change_name_fgUi)
    private val View.album_choose_avatar get() = findViewById<FrameLayout>(R.id.album_choose_avatar)
    private val View.camera_choose_avatar get() = findViewById<FrameLayout>(R.id.camera_choose_avatar)
    private val View.cancel_choose_avatar get() = findViewById<FrameLayout>(R.id.cancel_choose_avatar)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val usernameEt = requireView().username_user_info
        usernameEt.hideSoftInput()
        initView()
        // The mask starts fully transparent, and onSlide darkens it as the sheet opens.
        requireView().mask_view_ui.background.alpha = 0
    }

    /**
     * 拍/照与相册选择的Dialog
     */
    lateinit var behavior: BottomSheetBehavior<View>

    /**
     * This must run after onCreateView, because every lookup here goes through requireView().
     */
    private fun initView() {
        val userName = MuseSpUtil.userName
        requireView().username_user_info.text = userName
        requireView().avatar_fg_ui.loadCircle(MuseSpUtil.userImage)

        behavior = BottomSheetBehavior.from(requireView().shoot_dialog_ui)
        // A peek height of 0 means the collapsed state shows none of the sheet, so collapsing it
        // also hides it.
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset >= -1.0f && slideOffset <= 1.0f) {
                    // The alpha scales with the slide offset. For example, an offset of 0.5 gives
                    // 127, and a fully expanded sheet at 1.0 gives 255.
                    requireView().mask_view_ui.background.alpha = (255 * slideOffset).toInt()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // While expanded, the mask consumes touches; a release on it collapses the sheet
                    requireView().mask_view_ui.setOnTouchListener { _, event ->
                        when (event.action) {
                            // Only ACTION_UP collapses the sheet, and it returns false. Every
                            // other action returns true, so touches on the mask are consumed while
                            // the sheet is open.
                            MotionEvent.ACTION_UP -> {
                                if (behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                                }
                                bottomSheet.performClick()
                                false
                            }
                            else -> true
                        }
                    }
                } else {
                    // Removing the listener in every non-expanded state stops the mask from
                    // catching touches once the sheet is down.
                    requireView().mask_view_ui.setOnTouchListener(null)
                }
            }
        })

        requireView().change_avatar_fg_ui.click {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        requireView().change_name_fg_ui.click {
            // The name passed on is userName as read when initView ran, not a name later received
            // on the bus. The shared element maps the username view to the transition name
            // "teacher_name".
            val changeName = Navigation.findNavController(requireView().change_name_fg_ui)
            val bundle = Bundle().apply {
                putInt("VALUE2CHANGENAME", 0)
                putString("NAME2CHANGENAME", userName)
            }
            changeName.navigate(
                R.id.changeNameFragment, bundle,
                null,
                FragmentNavigatorExtras(
                    requireView().username_user_info to "teacher_name"
                )
            )
        }
        requireView().album_choose_avatar.click {
            // The flag is stored in the APP MMKV store and is set by choosePhoto. After the first
            // approved pick, the consent dialog is skipped.
            if (MMKVUtil.get(MMKVType.APP).decodeBoolean("GetPhotoPermission", false)) {
                choosePhoto()
            } else {
                CommonDialog(requireContext(), R.layout.dialog_request_permission)
                    .setTitleText("[好多曲谱] 需要使用系统相册来选择图片")
                    .setConfirmText("同意")
                    .setCancelText("取消")
                    .setOnPositiveClickListener { dialog, _ ->
                        choosePhoto()
                        dialog.dismiss()
                    }
                    .setOnNegativeClickListener { dialog, _ ->
                        findNavController().navigateUp()
                        dialog.dismiss()
                    }
                    .show()
            }
        }
        requireView().camera_choose_avatar.click {
            // Without the permission, the camera is not opened here. requestCameraPermission opens
            // it later if the grant arrives on the bus.
            if (checkPermission(requireContext(), Manifest.permission.CAMERA)) openCamera() else requestCameraPermission()
        }
        requireView().cancel_choose_avatar.click {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        MuseRxBus.get().subscribe(this, "personal_center", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<UserInfo>() {
                override fun onReceive(t: UserInfo) {
                    // Both flags false updates the name and the avatar. Only justModifyName
                    // updates the name alone. Only justModifyAvatar updates the avatar alone. Both
                    // true updates both.
                    if (t.justModifyName || !t.justModifyAvatar) {
                        requireView().username_user_info.text = t.name
                    }
                    if (t.justModifyAvatar || !t.justModifyName) {
                        // DiskCacheStrategy.NONE keeps Glide from caching the loaded image on
                        // disk. A new picture at the same address is therefore fetched again
                        // rather than read from Glide's disk cache. A failed load shows
                        // ic_default_avatar.
                        Glide.with(this@UserInfoFragment)
                            .load(t.head)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .circleCrop()
                            .error(R.drawable.ic_default_avatar)
                            .into(requireView().avatar_fg_ui)
                    }
                }
            })
    }

    private fun requestCameraPermission() {
        // The grant result comes back as a Boolean on the bus. Only true opens the camera, and
        // false does nothing.
        PermissionUtil.requestCameraPermission(requireActivity())
        MuseRxBus.get()
            .subscribe(
                this,
                "REQUEST_CAMERA_PERMISSION",
                AndroidSchedulers.mainThread(),
                object : MuseRxBus.Callback<Boolean>() {
                    override fun onReceive(t: Boolean) {
                        if (t) openCamera()
                    }
                })
    }

    private fun openCamera() {
        // The sheet is collapsed before launching, so it is already closed when the user returns.
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Devices with no camera of any kind get a toast instead of the capture intent.
        if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // The intent is started from the activity, so 1818 reaches the activity's result
            // handling and not this fragment's.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // 1818: request code for a captured image
            requireActivity().startActivityForResult(intent, 1818)
        } else {
            showTextToast(R.string.no_camera)
        }
    }

    private fun choosePhoto() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Recording consent here means the dialog path, once confirmed, also counts as granted for
        // later picks.
        MMKVUtil.get(MMKVType.APP).encode("GetPhotoPermission", true)
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // 1819: request code for an image picked from the album
        requireActivity().startActivityForResult(intent, 1819)
    }

    /**
     * The presenter is an anonymous BasePresenter whose unsubscribe does nothing.
     */
    override fun getPresenter(): BasePresenter = object : BasePresenter(requireActivity()) {
        override fun unsubscribe() {
        }
    }
}
