/*
 * Asks for storage, microphone or camera permission in two stages and reports the outcome as a
 * Boolean on MuseRxBus, under one key per permission; subscribers must use these exact key
 * strings. A non-cancelable explanation dialog comes first: cancel posts false, while confirm
 * starts an RxPermissions request. A grant posts true. A denial that can still show a rationale
 * opens a retry dialog, whose re-request posts its own result. A permanent denial posts false and
 * calls goSetting with a message. Each context is cast to FragmentActivity, so a context of any
 * other type throws on confirm.
 */
package com.misavex.android.musicscore.util

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

object PermissionUtil {
    /**
     * Result key is "REQUEST_WIRITE_PERMISSION", spelled as it is here.
     */
    fun requestWritePermission(context: Context){
        // isCancelable(false) is set only on this first dialog, so the user must pick one of its
        // two buttons.
        CommonDialog(context, R.layout.dialog_request_permission)
            .setTitleText("[好多曲谱] 需要使用存储空间权限用来保存曲谱")
            .isCancelable(false)
            .setConfirmText("同意")
            .setCancelText("取消")
            .setOnPositiveClickListener { dialog: DialogInterface, _: Int ->
                RxPermissions(context as FragmentActivity)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { permission: Permission ->
                        if (permission.granted) {
                            // 用户已经同意该权限
                            MuseRxBus.get().post("REQUEST_WIRITE_PERMISSION",true)
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            CommonDialog(context, R.layout.dialog_request_permission)
                                .setTitleText("无法获取读写权限，操作被拒绝")
                                .setConfirmText("重新请求")
                                .setCancelText("我再想想")
                                .setOnPositiveClickListener { retryDialog: DialogInterface, _: Int ->
                                    RxPermissions(context as FragmentActivity)
                                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                                            // The retry uses request, which emits a single granted
                                            // Boolean, and posts it as is. A second denial
                                            // therefore posts false and ends the flow, with no
                                            // further dialog.
                                            MuseRxBus.get().post("REQUEST_WIRITE_PERMISSION",it)
                                        }
                                    // The retry dialog closes at once; the posted result arrives
                                    // later from the subscription.
                                    retryDialog.dismiss()
                                }
                                .setOnNegativeClickListener { retryDialog: DialogInterface, _: Int ->
                                    MuseRxBus.get().post("REQUEST_WIRITE_PERMISSION",false)
                                    // Declining the retry also posts false, so every branch ends
                                    // in exactly one post for this key.
                                    retryDialog.dismiss()
                                }
                                .show()
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            goSetting(context,"好多曲谱需要使用存储空间权限用来保存曲谱，请您去设置界面打开此权限")
                            // Here false is posted after goSetting; in the audio and camera flows
                            // it is posted before.
                            MuseRxBus.get().post("REQUEST_WIRITE_PERMISSION",false)
                        }
                    }
                // This dismiss runs right after the subscription is set up, so the permission
                // callback can fire after the dialog is already gone.
                dialog.dismiss()
            }
            .setOnNegativeClickListener { dialog: DialogInterface, _: Int ->
                MuseRxBus.get().post("REQUEST_WIRITE_PERMISSION",false)
                // Cancelling the explanation posts false without asking the system at all.
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Same flow as requestWritePermission, reporting under "REQUEST_AUDIO_PERMISSION" for
     * RECORD_AUDIO.
     */
    fun requestAudioPermission(context: Context){
        CommonDialog(context, R.layout.dialog_request_permission)
            .setTitleText("[好多曲谱] 需要使用系统录音权限录制您的麦克风声音")
            .isCancelable(false)
            .setConfirmText("同意")
            .setCancelText("取消")
            .setOnPositiveClickListener { dialog: DialogInterface, _: Int ->
                RxPermissions(context as FragmentActivity)
                    .requestEach(Manifest.permission.RECORD_AUDIO)
                    .subscribe { permission: Permission ->
                        if (permission.granted) {
                            // 用户已经同意该权限
                            MuseRxBus.get().post("REQUEST_AUDIO_PERMISSION",true)
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            CommonDialog(context, R.layout.dialog_request_permission)
                                .setTitleText("无法获取录音权限，操作被拒绝")
                                .setConfirmText("重新请求")
                                .setCancelText("我再想想")
                                .setOnPositiveClickListener { retryDialog: DialogInterface, _: Int ->
                                    RxPermissions(context as FragmentActivity)
                                        .request(Manifest.permission.RECORD_AUDIO).subscribe {
                                            // The retry result is posted directly: true if
                                            // RECORD_AUDIO is now granted, otherwise false.
                                            MuseRxBus.get().post("REQUEST_AUDIO_PERMISSION",it)
                                        }
                                    retryDialog.dismiss()
                                }
                                .setOnNegativeClickListener { retryDialog: DialogInterface, _: Int ->
                                    MuseRxBus.get().post("REQUEST_AUDIO_PERMISSION",false)
                                    retryDialog.dismiss()
                                }
                                .show()
                        } else {
                            // Permanent denial posts false first and then calls goSetting with the
                            // microphone message.
                            MuseRxBus.get().post("REQUEST_AUDIO_PERMISSION",false)
                            // 用户拒绝了该权限，并且选中『不再询问』
                            goSetting(context,"好多曲谱需要使用麦克风权限用来录制音频，请您去设置界面打开此权限")
                        }
                    }
                // The explanation dialog closes while the system permission request may still be
                // pending.
                dialog.dismiss()
            }
            .setOnNegativeClickListener { dialog: DialogInterface, _: Int ->
                MuseRxBus.get().post("REQUEST_AUDIO_PERMISSION",false)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Same flow again, reporting under "REQUEST_CAMERA_PERMISSION" for CAMERA.
     */
    fun requestCameraPermission(context: Context){
        CommonDialog(context, R.layout.dialog_request_permission)
            .setTitleText("[好多曲谱] 需要使用相机拍照权限用来上传曲谱")
            .isCancelable(false)
            .setConfirmText("同意")
            .setCancelText("取消")
            .setOnPositiveClickListener { dialog: DialogInterface, _: Int ->
                RxPermissions(context as FragmentActivity)
                    .requestEach(Manifest.permission.CAMERA)
                    .subscribe { permission: Permission ->
                        if (permission.granted) {
                            // 用户已经同意该权限
                            MuseRxBus.get().post("REQUEST_CAMERA_PERMISSION",true)
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            CommonDialog(context, R.layout.dialog_request_permission)
                                .setTitleText("无法获取相机权限，操作被拒绝")
                                .setConfirmText("重新请求")
                                .setCancelText("我再想想")
                                .setOnPositiveClickListener { retryDialog: DialogInterface, _: Int ->
                                    RxPermissions(context as FragmentActivity)
                                        .request(Manifest.permission.CAMERA).subscribe {
                                            // The retry result is posted directly, as in the other
                                            // two flows.
                                            MuseRxBus.get().post("REQUEST_CAMERA_PERMISSION",it)
                                        }
                                    retryDialog.dismiss()
                                }
                                .setOnNegativeClickListener { retryDialog: DialogInterface, _: Int ->
                                    MuseRxBus.get().post("REQUEST_CAMERA_PERMISSION",false)
                                    retryDialog.dismiss()
                                }
                                .show()
                        } else {
                            // Permanent denial posts false before goSetting, matching the audio
                            // flow.
                            MuseRxBus.get().post("REQUEST_CAMERA_PERMISSION",false)
                            // 用户拒绝了该权限，并且选中『不再询问』
                            goSetting(context,"好多曲谱需要使用相机权限用来上传曲谱，请您去设置界面打开此权限")
                        }
                    }
                // This dismiss happens before the camera permission result arrives.
                dialog.dismiss()
            }
            .setOnNegativeClickListener { dialog: DialogInterface, _: Int ->
                MuseRxBus.get().post("REQUEST_CAMERA_PERMISSION",false)
                // Cancelling here posts false, so subscribers waiting on the camera key still get
                // an answer.
                dialog.dismiss()
            }
            .show()
    }
}
