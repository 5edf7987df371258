/*
 * Shows the user's chosen score photos in a RecyclerView, uploads them, waits for each photo's
 * analysis result, and lets the user reorder, delete, retry, preview and add photos before going
 * to the next step. All state lives in the activity-scoped UploadViewModel. chosenPhotos is the
 * ordered list, and three maps keyed by Uri record how far each photo has got: uploadedUri (an
 * attempt was made), uploadedPhoto (server id) and queryResult (analysis result). LiveData
 * observers mirror these maps into fields and rebind the adapter. onResume sends every photo not
 * yet tried as a batch of Base64 JPEGs. Binding a card that has an id but no result starts a
 * polling coroutine. updateNextButton turns queryResult into isUploadCompleted, which gates the
 * next button that posts the final image order.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.NewBaseFragment
import com.misavex.android.musicscore.bean.QueryImageResult
import com.misavex.android.musicscore.bean.UploadImageID
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.getSp
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.view.CenterImage
import com.misavex.android.musicscore.vm.UploadViewModel
import java.io.ByteArrayOutputStream
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The layout is passed to NewBaseFragment, so this class inflates no view itself and starts its
 * work in onViewCreated.
 */
class PhotoUploadFragment : NewBaseFragment(R.layout.fragment_photo_upload) {

    /**
     * Scoped to the activity, so the pick, take and preview fragments that this screen navigates
     * to can share chosenPhotos and the maps with it.
     */
    lateinit var viewModel: UploadViewModel
    /**
     * Assigned in initView. The observers registered in initData deliver only once the view
     * lifecycle is started, which happens after initView has run, so they can safely call
     * notifyDataSetChanged on it.
     */
    lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    /**
     * Matched in onRequestPermissionsResult to recognise the storage permission request made from
     * the add-photo dialog.
     */
    val requestReadPermissionCode = 443

    /**
     * Copied from viewModel.currentMuseID on every onResume. Zero means no upload runs, and the
     * value is passed to uploadImage and postImageOrder.
     */
    var museID = 0
    /**
     * Replaced by the observer with the ViewModel's own map instance. After that, in-place puts
     * made through viewModel.uploadedPhoto.value are also seen here.
     */
    var uploadedPhoto: MutableMap<Uri, UploadImageID> = ArrayMap()
    /**
     * The presence of a Uri means an upload was attempted. In onBindViewHolder a true value leads
     * to loading or result states, and false shows the retry overlay.
     */
    var uploadedUri: MutableMap<Uri, Boolean> = ArrayMap()
    /**
     * A result value of 1 counts as a successful analysis, both in onBindViewHolder and in
     * updateNextButton.
     */
    var queryResult: MutableMap<Uri, QueryImageResult> = ArrayMap()
    /**
     * Written only by updateNextButton and read by the next-button click.
     */
    var isUploadCompleted = false
    /**
     * Caps the polling coroutines at three. A card bound while all three slots are busy stays in
     * loading until it is bound again.
     */
    val dealingMaxSize = 3
    /**
     * Incremented in onBindViewHolder and decremented inside the coroutine's Main block, so it is
     * only changed on the main thread.
     */
    var dealingSize = 0

