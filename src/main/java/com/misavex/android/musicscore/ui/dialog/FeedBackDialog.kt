/*
 * A feedback form dialog for one score. The user picks one of four issue categories, types a
 * description and, for free users, a phone number. Confirm turns the checked category into a code
 * from 0 to 3 and sends it to the activity-scoped view model with the score id, the combined text
 * and the dialog. The view is inflated in onCreateView, adjusted in onViewCreated, and wired in
 * onActivityCreated, which runs after it. If no category is chosen, confirm vibrates, shows a
 * toast and shakes the four options instead of submitting.
 */
package com.misavex.android.musicscore.ui.dialog

import android.app.Service
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.example.baselibrary.ext.click
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.DialogScoreFeedbackBinding
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.dp
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.ScoreViewModel

class FeedBackDialog() : DialogFragment(){
    /**
     * The id is stored in arguments rather than a field because the framework recreates fragments
     * through the no-arg constructor and restores only the arguments.
     */
    constructor(museID: Int) : this() { arguments = bundleOf("museID" to museID) }
    /**
     * This is read lazily on first use. requireArguments throws if no arguments were ever set.
     */
    private val museID by lazy { requireArguments().getInt("museID") }
    private val binding: DialogScoreFeedbackBinding by FragmentViewBinding(DialogScoreFeedbackBinding::class.java, this)

    /**
     * This is shared with the host activity, so the report goes through the same ScoreViewModel
     * instance the activity holds.
     */
    private val viewModel: ScoreViewModel by activityViewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)


    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the enter and exit animation style can be
        // applied here.
        dialog?.window?.setWindowAnimations(R.style.dialogAnimation)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }
    private fun initView() {
        dialog?.apply {
            this.setCancelable(true)
            this.setCanceledOnTouchOutside(true)
        }

        dialog?.window?.apply {
            // The width is fixed at 500dp converted to pixels and the height follows the content.
            // The transparent window background leaves only the layout's own drawing visible.
            setLayout(500.dp.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        // The phone field is shown only for free users, matching the phone check on confirm.
        if (!MuseSpUtil.isFreeUser){
            binding.textPhone.visibility = View.GONE
            binding.editPhoneNum.visibility = View.GONE
        }else{
            // The span [0,1) colors only the first character of the label red. An empty string or
            // a detached context would throw here.
            val s = SpannableString(context?.getString(R.string.user_phone)!!).apply {
                setSpan(ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            binding.textPhone.text = s
        }


    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }
    private fun initData() {

        val editTextMuseDialog = binding.editTextMuseDialog
        val editPhoneNum = binding.editPhoneNum
        val feedbackDialogErrorScore = binding.feedbackDialogErrorScore
        val feedbackDialogErrorAudio = binding.feedbackDialogErrorAudio
        val feedbackDialogErrorFunction = binding.feedbackDialogErrorFunction
        val feedbackDialogErrorOthers = binding.feedbackDialogErrorOthers
        val cancelMuseDialog = binding.cancelMuseDialog
        val confirmMuseDialog = binding.confirmMuseDialog

        //谱子错误
        feedbackDialogErrorScore.checkedChanges().subscribe {
            if(it){
                feedbackDialogErrorAudio.isChecked = false
                feedbackDialogErrorFunction.isChecked = false
                feedbackDialogErrorOthers.isChecked = false
            }
        }

        //音视频问题
        feedbackDialogErrorAudio.checkedChanges().subscribe {
            if(it){
                feedbackDialogErrorScore.isChecked = false
                feedbackDialogErrorFunction.isChecked = false
                feedbackDialogErrorOthers.isChecked = false
            }
        }

        //功能问题
        feedbackDialogErrorFunction.checkedChanges().subscribe {
            if(it){
                feedbackDialogErrorAudio.isChecked = false
                feedbackDialogErrorScore.isChecked = false
                feedbackDialogErrorOthers.isChecked = false
            }
        }
        //其他
        feedbackDialogErrorOthers.checkedChanges().subscribe {
            if(it){
                feedbackDialogErrorAudio.isChecked = false
                feedbackDialogErrorFunction.isChecked = false
                feedbackDialogErrorScore.isChecked = false
            }
        }

        // The cancel button only dismisses the dialog and sends nothing.
        cancelMuseDialog.click { dialog?.dismiss() }
        confirmMuseDialog.click {
            // Only one box can be checked, so the order here matters only for the code chosen. For
            // example, Audio alone gives 1, and no box gives -1.
            val feedbackType = when {
                feedbackDialogErrorScore.isChecked -> 0
                feedbackDialogErrorAudio.isChecked -> 1
                feedbackDialogErrorFunction.isChecked -> 2
                feedbackDialogErrorOthers.isChecked -> 3
                else -> -1
            }
            if (feedbackType == -1){
                val vibrator = context?.getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
                if (vibrator.hasVibrator()){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 对于安卓API 26及以上版本，使用VibrationEffect
                        val pattern = longArrayOf(0, 30, 100, 25, 100, 20)
                        // The waveform alternates off and on durations in milliseconds: a 0ms
                        // delay, then buzzes of 30, 25 and 20ms separated by 100ms pauses. The
                        // repeat index -1 plays it once.
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
                    } else {
                        // 对于安卓API 25及以下版本，使用旧的vibrate方法
                        val pattern = longArrayOf(0, 30, 100, 25)
                        // The older API plays the same kind of pattern, but with only two buzzes.
                        vibrator.vibrate(pattern, -1)
                    }
                }

                showTextToast("请选择“反馈建议”类型")
                // A single spring with damping 0.2, well below 1, is shared by all four
                // animations, so each option oscillates several times before settling.
                val springForce = SpringForce()
                springForce.setDampingRatio(0.2f)
                val dp100=100.dp
                springAnimateForFeedback(springForce,feedbackDialogErrorScore,dp100)
                springAnimateForFeedback(springForce,feedbackDialogErrorAudio,dp100)
                springAnimateForFeedback(springForce,feedbackDialogErrorFunction,dp100)
                springAnimateForFeedback(springForce,feedbackDialogErrorOthers,dp100)
                return@click
            }
            // A free user must enter a phone number that is not just whitespace.
            if (MuseSpUtil.isFreeUser) {
                if (editPhoneNum.text.trim().isEmpty()) {
                    showTextToast("请输入联系电话")
                    return@click
                }
            }

            val dialog = dialog
            // The phone text is appended after the description and separator even when the field
            // was hidden.
            dialog?.let { viewModel.reportIssue(feedbackType,museID,editTextMuseDialog.text.toString()+"//手机号码："+editPhoneNum.text, it)
            }

        }
    }
    private fun springAnimateForFeedback(
        springForce: SpringForce,
        view: View,
        startValue:Float
    ) {
        // Each view starts 100dp to the right, moving at 80 px/s, and springs back to translationX
        // 0. Movement is clamped to ±startValue, which reads as a shake. animateToFinalPosition
        // starts the animation if it is not already running.
        val animation = SpringAnimation(view, DynamicAnimation.TRANSLATION_X, 0f)


        animation.setMaxValue(startValue)
        animation.setStartValue(startValue)
        animation.setStartVelocity(80f)
        animation.setMinValue(-startValue)
        animation.spring = springForce

        animation.animateToFinalPosition(0f)
    }
}
