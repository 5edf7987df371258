/*
 * Shows the user's in-progress scores as a pull-to-refresh list, with a row layout chosen by each
 * item's status and an upload button pinned at the bottom. Each resume starts a refresh. The
 * refresh listener asks the activity-scoped CommonViewModel for the list, and the observer in
 * initData ends the refresh and copies the result into creatingData, which is the same list
 * instance the adapter reads. Rows open UploadMainActivity with the item's id, name and a goto
 * step picked by status, and can delete, submit the item or show a remarks message. The
 * creatingMuseSize value, written after each deletion here, limits the upload button to ten items.
 */
package com.misavex.android.musicscore.ui.myCreation

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.bean.CreatingMuse
import com.misavex.android.musicscore.databinding.FragmentCreatingAlbumBinding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.ui.uploadMusic.UploadMainActivity
import com.misavex.android.musicscore.util.MuseClickableSpan
import com.misavex.android.musicscore.util.dp
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonViewModel

class CreatingMuseFragment : Fragment(R.layout.fragment_creating_album) {

    /**
     * The FragmentViewBinding delegate resolves the binding, so the getters below read their views
     * through it on every access instead of holding references.
     */
    private val binding: FragmentCreatingAlbumBinding by FragmentViewBinding(
        FragmentCreatingAlbumBinding::class.java,
        this
    )
    val toolbar: Toolbar
        get() = binding.toolbar

