/*
 * Shows a score's saved paint marks in a list, lets the user show, hide, edit or delete each one,
 * and offers a button that starts a new mark. onViewCreated builds the bottom button and the
 * adapter, then a coroutine fetches the marks into paintItems and passes that same list to
 * ScoreActivity. requestData downloads one mark's path file, parses it and hands the paths to the
 * activity; deleting goes through a confirmation dialog and DeleteClickListener. selectedPaintId
 * is shared by row binding and the click handlers, and every coroutine runs in scope, which
 * onDestroyView cancels.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.adapter.BaseListAdapter
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.bean.PathItem
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.ScorePaintItem
import com.misavex.android.musicscore.ui.ScoreActivity
import com.misavex.android.musicscore.util.ApiProvider
import com.misavex.android.musicscore.util.dp2px
import com.misavex.android.musicscore.util.showToast
import com.misavex.android.musicscore.util.showToastRes
import com.misavex.android.musicscore.util.state.ListStateManager
import com.misavex.android.musicscore.util.writeToFile
import com.misavex.android.musicscore.view.MuseDialog
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScorePaintFragment : Fragment(R.layout.fragment_common) {

    /**
     * Backing list of the adapter; it is changed in place, and the same instance is passed to
     * ScoreActivity.setPaintItems.
     */
    val paintItems = mutableListOf<ScorePaintItem>()
    /**
     * Label id of the mark now drawn, or -1 for none; the adapter compares it with label_id to
     * choose the hide or show text.
     */
    var selectedPaintId = -1
    private lateinit var newBtn: Button

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var state: ListStateManager
    private lateinit var job: Job
    /**
     * Recreated in onViewCreated because onDestroyView cancels it, and a cancelled scope cannot
     * start new coroutines.
     */
    private var scope = MainScope()

    @SuppressLint("CheckResult")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        scope = MainScope()
        // Gives -1 only when there are no arguments; if arguments exist without this key, getInt
        // returns 0.
        selectedPaintId = arguments?.getInt("nowShowingPaintId") ?: -1
        // Removes the toolbar child at index 1 before the title text is set.
        requireView().findViewById<Toolbar>(ViewIds.title_bar_muse).removeViewAt(1)
        requireView().findViewById<TextView>(ViewIds.title_muse).setText(R.string.remark)

        val context = requireContext()
        newBtn = Button(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(50).toInt() //控件高度 50dp
            ).apply {
                gravity = Gravity.BOTTOM
            }
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL //内容对齐方式
            setText(R.string.new_remark)  //按钮文字
            textSize = 20f
            setTextColor(ContextCompat.getColor(requireContext(), R.color.font_white_color))
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))  //按钮颜色
            // The tint list with SRC_ATOP paints state colors over the accent background, so the
            // button changes color with its state.
            background.setTintList(ContextCompat.getColorStateList(requireContext(), R.color.selector_global_status))  //按钮颜色
            background.setTintMode(PorterDuff.Mode.SRC_ATOP)
            // Stays hidden until the fetch at the end of onViewCreated decides whether it is
            // shown.
            visibility = View.INVISIBLE
        }

        // throttleFirst keeps the first tap and drops the rest for 200 ms. refreshPaint(-1, empty
        // list) starts a blank drawing with no label id before edit mode is turned on.
        newBtn.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            (activity as ScoreActivity).apply {
                closeEndDrawer()
                refreshPaint(-1, arrayListOf())
                setEditMode(true)
            }
        }
        (view as FrameLayout).addView(newBtn)

        requireView().findViewById<RecyclerView>(ViewIds.recycler_view_common).apply {
            adapter =
                object : BaseListAdapter<ScorePaintItem>(context,
                                                         paintItems,
                                                         R.layout.item_score_paint) {
                    // Runs each time a row is bound, so the click subscriptions below are created
                    // again on every bind.
                    override fun convert(holder: RecyclerView.ViewHolder, item: ScorePaintItem, position: Int) {
                        holder.itemView.findViewById<EditText>(ViewIds.name_item_paint).apply {
                            setText(Editable.Factory.getInstance().newEditable(item.label_name))
                        }
                        holder.itemView.findViewById<Button>(ViewIds.visible_item_paint).apply {
                            // Shows hide for the mark currently drawn and show for every other
                            // row.
                            text =
                                getString(if (item.label_id == selectedPaintId) R.string.hide else R.string.show)
                        }
                        holder.itemView.findViewById<Button>(ViewIds.visible_item_paint).clicks()
                            .throttleFirst(200, TimeUnit.MILLISECONDS)
                            .subscribe {
                                // Chooses the action from the button's current text, which convert
                                // set from selectedPaintId; e.g. a row showing show loads its mark
                                // without edit mode.
                                if (holder.itemView.findViewById<Button>(ViewIds.visible_item_paint).text ==
                                    getText(R.string.show)
                                ) {
                                    requestData(item.label_id, item.label_url, false)
                                } else {
                                    // Clearing the selection and rebinding this row switches its
                                    // button back to show.
                                    selectedPaintId = -1
                                    notifyItemChanged(holder.adapterPosition)
                                    (activity as ScoreActivity).hidePaintViews()
                                }
                            }
                        holder.itemView.findViewById<Button>(ViewIds.edit_item_paint).clicks()
                            .throttleFirst(200, TimeUnit.MILLISECONDS)
                            .subscribe {
                                // Loads the same mark as show does, but turns edit mode on.
                                requestData(item.label_id, item.label_url, true)
                            }
                        holder.itemView.findViewById<ImageButton>(ViewIds.delete_item_paint).clicks()
                            .throttleFirst(200, TimeUnit.MILLISECONDS)
                            .subscribe {
                                // adapterPosition is read at tap time, so it follows earlier
                                // removals instead of the position this row was first bound at.
                                showDeleteDialog(holder.adapterPosition, item.label_id)
                            }
                    }
                }
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        state = ListStateManager.Builder(requireView().findViewById<RecyclerView>(ViewIds.recycler_view_common))
            .build()
        job = scope.launch {
            state.showLoading()
            // Any failure except cancellation becomes a ResultBean with code 400 and the
            // server_error message, so the else branch below shows a toast and the error state.
            val response = try {
                ApiProvider.getService()
                    .getScorePaints((activity as ScoreActivity).getScore().id)
            } catch (e: Exception) {
                // Rethrows cancellation so that cancelling scope in onDestroyView stops the
                // coroutine instead of reporting a server error.
                if (e is CancellationException) throw e
                e.printStackTrace()
                ResultBean(
                    400,
                    arrayListOf<ScorePaintItem>(),
                    getString(R.string.server_error),
                    -1
                )
            }
            if (response.code == 200) {
                paintItems.clear()
                paintItems.addAll(response.data)
                (activity as ScoreActivity).setPaintItems(paintItems)
                // Hides the button when there are 5 or more marks: 4 marks keep it visible, 5 hide
                // it; deleting applies the same limit.
                newBtn.visibility = if (paintItems.size > 4) View.GONE else View.VISIBLE
                if (paintItems.isEmpty()){
                    state.showEmpty()

                } else {
                    state.showContent()
                    // Needed because paintItems was replaced in place, and the adapter is not told
                    // about that otherwise.
                    requireView().findViewById<RecyclerView>(ViewIds.recycler_view_common).adapter?.notifyDataSetChanged()
                }
            } else {
                showToast(response.message)
                state.showError()
            }
        }
    }

    /**
     * Downloads the mark at url, parses it as a JSON array of PathItem, marks labelId as selected
     * and passes the paths and the isEdit flag to ScoreActivity. Progress is shown for the whole
     * call.
     */
    fun requestData(labelId: Int, url: String, isEdit: Boolean) {
        job = scope.launch {
            (activity as BaseActivity<*>).showProgress()
            try {
                val responseBody = ApiProvider.getDownloadService()
                    .download(WebSettings.getDefaultUserAgent(requireContext()),
                              url)
                // The download is written to temp.muse in filesDir on the IO dispatcher, and each
                // call overwrites the same file.
                val file = withContext(Dispatchers.IO) {
                    val file = File(
                        requireContext().filesDir.absolutePath + File.separator + "temp.muse"
                    )
                    writeToFile(responseBody, file)
                    return@withContext file
                }
                val pathItems = withContext(Dispatchers.IO) {
                    Gson().fromJson(file.readText(charset = Charset.defaultCharset()),
                                    Array<PathItem>::class.java).toList()
                }
                // Selection is set only after parsing succeeds, so a failed download keeps the
                // previous selection.
                selectedPaintId = labelId
                // Rebinds every row so the previously selected row returns to show and the new one
                // reads hide.
                requireView().findViewById<RecyclerView>(ViewIds.recycler_view_common).adapter?.notifyDataSetChanged()
                (activity as ScoreActivity).refreshPaint(labelId, pathItems)
                (activity as ScoreActivity).setEditMode(isEdit)
            } catch (e: Exception) {
                // The hideProgress call after the try is not reached when the exception is
                // rethrown, so progress is hidden here first; as? allows for a detached activity.
                if (e is CancellationException) {
                    (activity as? BaseActivity<*>)?.hideProgress()
                    throw e
                }
                // Catches any other failure, including file and JSON parse errors, and reports it
                // with the network_error toast; progress is then hidden below.
                showToastRes(R.string.network_error)
            }
            (activity as BaseActivity<*>).hideProgress()
        }
    }

    /**
     * Holds the label id and list position captured when the dialog was opened, and deletes that
     * mark when confirm is tapped.
     */
    private inner class DeleteClickListener(
        private val labelId: Int,
        private val position: Int
    ) : DialogInterface.OnClickListener {
        override fun onClick(
            di: DialogInterface,
            i: Int
        ) {
            // The dialog is closed first, so it is gone while the request runs.
            di.dismiss()
            job = scope.launch {
                (activity as BaseActivity<*>).showProgress()

                val responseBody = try {
                    ApiProvider.getService()
                        .deleteScorePaint(labelId)
                } catch (e: Exception) {
                    if (e is CancellationException) {
                        (activity as? BaseActivity<*>)?.hideProgress()
                        throw e
                    }
                    // The fallback code 0 skips the success branch, and its server_error message
                    // is still shown by the toast below.
                    ResultBean(0, "", getString(R.string.server_error), 0)
                }
                (activity as BaseActivity<*>).hideProgress()

                showToast(responseBody.message)
                if (responseBody.code == 200) {
                    // Removes by the position stored in the dialog, which is the adapterPosition
                    // read at the time of the delete tap.
                    paintItems.removeAt(position)
                    (activity as ScoreActivity).setPaintItems(paintItems)
                    // Makes the new button visible again once the list is below the 5 mark limit.
                    if (paintItems.size < 5) newBtn.visibility = View.VISIBLE
                    // Deleting the mark that is currently drawn also clears the selection and
                    // hides its drawing.
                    if (selectedPaintId == labelId) {
                        selectedPaintId = -1
                        (activity as ScoreActivity).hidePaintViews()
                    }
                    // notifyItemRemoved updates the list for the row removed from paintItems
                    // above.
                    requireView().findViewById<RecyclerView>(ViewIds.recycler_view_common).adapter?.notifyItemRemoved(position)
                }
            }
        }

    }

    /**
     * Opens a cancellable confirmation dialog; only its confirm button runs the delete request.
     */
    private fun showDeleteDialog(
        position: Int,
        labelId: Int
    ) {
        MuseDialog(requireContext(), R.layout.dialog_mnc_ui_msg_score).apply {
            setAllowCancel(true)
            setCancelText(R.string.leave_me_alone)
            setTitleRes(R.string.delete_mark_title)
            setConfirmText(R.string.delete_confirm)
            setConfirmListener(DeleteClickListener(labelId, position))
            show()
        }
    }

    override fun onDestroyView() {
        // Cancels all jobs started for this view, before the view is torn down.
        scope.cancel()
        super.onDestroyView()
    }
}
