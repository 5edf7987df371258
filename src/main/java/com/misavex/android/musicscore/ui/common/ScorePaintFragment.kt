/*
 * Shows the list of annotations for the score open in ScoreActivity and lets the user show, hide,
 * edit and delete each one, plus a bottom button for adding a new one. onViewCreated builds the
 * button and the list adapter, then loads the list from the server into netPaintData, which backs
 * the adapter and is also handed to ScoreActivity through setPaintData. requestData downloads one
 * annotation, stores it as a file, parses it into PathItem entries and passes them to
 * ScoreActivity for drawing. nowShowingId records which annotation is on screen, and each row's
 * show or hide label is derived from it. Every coroutine runs in viewScope, which is recreated in
 * onViewCreated and cancelled in onDestroyView.
 */
package com.misavex.android.musicscore.ui.common

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.ext.click
import com.google.gson.Gson
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.bean.PathItem
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.ScorePaintItem
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.ui.score.ScoreActivity
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.writeResponse2File
import java.io.File
import java.nio.charset.Charset
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @描述 : 批注列表
 */
class ScorePaintFragment : Fragment(R.layout.fragment_score_paint) {

    /**
     * Id of the annotation currently drawn, with -1 meaning none; rows compare their label_id
     * against it to pick their button text.
     */
    var nowShowingId: Int = -1
    /**
     * The same list instance backs the adapter, so every change here must be followed by a notify
     * call on the RecyclerView adapter.
     */
    val netPaintData = mutableListOf<ScorePaintItem>()
    /**
     * Reassigned by every launch, so it only ever refers to the most recent coroutine.
     */
    private lateinit var job: Job
    /**
     * Replaced in onViewCreated so that a scope cancelled by an earlier onDestroyView is not
     * reused when the view is created again.
     */
    private var viewScope = MainScope()
    /**
     * Switches the recycler view area between loading, empty, content and server-error displays.
     */
    lateinit var state: MuseStatus
    lateinit var newBtn: Button
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewScope = MainScope()
        // With no arguments the id falls back to -1; if a Bundle exists but lacks the key,
        // Bundle.getInt returns 0 instead.
        nowShowingId = arguments?.getInt("nowShowingPaintId") ?: -1
        requireView().findViewById<Toolbar>(R.id.title_bar_muse).let {
            // Removes the toolbar child at index 1, which relies on the child order in the layout.
            it.removeViewAt(1) //去除title bar上的第二个子View
        }
        requireView().findViewById<TextView>(R.id.title_muse).let {
            it.setText(R.string.remark)
        }

