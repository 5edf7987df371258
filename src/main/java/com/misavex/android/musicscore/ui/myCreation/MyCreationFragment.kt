/*
 * Shows the user's own created scores in a pull-to-refresh list, lets them delete entries and
 * opens an upload screen. The fragment shares CommonViewModel with its host activity: every resume
 * or pull-to-refresh asks it to reload, and its simpleCreationList LiveData pushes results into
 * creatingData. That list backs the RecyclerView adapter. Each row's audit result code picks its
 * status label, colour and what a tap opens. Views are inflated in onCreateView, and the list is
 * wired up in onActivityCreated, before the first data arrives.
 */
package com.misavex.android.musicscore.ui.myCreation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.bean.SimpleCreation
import com.misavex.android.musicscore.databinding.FragmentCreatingAlbumBinding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.ui.score.SimpleScoreActivity
import com.misavex.android.musicscore.ui.upload.UploadSimpleScoreActivity
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.CommonViewModel

class MyCreationFragment : Fragment() {
    lateinit var binding: FragmentCreatingAlbumBinding
    /**
     * Scoped to requireActivity(), so the same instance is shared with the host activity and
     * anything else using that scope.
     */
    lateinit var viewModel: CommonViewModel
    /**
     * Wraps recyclerView to swap between loading, empty and content states; it is built in
     * initView and must exist before the LiveData observer fires.
     */
    lateinit var status: MuseStatus
    /**
     * Rows shown by the adapter; the observer refills it in place and deletions remove from it
     * directly.
     */
    var creatingData = arrayListOf<SimpleCreation>()
    val toolbar: Toolbar
        get() = binding.toolbar
    val recyclerView: RecyclerView
        get() = binding.recyclerViewCommon
    val title : TextView
        get() = binding.title
    val refreshLayout: SmartRefreshLayout
        get() = binding.creationRefreshNew

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreatingAlbumBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView registers the observer before initRecyclerView attaches the adapter; the
        // adapter?. call in the observer tolerates that order.
        initView()
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the upload or score screens refreshes the
        // list.
        viewModel.getSimpleCreation()
    }


    private fun initView() {
        status =
            MuseStatus.Builder(recyclerView)
                .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_favourite_score)
                .setAlertMsg(
                    ViewType.EMPTY,
                    R.string.alert_empty_creating_album
                )
                .build()
        // Loading stays visible until the first LiveData value switches to empty or content.
        status.showLoading()
        title.text = "我的专辑（过审奖励100积分）"
        refreshLayout.apply {
            setEnableLoadMore(false)
            setEnableRefresh(true)
            setOnRefreshListener {
                viewModel.getSimpleCreation()
                // Ends the refresh animation after 1000 ms, whether or not the reload has
                // finished.
                it.finishRefresh(1000)
            }
        }
        binding.uploadMuse.click {
            // Reads a stored count from the APP MMKV store, defaulting to 0. A value of 10 or more
            // shows the limit toast; for example, 9 still opens UploadSimpleScoreActivity.
            if (MMKVUtil.get(MMKVType.APP).decodeInt("creatingMuseSize", 0) > 9) {
                showTextToast("创作中谱曲数量最多为10，请前往删除")
            } else {
                startActivity(
                    Intent(
                        requireContext(),
                        UploadSimpleScoreActivity::class.java
                    )
                )
            }
        }
        viewModel.simpleCreationList
            .observe(viewLifecycleOwner) { value: List<SimpleCreation>? ->
                if (value.isNullOrEmpty()) {
                    status.showEmpty()
                } else {
                    status.showContent()
                    creatingData.clear()
                    creatingData.addAll(value)
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }
    }

    private fun initRecyclerView() {
        val layouParams: SmartRefreshLayout.LayoutParams =
            recyclerView.layoutParams as SmartRefreshLayout.LayoutParams
        // The cast throws if the RecyclerView's parent does not supply
        // SmartRefreshLayout.LayoutParams; 50 is converted through getDp before being used as the
        // bottom margin.
        layouParams.bottomMargin = (50.getDp()).toInt()

        recyclerView.adapter = object :
            CommonRecyclerAdapter<SimpleCreation>(requireContext(), creatingData, R.layout.item_simple_creating_item) {
            override fun convert(
                holder: RecyclerView.ViewHolder,
                nowData: SimpleCreation,
                position: Int
            ) {
                // Rows are recycled, so the reward tag is hidden on every bind and shown again
                // only for result 1.
                holder.itemView.findViewById<TextView>(R.id.creation_tag_reward).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.name_item_creating).text = nowData.score_name
                holder.itemView.findViewById<ImageButton>(R.id.delete_item_creating).click {
                    CommonDialog(
                        requireContext(),
                        R.layout.dialog_common_1
                    )
                        .setTitleText("确认删除曲谱")
                        .setConfirmText(R.string.confirm)
                        .setOnPositiveClickListener { dialog, _ ->
                            viewModel.deleteSimple(nowData.shared_id)
                            creatingData.removeAt(position)
                            notifyItemRemoved(position)
                            // Rebinds the rows after the removed one so their click lambdas
                            // capture their new positions. For example, deleting index 1 of 5
                            // leaves 4 rows and rebinds indices 1 to 3.
                            notifyItemRangeChanged(position, creatingData.size - position)
                            dialog.dismiss()
                        }
                        .setCancelText(R.string.cancel)
                        .show()
                }
                val view = holder.itemView.findViewById<TextView>(R.id.tag_item_creating)
                // Result codes 0 and 3 open SimpleScoreActivity in create mode with shared_id,
                // code 1 opens it with score_id and create mode off, and code 2 opens nothing. No
                // text or handler is set for any other value.
                when (nowData.result) {
                    0 -> {
                        val text = "审核中，仅可以自己查看"
                        view.text = text
                        view.setTextColor(view.context.getColor(R.color.font_tip_color))
                        holder.itemView.click {
                            view.context.startActivity(
                                Intent(
                                    view.context,
                                    SimpleScoreActivity::class.java
                                ).apply {
                                    putExtra("CREATION_IS_CREATE",true)
                                    putExtra("CREATION_MUSEID",nowData.shared_id)
                                }
                            )
                        }
                    }
                    1 -> {
                        view.text = "审核通过"
                        view.setTextColor(view.context.getColor(R.color.moren))
                        holder.itemView.click {
                            requireContext().startActivity(
                                Intent(
                                    this@MyCreationFragment.context,
                                    SimpleScoreActivity::class.java
                                ).apply {
                                    putExtra("CREATION_IS_CREATE",false)
                                    putExtra("CREATION_MUSEID",nowData.score_id)
                                }
                            )
                        }
                        holder.itemView.findViewById<TextView>(R.id.creation_tag_reward).visibility = View.VISIBLE
                    }
                    2 -> {
                        view.text = "审核未通过，图片严重不合格，已被删除"
                        view.setTextColor(view.context.getColor(R.color.colorAccent))
                        // An empty handler, so tapping a row with this result does nothing.
                        holder.itemView.click {
                        }
                    }
                    3 -> {
                        view.text = "审核未通过，仅可以自己查看"
                        view.setTextColor(view.context.getColor(R.color.colorAccent))
                        holder.itemView.click {
                            view.context.startActivity(
                                Intent(
                                    view.context,
                                    SimpleScoreActivity::class.java
                                ).apply {
                                    putExtra("CREATION_IS_CREATE",true)
                                    putExtra("CREATION_MUSEID",nowData.shared_id)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