    /**
     * Cancelled in onDestroy, not in onDestroyView, so uploads and polls can outlive the view. The
     * polling block checks the holder's position before it touches views.
     */
    private val mainScope = MainScope()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())[UploadViewModel::class.java]
        // When entering from the creating list with no photos yet, the photos already stored for
        // step one are fetched. The step1picList observer below merges them.
        if (viewModel.isFromCreatingList && viewModel.chosenPhotos.isEmpty()) {
            viewModel.getFirstStepPic()
        }
        initData()
        initView()
    }

    private fun initData() {
        // Sets the host activity's top bar through ViewModel LiveData. postValue delivers these
        // values asynchronously on the main thread.
        viewModel.title.postValue("曲谱上传")
        viewModel.exitText.postValue("退出")
        viewModel.pageText.postValue("1/3")
        viewModel.subTitle.postValue(getString(R.string.alert_input_original_album_name))
        viewModel.stepVisibility.postValue(true)
        viewModel.exitVisibility.postValue(true)
        viewModel.alertVisibility.postValue(true)
        // Exit and back both open the same save-or-exit dialog with the same arguments, and the
        // dialog runs its work in this fragment's mainScope.
        viewModel.setExitButtonClickListener {
            viewModel.showSaveAndXDialog(1, requireContext(), mainScope)
        }
        viewModel.setBackButtonClickListener {
            viewModel.showSaveAndXDialog(1, requireContext(), mainScope)
        }
        // Each observer swaps in the ViewModel's map. Later in-place changes through value?.put or
        // remove do not notify the observers, which is why the delete handler and the step-one
        // merge call notifyDataSetChanged themselves.
        viewModel.uploadedPhoto.observe(viewLifecycleOwner) {
            uploadedPhoto = it
            xLog.d("uploadedPhoto size", it.size.toString())
            adapter.notifyDataSetChanged()
        }
        viewModel.uploadedUri.observe(viewLifecycleOwner) {
            uploadedUri = it
            xLog.d("uploadedUri size", it.size.toString())
            adapter.notifyDataSetChanged()
        }
        // Next-button readiness depends on queryResult, so the button is refreshed along with the
        // list.
        viewModel.queryResult.observe(viewLifecycleOwner) {
            queryResult = it
            xLog.d("queryResult size", it.size.toString())
            adapter.notifyDataSetChanged()
            updateNextButton()
        }
        // Updates the button's look when the album info state changes. The click handler reads the
        // same value.
        viewModel.isMuseInfoCompleted.observe(viewLifecycleOwner) {
            updateNextButton()
        }
        // Photos already on the server are merged in. img_urls[i] is paired with result_img[i], so
        // result_img must have at least as many entries as img_urls. Each new Uri is marked as
        // attempted, given an id with an empty task id, and given result 1, so its card shows
        // complete without polling.
        viewModel.step1picList.observe(viewLifecycleOwner) { pic ->
            val imgUrls = pic.img_urls
            // isAddPhoto must hold a value here, or the !! throws. Uris already in chosenPhotos
            // are skipped, which keeps repeated deliveries from adding duplicates.
            if (viewModel.isAddPhoto.value!! && imgUrls.isNotEmpty()) {
                for (i in imgUrls.indices) {
                    val uri = Uri.parse(imgUrls[i])
                    val img_id = pic.result_img[i].toInt()
                    if (!viewModel.chosenPhotos.contains(uri)) {
                        viewModel.chosenPhotos.add(uri)
                        viewModel.uploadedUri.value?.put(uri, true)
                        viewModel.uploadedPhoto.value?.put(uri, UploadImageID(img_id, ""))
                        viewModel.queryResult.value?.put(uri, QueryImageResult(imgUrls[i], 1, ""))
                    }
                    // Posted once per url inside the loop. This clears the flag so that a later
                    // delivery of step1picList is not merged again.
                    viewModel.isAddPhoto.postValue(false)
                }
                adapter.notifyDataSetChanged()
            }
            updateNextButton()
        }
    }

    private fun initView() {
        // The bold 18sp paint used by the item decoration for the page labels above each card.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = getSp(18)
        paint.color = ContextCompat.getColor(requireContext(), R.color.font_3_color)
        paint.isFakeBoldText = true
        // Callback that allows dragging only. Swipe is disabled, and the drag starts from the
        // long-click listener set in onBindViewHolder.
        val itemTouchHelper = ItemTouchHelper(object: ItemTouchHelper.Callback() {
            // All four drag directions are allowed with no swipe directions, so cards can be
            // reordered both across and down.
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            // Refuses a move onto the add-photo button's position, which equals chosenPhotos.size,
            // so the button always stays last. For example, with 3 photos the button sits at
            // position 3, and dropping onto it is rejected.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean =
                target.adapterPosition != viewModel.chosenPhotos.size
            // 关闭默认长按拖动，由长按监听手动开始拖动
            override fun isLongPressDragEnabled(): Boolean = false
            // Swaps the two positions in chosenPhotos so that the list keeps matching the screen
            // order. That order is what the next button later posts to the server.
            override fun onMoved(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                fromPos: Int,
                target: RecyclerView.ViewHolder,
                toPos: Int,
                x: Int,
                y: Int
            ) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
                Collections.swap(viewModel.chosenPhotos, fromPos, toPos)
                recyclerView.adapter?.notifyItemMoved(fromPos, toPos)
            }
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            // 关闭滑动删除功能
            override fun isItemViewSwipeEnabled(): Boolean = false
            // 开始拖动时背景图片放大
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Also called with a null holder when a drag ends, hence the safe calls. Only the
                // picked-up card is scaled to 1.1.
                super.onSelectedChanged(viewHolder, actionState)
                viewHolder?.itemView?.animate()?.scaleX(1.1f)?.scaleY(1.1f)?.setDuration(300)?.start()
            }
            // 结束拖动时背景图片还原
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Restores the card's scale to 1 after it is dropped or the drag is cancelled.
                viewHolder.itemView.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(300)?.start()
            }
        })
        // With no photos the button shows a toast. If the upload is not completed it does nothing.
        // If the upload is done but the album info is incomplete, it opens the activity's info
        // dialog. Otherwise it posts the order and moves on.
        requireView().findViewById<Button>(R.id.btn_next_upload).click {
            if (viewModel.chosenPhotos.size == 0) {
                showTextToast("请选择图片")
            } else if (isUploadCompleted) {
                // isMuseInfoCompleted must hold a value here, or the !! throws.
                if (viewModel.isMuseInfoCompleted.value!!) {
                    mainScope.launch(Dispatchers.IO) {
                        // 提交图片输出顺序
                        val imgIds:MutableList<Int> = mutableListOf()
                        // Ids are collected in chosenPhotos order, skipping photos that have no
                        // server id. For example, chosen [A, B, C] where B has no id gives [idA,
                        // idC].
                        for (i in viewModel.chosenPhotos.indices) {
                            val uri = viewModel.chosenPhotos[i]
                            if (uploadedPhoto.containsKey(uri)) {
                                imgIds.add(uploadedPhoto[uri]!!.img_id)
                                xLog.d("order", uploadedPhoto[uri]!!.img_id.toString())
                            }
                        }
                        // Sends the ids for the museID read in the last onResume, then reports
                        // status 1, the same value onResume reports.
                        viewModel.postImageOrder(museID, imgIds)
                        viewModel.uploadStatus(1) // 成功上传曲谱
                    }
                    // Navigation runs right after the launch, so it does not wait for the order to
                    // be posted.
                    requireView().findViewById<Button>(R.id.btn_next_upload).let { view ->
                        view.findNavController().navigate(
                            R.id.action_uploadPhotoFragment_to_photoAudioFragment
                        )
                    }
                } else {
                    (requireActivity() as UploadMainActivity).showInfoDialog()
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_upload).run {
            // Draws a centered page label 8dp below the top of each visible photo card. The label
            // uses adapterPosition + 1, so it follows reordering.
            addItemDecoration(object: RecyclerView.ItemDecoration() {
                // These fields are reused by each pass of the loop and only matter inside onDraw.
                private lateinit var holder: RecyclerView.ViewHolder
                private lateinit var title: String
                private lateinit var child: View
                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDraw(c, parent, state)
                    val childCount = parent.childCount
                    for (i in 0 until childCount) {
                        child = parent.getChildAt(i)
                        holder = parent.getChildViewHolder(child)
                        // Stopping at the add button (view type 1) works because the button is
                        // always the last item.
                        if (holder.itemViewType == 1) break
                        title = getString(R.string.page_no, holder.adapterPosition + 1)
                        val text_width = paint.measureText(title)
                        c.drawText(title, child.left + (child.width - text_width) / 2,
                            child.top + getDp(8), paint)
                    }
                }
            })
            // One item per chosen photo plus a trailing add-photo button.
            this@PhotoUploadFragment.adapter = object: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    // viewType 0 对应曲目图片，1 对应添加图片按钮
                    val layout = if (viewType == 0) R.layout.item_upload_photo
                                 else  R.layout.item_upload_photo_new
                    val view = LayoutInflater.from(requireContext())
                        .inflate(layout, parent, false)
                    // An empty ViewHolder subclass. Every bind looks up its child views by id.
                    return object: RecyclerView.ViewHolder(view) {}
                }

                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    // Each bind reattaches all listeners and recomputes which of the four overlays
                    // (upload failed, loading, complete, processing failed) is visible.
                    if (holder.itemViewType == 0) {
                        val uri = viewModel.chosenPhotos[position]
                        xLog.d("相册Uri", uri.toString())
                        Glide.with(this@PhotoUploadFragment)
                            .load(uri)
                            .into(holder.itemView.findViewById<CenterImage>(R.id.item_upload_image))
                        // Starts the drag by hand because isLongPressDragEnabled returns false.
                        holder.itemView.setOnLongClickListener {
                            itemTouchHelper.startDrag(holder)
                            true
                        }

                        // 上传失败，点击图片重新进行上传
                        holder.itemView.findViewById<ConstraintLayout>(R.id.upload_failed).click {
                            // The retry decodes the full-size image off the main thread and
                            // uploads it on its own. The overlays switch to loading right away,
                            // before any result arrives.
                            mainScope.launch(Dispatchers.IO) {
                                val bitmap = requireActivity().contentResolver.openInputStream(uri).use {
                                    BitmapFactory.decodeStream(it)
                                }

                                viewModel.uploadImage(bitmap, museID, uri)
                            }

                            holder.itemView.findViewById<ConstraintLayout>(R.id.upload_failed).visibility = View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.processing_complete).visibility = View.GONE
                            holder.itemView.findViewById<ConstraintLayout>(R.id.processing_failed).visibility = View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.loading_progress).visibility = View.VISIBLE
                        }

                        // Deletes the server image if the photo has an id, then removes the Uri
                        // from chosenPhotos and from all three maps. These are in-place changes,
                        // so the explicit notifyDataSetChanged is what redraws the list.
                        holder.itemView.findViewById<ImageView>(R.id.delete_image).click {
                            if (uploadedPhoto.containsKey(uri)) {
                                val imgId = uploadedPhoto[uri]?.img_id
                                viewModel.deleteImage(imgId!!)
                                viewModel.uploadedPhoto.value?.remove(uri)
                            }
                            viewModel.chosenPhotos.remove(uri)
                            if (viewModel.uploadedUri.value!!.containsKey(uri)) {
                                viewModel.uploadedUri.value?.remove(uri)
                            }
                            if (viewModel.queryResult.value!!.containsKey(uri)) {
                                viewModel.queryResult.value?.remove(uri)
                            }

                            notifyDataSetChanged()
                        }

                        // 点击查看原图
                        holder.itemView.findViewById<TextView>(R.id.completeText).click {
                            val bundle = Bundle()
                            bundle.putString("Uri", uri.toString())
                            bundle.putInt("img_id", uploadedPhoto[uri]!!.img_id)
                            bundle.putString("img_url", queryResult[uri]?.img_url)
                            bundle.putString("task_id", queryResult[uri]?.task_id)
                            requireView().findViewById<RecyclerView>(R.id.recycler_view_upload)
                                .findNavController()
                                .navigate(
                                    R.id.action_uploadPhotoFragment_to_photopreviewFragment,
                                    bundle
                                )
                        }

                        // State table. If no attempt was made, the card shows loading. An attempt
                        // marked false shows the retry overlay. True with no id shows processing
                        // failed. True with an id and a result shows complete or failed depending
                        // on result == 1. True with an id but no result shows loading and may
                        // start a poll.
                        if (uploadedUri.containsKey(uri)) { // 是否有将uri转成base64的尝试
                            if (uploadedUri[uri]!!) {
                                holder.itemView.findViewById<ConstraintLayout>(R.id.upload_failed).visibility =
                                    View.GONE
                                holder.itemView.findViewById<LinearLayout>(R.id.processing_complete).visibility =
                                    View.GONE
                                holder.itemView.findViewById<ConstraintLayout>(R.id.processing_failed).visibility =
                                    View.GONE
                                // Loading is set first, and the nested checks below override it
                                // once a result or the absence of an id is known.
                                holder.itemView.findViewById<LinearLayout>(R.id.loading_progress).visibility = View.VISIBLE
                                if (uploadedPhoto.containsKey(uri)) { // 根据uri获取图片id
                                    if (queryResult.containsKey(uri)) { // 是否获取图片分析结果
                                        holder.itemView.findViewById<LinearLayout>(R.id.loading_progress).visibility = View.GONE
                                        if (queryResult[uri]?.result!! == 1) {
                                            holder.itemView.findViewById<LinearLayout>(R.id.processing_complete).visibility =
                                                View.VISIBLE
                                        } else {
                                            holder.itemView.findViewById<ConstraintLayout>(R.id.processing_failed).visibility =
                                                View.VISIBLE
                                        }
                                    } else { // 还未获取图片分析结果，实例化协程请求结果
                                        // Only starts a poll while fewer than three are running.
                                        // Otherwise the card stays in loading until it is bound
                                        // again.
                                        if (dealingSize < dealingMaxSize) {
                                            dealingSize++
                                            mainScope.launch(Dispatchers.IO) {
                                                // 将任务id放入List查询图片结果
                                                val ids: List<String> = mutableListOf(uploadedPhoto[uri]!!.taskid)
                                                // Ends only when an entry for this Uri shows up in
                                                // queryResult, which this coroutine never writes
                                                // itself. Each pass waits a random 5000 to 15000 ms
                                                // before asking again, and the field is read fresh
                                                // each pass, so a map swapped in by the observer is
                                                // seen.
                                                while (!queryResult.containsKey(uri)) {
                                                    val dealyTime = (5000L..15000L).random()
                                                    delay(dealyTime)
                                                    viewModel.queryResultImage(ids, uri)
                                                }
                                                // Switches to Main to touch views and to release the
                                                // slot, which keeps dealingSize changes on the main
                                                // thread.
                                                withContext(Dispatchers.Main) {
                                                    // Only updates the card while it still shows this photo.
                                                    val pos = holder.adapterPosition
                                                    // The holder may have been recycled for another
                                                    // photo during the wait. Its current position must
                                                    // still map to this Uri before its overlays are
                                                    // changed.
                                                    if (pos != RecyclerView.NO_POSITION && viewModel.chosenPhotos.getOrNull(pos) == uri) {
                                                    holder.itemView.findViewById<ConstraintLayout>(R.id.upload_failed).visibility =
                                                        View.GONE
                                                    holder.itemView.findViewById<LinearLayout>(R.id.loading_progress).visibility = View.GONE
                                                    holder.itemView.findViewById<LinearLayout>(R.id.processing_complete).visibility =
                                                        if (queryResult[uri]?.result!! == 1) View.VISIBLE else View.GONE
                                                    holder.itemView.findViewById<ConstraintLayout>(R.id.processing_failed).visibility =
                                                        if (queryResult[uri]?.result!! != 1) View.VISIBLE else View.GONE
                                                    }
                                                    // The slot is released even when the card is no
                                                    // longer shown, so other cards can start polling.
                                                    dealingSize--
                                                }
                                            }
                                        }
                                    }
                                } else { // 上传失败，需重新上传
                                    // An attempt marked true with no server id shows processing
                                    // failed with the retry overlay hidden. onResume puts
                                    // unreadable Uris into this state.
                                    holder.itemView.findViewById<ConstraintLayout>(R.id.upload_failed).visibility =
                                        View.GONE
                                    holder.itemView.findViewById<LinearLayout>(R.id.processing_complete).visibility =
                                        View.GONE
                                    holder.itemView.findViewById<ConstraintLayout>(R.id.processing_failed).visibility =
                                        View.VISIBLE
                                    holder.itemView.findViewById<LinearLayout>(R.id.loading_progress).visibility = View.GONE
                                }
                            } else {
                                // An attempt marked false shows the retry overlay, whose click
                                // handler is set above.
                                holder.itemView.findViewById<ConstraintLayout>(R.id.upload_failed).visibility =
                                    View.VISIBLE
                                holder.itemView.findViewById<LinearLayout>(R.id.processing_complete).visibility =
                                    View.GONE
                                holder.itemView.findViewById<ConstraintLayout>(R.id.processing_failed).visibility =
                                    View.GONE
                                holder.itemView.findViewById<LinearLayout>(R.id.loading_progress).visibility = View.GONE
                            }
                        } else { // 还未尝试上传，状态为正在处理
                            // Before onResume has tried the upload, the card shows as loading.
                            holder.itemView.findViewById<ConstraintLayout>(R.id.upload_failed).visibility =
                                View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.processing_complete).visibility =
                                View.GONE
                            holder.itemView.findViewById<ConstraintLayout>(R.id.processing_failed).visibility =
                                View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.loading_progress).visibility = View.VISIBLE
                        }

                    } else { // 添加图片按钮的点击事件
                        // The add button opens a dialog with two choices: take a photo, or pick
                        // one from the album. Picking needs READ_EXTERNAL_STORAGE.
                        holder.itemView.findViewById<ImageView>(R.id.item_upload_image_new).click {
                            CommonDialog(requireContext(), R.layout.dialog_take_or_choose_photo)
                                .isCancelable(true)
                                .also {
                                    it.show()
                                }
                                .apply {
                                    contentView?.run {
                                        findViewById<LinearLayout>(R.id.operation_1_btn)?.click {
                                            takePhoto()
                                            dismiss()
                                        }
                                        findViewById<LinearLayout>(R.id.operation_2_btn)?.click {
                                            if (ContextCompat.checkSelfPermission(
                                                    requireContext(),
                                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                                )
                                                != PackageManager.PERMISSION_GRANTED
                                            ) {
                                                // Fragment.requestPermissions sends the answer to
                                                // this fragment's onRequestPermissionsResult, which
                                                // then performs the same navigation.
                                                this@PhotoUploadFragment.requestPermissions(
                                                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                    requestReadPermissionCode
                                                )
                                            } else {
                                                requireView().findViewById<RecyclerView>(R.id.recycler_view_upload)
                                                    .findNavController().navigate(
                                                        R.id.action_uploadPhotoFragment_to_pickPhotoFragment
                                                    )
                                            }
                                            // The dialog is dismissed whether the permission was
                                            // requested or navigation happened.
                                            dismiss()
                                        }
                                    }
                                }
                        }
                    }
                }

                // The position just after the last photo is the add button, view type 1.
                override fun getItemViewType(position: Int): Int {
                    return if (position == viewModel.chosenPhotos.size) 1 else 0
                }

                // The extra item is the add button, so an empty list still shows one item.
                override fun getItemCount(): Int = viewModel.chosenPhotos.size + 1

            }
            adapter = this@PhotoUploadFragment.adapter
            // Attached after the adapter is set, so drags work on the list that was just built.
            itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.recycler_view_upload))
        }
    }

    // 所有图片都有分析结果且存在分析成功的图片时，下一步按钮变成红色
    fun updateNextButton() {
        // Compares sizes only, not which Uris are present. For example, 3 photos with results
        // {A:1, B:0, C:0} turn the button red and set completed, while 3 photos with only {B:0,
        // C:0} stay pink.
        if (queryResult.size >= viewModel.chosenPhotos.size && viewModel.chosenPhotos.size != 0) {
            isUploadCompleted = false
            requireView().findViewById<Button>(R.id.btn_next_upload).setBackgroundResource(
                R.drawable.back_shape_pink_22)
            for (it in queryResult.entries) {
                // Every result must be non-null, or the !! throws. A single result of 1 is enough
                // to mark the upload completed.
                if (it.value.result!! == 1) {
                    isUploadCompleted = true
                    requireView().findViewById<Button>(R.id.btn_next_upload).setBackgroundResource(
                        R.drawable.back_shape_red_22)
                }
            }
        } else {
            isUploadCompleted = false
            requireView().findViewById<Button>(R.id.btn_next_upload).setBackgroundResource(
                R.drawable.back_shape_pink_22)
        }
    }

    /**
     * Runs on every return to this screen, including after picking or taking photos. museID is
     * read again, and if it is set, all photos not yet tried are uploaded in one batch.
     */
    override fun onResume() {
        super.onResume()
        museID = viewModel.currentMuseID
        if (museID != 0) {
            viewModel.uploadStatus(1) // 成功上传曲谱
            mainScope.launch (Dispatchers.IO) {
                val listImage = mutableListOf<String>()
                val noContainUrls = mutableListOf<Uri>()
                for (i in viewModel.chosenPhotos.indices) {
                    val uri = viewModel.chosenPhotos[i]
                    // The sampled decode serves only as a readability check, and its bitmap is
                    // discarded. An unreadable Uri is marked as attempted with no id, so it is
                    // never sent and its card shows processing failed.
                    if (getBitmapFromUri(uri) == null) {
                        // Both maps are written. After the observer has fired they are the same
                        // instance, and before it they are separate.
                        uploadedUri[uri] = true
                        viewModel.uploadedUri.value?.put(uri, true)
                        continue
                    }
                    // Only Uris with no recorded attempt are decoded at full size, compressed to
                    // JPEG at quality 95 and Base64-encoded. DEFAULT encoding inserts line breaks.
                    if (!uploadedUri.containsKey(uri)) { // 检查uri有没有已经上传成功
                        val bitmap = requireActivity().contentResolver.openInputStream(uri).use {
                            BitmapFactory.decodeStream(it)
                        }
                        ByteArrayOutputStream().use {
                            val base64: String = bitmap.compress(
                                Bitmap.CompressFormat.JPEG,
                                95,
                                it
                            ).run {
                                // compress returns a Boolean that this run ignores. It reads the
                                // bytes written to the stream instead.
                                it.toByteArray()
                            }.run {
                                Base64.encodeToString(this, Base64.DEFAULT)
                            }
                            listImage.add(base64)
                            it.flush()
                        }
                        // listImage and noContainUrls grow together, so index i of one matches
                        // index i of the other for uploadImage2.
                        noContainUrls.add(uri)
                    }
                }
                // Called even when both lists are empty.
                viewModel.uploadImage2(listImage, noContainUrls ) // 上传图片
            }
        }
        // Redraws the list so that photos added or reordered by other screens show up.
        adapter.notifyDataSetChanged()
    }

    /**
     * A two-pass decode. The first pass reads only the bounds, then inSampleSize is the longer
     * image side divided by the matching screen side, using integer division. Any exception
     * returns null.
     */
    private fun getBitmapFromUri(uri: Uri): Bitmap? {
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            requireActivity().contentResolver.openInputStream(uri).use {
                BitmapFactory.decodeStream(it, null, options)
            }
            val outWidth = options.outWidth
            val outHeight = options.outHeight
            val width = requireActivity().windowManager.run {
                defaultDisplay.width
            }
            val height = requireActivity().windowManager.run {
                defaultDisplay.height
            }
            options.inSampleSize = 1
            if (outWidth > outHeight) {
                if (outWidth > width) {
                    // For example, a 4000x3000 image on a 1080-wide screen gives 4000 / 1080 = 3.
                    // BitmapFactory rounds this down to the power of two 2, so the image is
                    // decoded at about 2000x1500.
                    options.inSampleSize = outWidth / width
                }
            } else {
                if (outHeight > height) {
                    options.inSampleSize = outHeight / height
                }
            }
            // The second pass opens a new stream because the first one was consumed and closed.
            options.inJustDecodeBounds = false
            return requireActivity().contentResolver.openInputStream(uri).use {
                BitmapFactory.decodeStream(it, null, options)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Called from the add-photo dialog's first option. It opens the camera sizing screen with no
     * permission check here.
     */
    internal fun takePhoto() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_upload)
            .findNavController().navigate(
                R.id.action_uploadPhotoFragment_to_sizingPhotoFragment
            )
    }

    // 权限请求回调接口
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Navigates only for this fragment's request code when the permission was granted. A
        // denial closes nothing and shows nothing.
        if (requestCode == requestReadPermissionCode && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_upload)
                .findNavController().navigate(
                    R.id.action_uploadPhotoFragment_to_pickPhotoFragment
                )
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // Stops all polls, uploads and order posts started in mainScope. A poll cancelled mid-loop
        // never releases its slot, but dealingSize goes away with the fragment.
        mainScope.cancel()
        super.onDestroy()
    }
}