    val recyclerView: RecyclerView
        get() = binding.recyclerViewCommon
    val title: TextView
        get() = binding.title
    /**
     * The adapter gets this exact instance in initView, and initData refills it in place with
     * clear and addAll, so assigning a new list to this var would leave the adapter on the old
     * one.
     */
    var creatingData = arrayListOf<CreatingMuse>()
    /**
     * activityViewModels gives this fragment the host activity's instance, so the list LiveData
     * and the delete and status calls share state with anything else scoped to that activity.
     */
    private val viewModel: CommonViewModel by activityViewModels()
    val refreshLayout: SmartRefreshLayout
        get() = binding.creationRefreshNew
    /**
     * Assigned in initView, which runs before initData registers the observer that calls showEmpty
     * or showContent on it.
     */
    lateinit var status: MuseStatus
    lateinit var newBtn: Button

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because it assigns status and sets the adapter, and the observer
        // registered in initData uses both.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh fires the listener set in initView, so the list reloads through
        // getCreatingMuseList on the first show and on every later return.
        refreshLayout.autoRefresh()
    }

    private fun initData() {
        viewModel.creatingMuse.observe(viewLifecycleOwner) {
            refreshLayout.finishRefresh()
            // An empty result only switches to the empty view and leaves creatingData and the
            // adapter as they were.
            if (it.size == 0) {
                status.showEmpty()
            } else {
                status.showContent()
                creatingData.clear()
                creatingData.addAll(it)
                // A full rebind is needed because the whole list was replaced, and each row may
                // now need a different layout.
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initView() {
        //显示空白页图片
        status = MuseStatus.Builder(recyclerView)
            .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_favourite_score)
            .setAlertMsg(ViewType.EMPTY, R.string.alert_empty_creating_album)
            .build()
        // The loading state stays visible until the first value reaches the observer in initData.
        status.showLoading()

        title.text = getString(R.string.creating)
        // addBtn pins a 50dp button to the bottom of the root view. The recycler then gets the
        // same 50dp bottom margin so its last row is not hidden under the button, and the cast
        // requires its parent to be a SmartRefreshLayout.
        addBtn()
        (recyclerView.layoutParams as SmartRefreshLayout.LayoutParams).bottomMargin =
            50.dp.toInt()
        // Statuses 1 to 6 each map to their own layout, and any other value falls back to the
        // status-1 layout. The when in convert matches holder.itemViewType against these same
        // layout ids.
        val types = object : CommonRecyclerAdapter.MultiTypeSupport<CreatingMuse> {
            override fun getLayoutId(item: CreatingMuse, position: Int): Int {
                return when (item.status) {
                    1 -> R.layout.item_creating_album_status_1
                    2 -> R.layout.item_creating_album_status_2
                    3 -> R.layout.item_creating_album_status_3
                    4 -> R.layout.item_creating_album_status_4
                    5 -> R.layout.item_creating_album_status_5
                    6 -> R.layout.item_creating_album_status_6
                    else -> R.layout.item_creating_album_status_1
                }
            }
        }

        recyclerView.adapter = object :
            CommonRecyclerAdapter<CreatingMuse>(requireContext(), creatingData, types) {

            override fun convert(
                holder: RecyclerView.ViewHolder,
                nowData: CreatingMuse,
                position: Int
            ) {
                holder.itemView.findViewById<TextView>(R.id.name_item_creating).text =
                    nowData.name

                // Confirming the dialog deletes through the view model and also removes the row
                // locally, without waiting for a reload.
                holder.itemView.findViewById<ImageButton>(R.id.delete_item_creating).click {
                    val dialog = CommonDialog(requireContext(), R.layout.dialog_common_1)
                        .setTitleText("确认删除曲谱")
                        .setConfirmText(R.string.confirm)
                        .setOnPositiveClickListener { dialog, _ ->
                            dialog.dismiss()
                            viewModel.deleteCreatingMuse(creatingData[position].id)
                            creatingData.removeAt(position)
                            notifyItemRemoved(position)
                            // Rows after the removed one are rebound so that their click lambdas
                            // capture their new positions. For example, removing position 1 of
                            // five rows leaves four and rebinds positions 1 to 3, a count of 4 -
                            // 1.
                            notifyItemRangeChanged(position, creatingData.size - position)
                            // This saved count is what the upload button checks before it opens a
                            // new upload.
                            MMKVUtil.get(MMKVType.APP)
                                .encode("creatingMuseSize", creatingData.size)
                        }
                        .setCancelText(R.string.cancel)
                    dialog.show()
                }

                when (holder.itemViewType) {
                    // Status 1 and status 6 rows open the upload flow with goto 1, status 2 rows
                    // with goto 2, and status 3 and 4 rows with goto 3.
                    R.layout.item_creating_album_status_1 -> {
                        holder.itemView.click {
                            val intent =
                                Intent(requireContext(), UploadMainActivity::class.java)
                            intent.putExtra("museID", nowData.id)
                            intent.putExtra("name", nowData.name)
                            intent.putExtra("goto", 1)
                            intent.putExtra("fromCreatingList", true)

                            startActivity(intent)
                        }
                    }
                    R.layout.item_creating_album_status_2 -> {
                        holder.itemView.click {
                            val intent =
                                Intent(requireContext(), UploadMainActivity::class.java)
                            intent.putExtra("museID", nowData.id)
                            intent.putExtra("goto", 2)
                            intent.putExtra("name", nowData.name)
                            intent.putExtra("fromCreatingList", true)

                            startActivity(intent)
                        }
                    }
                    R.layout.item_creating_album_status_3 -> {
                        holder.itemView.click {
                            val intent =
                                Intent(requireContext(), UploadMainActivity::class.java)
                            intent.putExtra("museID", nowData.id)
                            intent.putExtra("goto", 3)
                            intent.putExtra("name", nowData.name)
                            intent.putExtra("fromCreatingList", true)

                            startActivity(intent)
                        }
                    }
                    // Like status 3, a status-4 row opens the flow at goto 3, and it also has a
                    // tag button that asks to submit the item.
                    R.layout.item_creating_album_status_4 -> {

                        holder.itemView.click {
                            val intent =
                                Intent(requireContext(), UploadMainActivity::class.java)
                            intent.putExtra("museID", nowData.id)
                            intent.putExtra("goto", 3)
                            intent.putExtra("name", nowData.name)
                            intent.putExtra("fromCreatingList", true)

                            startActivity(intent)
                        }

                        val icon = holder.itemView.findViewById<Button>(R.id.tag_item_creating)
                        icon.click {
                            val dialog = CommonDialog(requireContext(), R.layout.dialog_common_1)
                                .setTitleText("是否提交作品审核")
                                .setConfirmText("立即提交")
                                .setOnPositiveClickListener { dialog, _ ->

                                    viewModel.uploadStatus(5, nowData.id)
                                    dialog.dismiss()

                                    // After uploadStatus sets status 5 for this id, the refresh
                                    // reloads the list so the row can be rebound with the layout
                                    // for its new status.
                                    refreshLayout.autoRefresh()
                                }
                                .setCancelText("我再想想")
                            dialog.show()
                        }
                    }
                    R.layout.item_creating_album_status_6 -> {
                        val alert = holder.itemView.findViewById<TextView>(R.id.alert_item_creating)
                        // Without LinkMovementMethod, the ClickableSpan on the message's tail
                        // would not receive taps.
                        alert.movementMethod = LinkMovementMethod.getInstance()

                        // An empty remarks value and the literal text "null" both get the fixed
                        // placeholder message.
                        val remarks = if (nowData.remarks.isEmpty() || nowData.remarks == "null") {
                            "暂无信息"
                        } else {
                            nowData.remarks
                        }
                        val spanString = SpannableString(
                            getString(R.string.reason_include_click, remarks)
                        )
                        // The accent color covers every character except the last two. For
                        // example, a 12-character message is accented over 0 to 10, and characters
                        // 10 to 12 form the tappable tail. The formatted text must be at least two
                        // characters long, or the span start becomes negative.
                        spanString.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.colorAccent
                                )
                            ),
                            0, spanString.length - 2,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        val museClickableSpan: MuseClickableSpan = object : MuseClickableSpan() {
                            /**
                             * 处理点击事件
                             */
                            override fun onClick(widget: View) {
                                alert.visibility = View.GONE
                            }
                        }
                        // Tapping the last two characters hides the alert again, and the next span
                        // gives that tail its own color.
                        spanString.setSpan(
                            museClickableSpan, spanString.length - 2, spanString.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spanString.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.spinner_tri_color
                                )
                            ),
                            spanString.length - 2, spanString.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        alert.text = spanString

                        val icon = holder.itemView.findViewById<View>(R.id.tag_item_creating)
                        // The tag button only reveals the alert, and hiding it is left to the
                        // clickable tail of the message.
                        icon.click {
                            alert.visibility = View.VISIBLE
                        }

                        holder.itemView.click {
                            val intent =
                                Intent(requireContext(), UploadMainActivity::class.java)
                            intent.putExtra("museID", nowData.id)
                            intent.putExtra("name", nowData.name)
                            intent.putExtra("goto", 1)
                            intent.putExtra("fromCreatingList", true)

                            startActivity(intent)
                        }
                    }
                }
            }
        }

        // The view model posts the list to creatingMuse, whose observer in initData ends the
        // refresh.
        refreshLayout.setOnRefreshListener {
            viewModel.getCreatingMuseList()
        }
        // Only pull-to-refresh is used, since the whole list arrives in one call.
        refreshLayout.setEnableLoadMore(false)
        // This ends the refresh indicator after a 3000 ms delay, even if no list arrives.
        refreshLayout.finishRefresh(3000)

        toolbar.setNavigationOnClickListener {
            // Posts a close request tagged "CLOSE_DRAW_FRAGMENT" with the value 1 on the app-wide
            // bus, leaving the close to whoever listens for it.
            MuseRxBus.get().post("CLOSE_DRAW_FRAGMENT", 1)
        }

    }

    /**
     * This adds the button to the bottom of the fragment's root ConstraintLayout. It runs from
     * onViewCreated, so the view already exists.
     */
    fun addBtn() {
        newBtn = Button(requireContext()).apply {
            // The width and the 50dp height set here are copied into the ConstraintLayout params
            // when the button is added to the fragment's root view, and that copy is constrained
            // to the parent's bottom.
            layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.dp.toInt())
            (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
            gravity = Gravity.CENTER
            text = getString(R.string.upload_score)
            textSize = 20f
            setTextColor(ContextCompat.getColor(requireContext(), R.color.font_white_color))
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            // The tint list recolors the plain accent background per view state using SRC_ATOP, so
            // pressed and other states take their colors from the selector.
            background.setTintList(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.selector_global_status
                )
            )
            background.setTintMode(PorterDuff.Mode.SRC_ATOP)
        }

        newBtn.click {
            // A stored count above 9 means ten or more items. For example, 10 shows the limit
            // toast, while 9 opens UploadMainActivity with no extras, unlike the row clicks, which
            // pass museID and goto.
            if (MMKVUtil.get(MMKVType.APP).decodeInt("creatingMuseSize", 0) > 9) {
                showTextToast("创作中谱曲数量最多为10，请前往删除")
            } else {
                startActivity(
                    Intent(requireContext(), UploadMainActivity::class.java)
                )
            }
        }


        (view as ViewGroup).addView(newBtn, ConstraintLayout.LayoutParams(newBtn.layoutParams).apply { bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID })
    }


}
