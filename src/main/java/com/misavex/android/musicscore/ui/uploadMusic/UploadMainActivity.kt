/*
 * Runs a multi-step score upload flow. The activity binds its toolbar to UploadViewModel LiveData,
 * so the steps in its navigation graph can set the title, subtitle, step text and exit button, and
 * supply click handlers for them. onCreate takes the score ID from the launching intent or asks
 * viewModel.createID() for one. It then wires the views and observers and loads the tags, and
 * onResume can jump once to a later step. Tapping the subtitle opens a dialog for name, author,
 * instrument, level and 1 to 3 tags, which are sent through viewModel.updateInfo.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.NameLengthFilter
import com.example.baselibrary.utils.xLog
import com.google.android.flexbox.FlexboxLayout
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.MuseTag
import com.misavex.android.musicscore.databinding.ActivityUploadMainBinding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.dp
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.UploadViewModel

import kotlin.math.roundToInt

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class UploadMainActivity : AppCompatActivity() {

    /**
     * Both are assigned at the start of onCreate and must be set before initView, initToolbar or
     * getTag run, because all three read them.
     */
    lateinit var binding: ActivityUploadMainBinding
    lateinit var viewModel: UploadViewModel

    /**
     * Holds the intent's "name" extra and is set only when the activity is launched with
     * fromCreatingList true.
     */
    var name: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUploadMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[UploadViewModel::class.java]

        // There are two launch paths: an existing score passes its ID and name in the intent,
        // while a new one gets its ID from the view model, and the museID observer in initToolbar
        // finishes the activity if that ID is -1.
        viewModel.isFromCreatingList = intent.getBooleanExtra("fromCreatingList", false)
        if (viewModel.isFromCreatingList) {
            // isGoto is true only on a fresh start, so onResume jumps once and not again after
            // recreation, when the retained view model already holds false.
            viewModel.isGoto.value = savedInstanceState == null
            viewModel.museID.value = intent.getIntExtra("museID", 0)
            name = intent.getStringExtra("name")
            xLog.d("test", viewModel.currentMuseID.toString())
            // A name containing this text marks the info as incomplete, and any other name marks
            // it complete; postValue applies the value later on the main thread, not immediately.
            if (name!!.contains("我的曲谱")) {
                viewModel.isMuseInfoCompleted.postValue(false)
            } else {
                viewModel.isMuseInfoCompleted.postValue(true)
            }
        } else {
            viewModel.createID()
        }

        initView()
        initToolbar()
        getTag()

    }

    override fun onResume() {
        super.onResume()
        // Example: with fromCreatingList true and goto 3 on a fresh start, the first onResume
        // navigates from the photo upload step to the check step and clears isGoto; any other goto
        // value, including the default 0, stays on the start destination.
        if (viewModel.isGoto.value == true) {
            val step = intent.getIntExtra("goto", 0)
            when (step) {
                // The NavController is found from the next button, so that button must sit inside
                // the navigation host's view tree.
                2 -> findViewById<Button>(R.id.btn_next_upload).findNavController()
                    .navigate(R.id.action_uploadPhotoFragment_to_photoAudioFragment)
                3 -> findViewById<Button>(R.id.btn_next_upload).findNavController()
                    .navigate(R.id.action_uploadPhotoFragment_to_photoCheckFragment)
            }
            viewModel.isGoto.value = false
        }

    }

    // 把Activity的toolbar内容都监听到自己身上
    private fun initToolbar() {
        // These observers are bound to the activity lifecycle, so text and visibility set by the
        // steps only reach the views while the activity is started.
        viewModel.title.observe(this) {
            binding.title.text = it
        }

        viewModel.subTitle.observe(this) {
            binding.subTitle.text = it
        }

        viewModel.pageText.observe(this) {
            binding.page.text = it
        }

        viewModel.exitText.observe(this) {
            binding.btnExit.text = it
        }

        viewModel.alertVisibility.observe(this) {
            binding.subTitle.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.stepVisibility.observe(this) {
            binding.page.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.exitVisibility.observe(this) {
            binding.btnExit.visibility = if (it) View.VISIBLE else View.GONE
        }

        // A museID of -1 means creation failed, so a toast is shown and the activity closes; null
        // and every other value are only logged.
        viewModel.museID.observe(this) {
            if (it != null) {
                if (it == -1) {
                    showTextToast("曲谱创建失败")
                    finish()
                }
            }
            xLog.d("曲谱创建id", "$it")
        }
    }

    private fun initView() {
        // The back arrow and exit button forward to listeners that the current step sets on the
        // view model; when none is set, the click does nothing.
        binding.toolbar.setNavigationOnClickListener {
            viewModel.backButtonClickListener?.onClick(it)
        }
        binding.btnExit.click {
            viewModel.exitButtonClickListener?.onClick(it)
        }
        // Keeps the latest tags for showInfoDialog, so a dialog opened before any tags arrive
        // shows no tag chips.
        viewModel.tagListLiveData.observe(this) {
            tagList = it
        }
        binding.subTitle.click {
            showInfoDialog()
        }
    }


    /**
     * Stays empty until tagListLiveData emits.
     */
    private var tagList: List<MuseTag> = arrayListOf()

    fun getTag() {
        // onCreate does not continue until viewModel.getTag() has completed, because runBlocking
        // holds the calling thread until the awaited call returns.
        runBlocking {
            val thisTag = async {
                viewModel.getTag()
            }
            thisTag.await()  // 等待结果
        }
    }

    fun showInfoDialog() {
        // The width is 580dp converted to pixels and rounded, and the height wraps the content.
        CommonDialog(this, R.layout.dialog_input_album_info)
            .totallyFreeStyle(580.dp.roundToInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
            .isCancelable(false)
            .apply {
                show()
                // contentView is read after show(), and nothing in this block runs if it is null.
                contentView?.let { view ->
                    view.findViewById<TextView>(R.id.name_title_dialog_album_info).text = textTurnRed(
                        view.findViewById<TextView>(R.id.name_title_dialog_album_info).text.toString())
                    view.findViewById<TextView>(R.id.author_title_dialog_album_info).text = textTurnRed(
                        view.findViewById<TextView>(R.id.author_title_dialog_album_info).text.toString())
                    view.findViewById<TextView>(R.id.instrument_title_dialog_album_info).text = textTurnRed(view.findViewById<TextView>(R.id.instrument_title_dialog_album_info).text.toString())
                    view.findViewById<TextView>(R.id.level_title_dialog_album_info).text = textTurnRed(view.findViewById<TextView>(R.id.level_title_dialog_album_info).text.toString())
                    view.findViewById<TextView>(R.id.type_title_dialog_album_info).text = textTurnRed(view.findViewById<TextView>(R.id.type_title_dialog_album_info).text.toString())
                    val btnClose = view.findViewById<ImageButton>(R.id.btn_close_dialog_album_info)
                    val name = view.findViewById<EditText>(R.id.name_input_dialog_album_info).apply {
                        // NameLengthFilter caps the name at 30 and the author at 12; how length is
                        // counted is decided inside that filter.
                        filters = arrayOf<InputFilter>(NameLengthFilter(30, this@UploadMainActivity))
                    }
                    val author = view.findViewById<EditText>(R.id.author_input_dialog_album_info).apply {
                        filters = arrayOf<InputFilter>(NameLengthFilter(12, this@UploadMainActivity))
                    }
                    val instrument = view.findViewById<Spinner>(R.id.instrument_input_dialog_album_info)
                    val level = view.findViewById<Spinner>(R.id.level_input_dialog_album_info)
                    // The OK handler uses spinner positions as indexes into these arrays: the
                    // instrument position is sent as it is and the level position plus one, so the
                    // first level entry is sent as 1.
                    instrument.adapter = ArrayAdapter.createFromResource(this@UploadMainActivity, R.array.default_titles, android.R.layout.simple_spinner_dropdown_item)
                    level.adapter = ArrayAdapter.createFromResource(this@UploadMainActivity, R.array.album_info_level, android.R.layout.simple_spinner_dropdown_item)
                    // 标签选择
                    var list = ArrayList<Int>()  // 保存选中标签的id
                    val flexboxLayout = view.findViewById<FlexboxLayout>(R.id.flexbox)
                    val size = tagList.size
                    for (i in 0 until size) {
                        val tagName = tagList[i].name
                        val flexItemTextView: TextView = createFlexItemTextView(flexboxLayout)
                        flexItemTextView.text = tagName
                        // Each tap toggles the tag: the first adds its id and turns the chip
                        // green, the next removes it and turns it gray. Example: tapping ids 4, 7
                        // and then 4 again leaves [7].
                        flexItemTextView.click {
                            val id = tagList[i].tag_id
                            if (!list.contains(id)) {
                                it.background = getDrawable(R.drawable.back_shape_green_15dp)
                                list.add(id)
                            } else {
                                it.background = getDrawable(R.drawable.back_shape_gray_15dp)
                                list.remove(id)
                            }
                        }
                        flexboxLayout.addView(flexItemTextView)
                    }
                    btnClose.click {
                        dismiss()
                    }
                    view.findViewById<Button>(R.id.btn_ok_dialog_album_info).click {
                        // Checks run in order: name, author, then 1 to 3 tags. Each failure shows
                        // a toast and keeps the dialog open. A zero currentMuseID shows a toast but
                        // still dismisses the dialog.
                        if (!(name.text.isBlank())) {
                            if (!(author.text.isBlank())) {
                                if (list.size != 0) {
                                    if (list.size <= 3) {
                                        if (viewModel.currentMuseID != 0) {
                                            viewModel.updateInfo(
                                                viewModel.currentMuseID,
                                                name.text.toString(),
                                                author.text.toString(),
                                                instrument.selectedItemPosition, // 位置对应
                                                level.selectedItemPosition + 1,  // 后面为+1
                                                list
                                            )
                                            // The info is marked complete as soon as updateInfo is
                                            // called, without waiting for its result.
                                            viewModel.isMuseInfoCompleted.postValue(true)
                                        } else {
                                            showTextToast("曲谱id获取失败")
                                        }
                                        dismiss()
                                    } else {
                                        showTextToast("曲谱类型数量最多为3个")
                                    }
                                } else {
                                    showTextToast("请选择曲谱类型")
                                }
                            } else {
                                showTextToast("请输入作家名")
                            }
                        } else {
                            showTextToast("请输入曲谱名")
                        }
                    }
                }
            }
    }

    /**
     * Inflating with the flexbox as parent but not attached gives the item flexbox layout params;
     * the caller adds it to the flexbox afterward.
     */
    private fun createFlexItemTextView(fbl: FlexboxLayout): TextView {
        val inflater = LayoutInflater.from(fbl.context)
        return inflater.inflate(
            R.layout.item_nav_flexitem,
            fbl,
            false
        ) as TextView
    }

    /**
     * super.onBackPressed is not called, so system back goes only to the current step's listener;
     * if none is set, back does nothing.
     */
    override fun onBackPressed() {
        viewModel.backButtonClickListener?.onClick(binding.toolbar)
    }

    // 文字左侧"红色"
    private fun textTurnRed(text: String): SpannableString {
        // Colors only the character at index 0 with colorAccent, so the text needs at least one
        // character; INCLUSIVE_EXCLUSIVE lets text inserted at the start take the color too.
        return SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@UploadMainActivity, R.color.colorAccent)),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
}