        // 底部添加新的批注的按钮,默认是 invisible
        newBtn = Button(requireContext()).apply {
            // Uses FrameLayout params because the fragment's root is cast to FrameLayout below and
            // the button is added to it; bottom gravity pins it to the lower edge.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                50.getDp().toInt() // 50dp 换算成像素
            )
            (this.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
            gravity = Gravity.CENTER
            setText(R.string.new_remark)
            textSize = 20f
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.font_white_color
                )
            )
            setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )
            // Tints the solid accent background with a state selector in SRC_ATOP mode, so the
            // selector's colours cover the background as the button state changes.
            background.setTintList(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.selector_global_status
                )
            )
            background.setTintMode(PorterDuff.Mode.SRC_ATOP)
            // Stays hidden until the list has loaded; the item count then decides whether it
            // appears.
            visibility = View.INVISIBLE
            // Closes the drawer, clears the board by reloading with id -1 and an empty path list,
            // then opens the board in edit mode for a new annotation.
            click {
                (requireActivity() as ScoreActivity).apply {
                    closeEndDrawer()
                    reloadPaint(-1, mutableListOf())
                    showPaintBoard(startEdit = true)
                }
            }
        }
        //parent layout for add new paint button
        (view as FrameLayout).addView(newBtn)
        // adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_common).let { rv ->

            rv.adapter = object : CommonRecyclerAdapter<ScorePaintItem>(
                requireContext(), netPaintData, R.layout.item_score_paint
            ) {
                override fun convert(
                    holder: RecyclerView.ViewHolder, nowData: ScorePaintItem, position: Int
                ) {

                    //paint name
                    holder.itemView.findViewById<EditText>(R.id.name_item_paint)
                        .setText(
                            Editable.Factory.getInstance()
                                .newEditable(nowData.label_name)
                        )
                    // For example, with nowShowingId 7 the row whose label_id is 7 reads hide and
                    // every other row reads show.
                    holder.itemView.findViewById<Button>(R.id.visible_item_paint).text =
                        getString(if (nowData.label_id != nowShowingId) R.string.show else R.string.hide)
                    holder.itemView.findViewById<Button>(R.id.visible_item_paint).click {
                        // The action follows the text that convert set, so the label and the click
                        // behaviour stay in step with nowShowingId.
                        if (holder.itemView.findViewById<Button>(R.id.visible_item_paint).text ==
                            getText(R.string.show)
                        ) {
                            // nowShowingId changes only after requestData succeeds, so a failed
                            // download leaves the labels as they were.
                            requestData(nowData.label_id, nowData.label_url, false)
                        } else {
                            // hide paint, show none
                            nowShowingId = -1
                            // Only this row needs rebinding, because no other row was showing.
                            notifyItemChanged(holder.adapterPosition)
                            (requireActivity() as ScoreActivity).hidePaintBoard()
                        }
                    }
                    //edit paint
                    holder.itemView.findViewById<Button>(R.id.edit_item_paint).click {
                        // edit paint
                        requestData(nowData.label_id, nowData.label_url, true)
                    }

                    //delete paint
                    holder.itemView.findViewById<ImageButton>(R.id.delete_item_paint).click {
                        // adapterPosition is read at click time, so it gives the row's current
                        // index even after earlier removals.
                        deletePaintItem(holder.adapterPosition, nowData.label_id)
                    }
                }
            }

            rv.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        // Built after the adapter is attached so that it wraps the configured recycler view.
        state = MuseStatus.Builder(requireView().findViewById(R.id.recycler_view_common)).build()

        job = viewScope.launch {
            state.showLoading()
            //获取批注列表
            val result = try {
                // The score id comes from the hosting ScoreActivity, which this fragment requires
                // as its activity.
                RetrofitFactory.API.getPaintList((requireActivity() as ScoreActivity).score.id)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine actually stops; any other failure
                // becomes a code 400 result that takes the error branch below.
                if (e is CancellationException) throw e
                e.printStackTrace()
                ResultBean(400, mutableListOf(), getString(R.string.server_error), -1)
            }

            // The list is replaced wholesale on success.
            if (result.code == 200) {
                netPaintData.clear()
                netPaintData.addAll(result.data)
                (requireActivity() as ScoreActivity).setPaintData(netPaintData)
                // At most five annotations are allowed: with 5 the add button is removed, with 4
                // or fewer it is shown.
                if (netPaintData.size > 4) {
                    newBtn.visibility = View.GONE
                } else {
                    newBtn.visibility = View.VISIBLE
                }
                if (netPaintData.isEmpty()) {
                    state.showEmpty()
                } else {
                    state.showContent()
                    // A full refresh is used because the whole list was replaced.
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_common).adapter?.notifyDataSetChanged()
                }

            } else {
                // The server's message, or the local server_error text for a failed call, is shown
                // to the user.
                showTextToast(result.message)
                state.showServerError()
            }
        }

    }

    /**
     * 请求当前选择批注的数据
     */
    fun requestData(id: Int, url: String, needEdit: Boolean) {
        // Shows the annotation with the given id from url, opening the board in edit mode when
        // needEdit is true.
        job = viewScope.launch {
            (requireActivity() as BaseActivity).showLoading()
            // 显示批注
            try {
                // 请求批注数据
                val result = RetrofitFactory.downloadApi()
                    .downloadSingleFile(WebSettings.getDefaultUserAgent(requireContext()), url)

                // 保存
                val tempFile = withContext(Dispatchers.IO) {
                    // The file name is fixed, so each download overwrites the previous temp.muse
                    // in filesDir.
                    writeResponse2File(
                        result, File(requireContext().filesDir.absolutePath + File.separator + "temp.muse")
                    )
                }
                // 反序列化
                val data = withContext(Dispatchers.IO) {
                    // The bytes are decoded with the platform default charset and parsed as a JSON
                    // array of PathItem; a parse failure lands in the catch below like a network
                    // error.
                    Gson().fromJson(
                        tempFile.readBytes().toString(Charset.defaultCharset()),
                        Array<PathItem>::class.java
                    ).toMutableList()
                }
                // Set only after download and parsing both succeed, then all rows are rebound so
                // the old and new rows swap their labels.
                nowShowingId = id
                requireView().findViewById<RecyclerView>(R.id.recycler_view_common).adapter?.notifyDataSetChanged()
                (requireActivity() as ScoreActivity).reloadPaint(id, data)
                (requireActivity() as ScoreActivity).showPaintBoard(needEdit)
            } catch (e: Exception) { //批注加载过程异常
                // On cancellation the loading indicator is dismissed through the nullable activity
                // before rethrowing; other errors show a toast and fall through to the dismiss
                // below.
                if (e is CancellationException) { (activity as? BaseActivity)?.dismissLoading(); throw e }
                showTextToast(R.string.network_error)
            }
            (requireActivity() as BaseActivity).dismissLoading()
        }


    }

    /**
     * 删除批注
     *
     * 对数据进行处理
     * 对界面进行变化
     */
    fun deletePaintItem(indexInList: Int, labelId: Int) {
        // Deletion runs only after the user confirms in this dialog; cancelling it does nothing.
        CommonDialog(requireContext(), R.layout.dialog_common_1)
            .isCancelable(true)
            .setCancelText(R.string.leave_me_alone)
            .setTitleText(R.string.delete_mark_title)
            .setConfirmText(R.string.delete_confirm)
            .setOnPositiveClickListener { dialog, _ ->
                dialog.dismiss()
                // Deletes the annotation on the server and then updates the list and the board.
                job = viewScope.launch {
                    (requireActivity() as BaseActivity).showLoading()
                    //请求删除批注
                    val uploadResult = try {
                        RetrofitFactory.API.deletePaintItem(labelId)
                    } catch (e: Exception) {
                        // A non-cancellation failure becomes a code 0 result with the server_error
                        // message, so the toast below still has text.
                        if (e is CancellationException) { (activity as? BaseActivity)?.dismissLoading(); throw e }
                        ResultBean(0, "", getString(R.string.server_error), 0)
                    }
                    (requireActivity() as BaseActivity).dismissLoading()
                    // The toast appears for both success and failure.
                    showTextToast(uploadResult.message)
                    if (uploadResult.code == 200) {
                        // Removes by the index captured at click time, and only after the server
                        // confirms deletion.
                        netPaintData.removeAt(indexInList)
                        (requireActivity() as ScoreActivity).setPaintData(netPaintData)
                        // For example, deleting one of five annotations leaves four, so the add
                        // button becomes visible again.
                        if (netPaintData.size < 5) {
                            newBtn.visibility = View.VISIBLE
                        }
                        // If the deleted annotation is the one on screen, the board is hidden and
                        // no annotation is marked as shown.
                        if (nowShowingId == labelId) {
                            // 要删除的批注正在显示中
                            nowShowingId = -1
                            (requireActivity() as ScoreActivity).hidePaintBoard()
                        }
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_common).let {
                            // Removing index 1 from four items leaves three; the range update then
                            // rebinds positions 1 and 2 so their click handlers pick up the
                            // shifted indices.
                            it.adapter?.notifyItemRemoved(indexInList)
                            it.adapter?.notifyItemRangeChanged(
                                indexInList,
                                netPaintData.size - indexInList
                            )
                        }
                    }
                }
            }
            .show()

    }

    override fun onDestroyView() {
        // Cancels the latest job and then the whole scope, which also stops any earlier coroutines
        // still running.
        job.cancel()
        viewScope.cancel()
        super.onDestroyView()
    }
}
