/*
 * Shows the user's completed scores in a pull-to-refresh list, using a CommonViewModel shared with
 * the host activity. Each resume starts a refresh, the refresh listener asks the view model for
 * the list, and the LiveData observer rebuilds `data` in place before switching between the
 * content and empty views. Rows can be deleted through a confirm dialog, which updates both the
 * view model and the local list, or tapped to open ScoreActivity. initView must run before
 * initData because the observer uses the adapter and `status` that initView sets up.
 */
package com.misavex.android.musicscore.ui.myCreation

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.bean.CompletedMuse
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.databinding.FragmentCreatingAlbumBinding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.ui.score.ScoreActivity
import com.misavex.android.musicscore.ui.uploadMusic.UploadMainActivity
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.CommonViewModel
import java.io.Serializable
import kotlin.math.roundToInt

class CompletedMuseFragment : Fragment() {
    /**
     * Scoped to the activity in onActivityCreated, so other fragments of the same activity get
     * this instance.
     */
    lateinit var viewModel: CommonViewModel
    private val refreshLayout
        get() = binding.creationRefreshNew
    val recyclerView
        get() = binding.recyclerViewCommon
    val title
        get() = binding.title
    lateinit var binding: FragmentCreatingAlbumBinding
    /**
     * Passed to the adapter in initView and only changed in place (clear, add, removeAt), never
     * reassigned.
     */
    var data: MutableList<CompletedMuse> = ArrayList()
    /**
     * Set in initView; the observer in initData calls showContent or showEmpty on it.
     */
    lateinit var status: MuseStatus

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreatingAlbumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Starts a refresh on every resume, so the list reloads after returning from ScoreActivity
        // or UploadMainActivity.
        refreshLayout.autoRefresh()
    }

    private fun initData() {
        viewModel.completedMuse.observe(viewLifecycleOwner) {
            // Stops the refresh indicator for both empty and non-empty results.
            refreshLayout.finishRefresh()
            data.clear()
            if (it.size != 0){
                // Add only items not already in the list
                for(i in 0 until it.size){
                    // Duplicates are detected with CompletedMuse equality. The list is cleared
                    // before each result is applied, so it always mirrors the latest result.
                    if (!data.contains(it[i])){
                        data.add(it[i])
                    }
                }
                // A full notify is used because the whole list was replaced.
                recyclerView.adapter?.notifyDataSetChanged()
                status.showContent()
            } else {
                // Still notifies so rows from an earlier result are cleared before the empty view
                // shows.
                recyclerView.adapter?.notifyDataSetChanged()
                status.showEmpty()
            }
        }
        refreshLayout.setOnRefreshListener {
            viewModel.getCompletedMuseList()
        }
        // The list comes from a single call, so there is nothing to page in.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.finishRefresh(3000)
    }


     private fun initView() {
         addBtn()

         title.setText(R.string.original_album)

        recyclerView.adapter = object : CommonRecyclerAdapter<CompletedMuse>(requireContext(), data, R.layout.item_original_album) {
            override fun convert(holder: RecyclerView.ViewHolder, nowData: CompletedMuse, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.nameItemOriginal).text = nowData.name
                // Only a recording value of 1 shows the audio tag; any other value hides it.
                holder.itemView.findViewById<TextView>(R.id.audioTag).visibility = if (nowData.recording == 1) View.VISIBLE else View.GONE
                holder.itemView.findViewById<TextView>(R.id.creation_tag).text = nowData.my_creation
                holder.itemView.findViewById<ImageButton>(R.id.btnDeleteItemOrigin).click {
                    val dialog = CommonDialog(requireContext(),R.layout.dialog_common_1)
                    dialog.setTitleText("确认删除曲谱")
                    dialog.setConfirmText(R.string.confirm)
                    dialog.setOnPositiveClickListener { di, _ ->
                        di.dismiss()
                        // The id is read before removeAt, while `position` still points at the
                        // tapped item.
                        viewModel.deleteCompletedMuse(data[position].id)
                        data.removeAt(position)
                        notifyItemRemoved(position)
                        // Rebinds the rows after the removed one so their positions shift down.
                        // Example: removing index 1 of 4 rows leaves size 3 and rebinds 3 - 1 = 2
                        // rows.
                        notifyItemRangeChanged(position,data.size - position)
                    }
                    dialog.setCancelText(R.string.cancel)
                    dialog.show()
                }
                holder.itemView.click {
                    // Only the id is copied into a new Score, which is sent as Serializable
                    // together with the isCreationScore flag.
                    val score = Score()
                    score.id = data[position].id
                    startActivity(Intent(requireActivity(), ScoreActivity::class.java).apply {
                        putExtra("VALUE2SCORE", score as Serializable)
                        putExtra("isCreationScore",true)
                    })
                }
            }
        }
        // Wraps the RecyclerView so the empty icon and message can replace it when a result has no
        // items.
        status = MuseStatus.Builder(recyclerView)
            .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_favourite_score)
            .setAlertMsg(ViewType.EMPTY, R.string.alert_empty_original_album)
            .build()
         binding.toolbar.setNavigationOnClickListener {
             // Closing is done by posting "CLOSE_DRAW_FRAGMENT" on the bus, not by popping this
             // fragment.
             MuseRxBus.get().post("CLOSE_DRAW_FRAGMENT", 1)
         }
    }

    /**
     * Adds an upload button to the fragment's root view. It needs the view from onCreateView, and
     * it places the button at the parent's bottom using ConstraintLayout params.
     */
    fun addBtn(){
        val view = Button(requireContext())
        // Full width, 50 dp high, converted by getDp and rounded to pixels.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getDp(50).roundToInt())
        view.layoutParams = lp
        (view.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
        view.gravity = Gravity.CENTER
        view.setText(R.string.upload_score)
        view.setTextSize(20f)
        view.setTextColor(ContextCompat.getColor(requireContext(),R.color.font_white_color))
        view.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.colorAccent))
        // The selector color list tints the solid background color, with SRC_ATOP, for each button
        // state.
        view.background.setTintList(ContextCompat.getColorStateList(requireContext(),R.color.selector_global_status))
        view.background.setTintMode(PorterDuff.Mode.SRC_ATOP)
        view.click {
            // The count comes from the APP MMKV store and defaults to 0. A count of 9 still opens
            // the upload screen, while 10 or more shows the toast instead.
            if (MMKVUtil.get(MMKVType.APP).decodeInt("creatingMuseSize",0) > 9){
                showTextToast("创作中谱曲数量最多为10，请前往删除")
            } else {
                startActivity(Intent(requireContext(),UploadMainActivity::class.java))
            }
        }
        (this.view as ViewGroup).addView(view, ConstraintLayout.LayoutParams(lp).apply { bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID })
    }
}
