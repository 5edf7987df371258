/*
 * Binds each locally saved recording file. The title and score are parsed from the file name, and
 * each row gets delete, upload and score-detail actions plus play and seek controls on the
 * fragment's shared exoPlayer. Each row reads its file from fragment.myRecordFiles and its length
 * from fragment.myRecordDuration by position, and counts as loaded when exoPlayer.currentTag
 * equals that position. Pause and finish payloads touch only the play controls. onViewRecycled
 * detaches the listeners before a view is reused.
 */
package com.misavex.android.musicscore.ui.account

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.util.dp
import com.misavex.android.musicscore.util.longToStringTime
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

class MasterpieceAdapter(private val fragment: RecordFragment, activity: FragmentActivity, list: MutableList<File>) :
        CommonRecyclerAdapter<File>(activity, list, R.layout.item_score_record) {
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<CheckBox>(R.id.btn_play_item_record).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).setOnSeekBarChangeListener(null)
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            if (payloads[0] == fragment.MUSIC_PAUSED_AT_ITEM) {
                fragment.pauseOnMasterPieceList(holder, position)
            } else if (payloads[0] == fragment.MUSIC_FINISHED_AT_ITEM) {
                fragment.pauseOnMasterPieceList(holder, position)
                holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).progress = 0
                holder.itemView.findViewById<TextView>(R.id.progress_item_record).text = longToStringTime(0L)
            }
        } else {
            // The file comes from fragment.myRecordFiles rather than from the constructor list.
            convert(holder, fragment.myRecordFiles[position], position)
        }
    }

    override fun convert(holder: RecyclerView.ViewHolder, nowData: File, position: Int) {
        // Only the last row gets the 150 dp bottom margin; every other row is set back to 0
        // because views are reused.
        holder.itemView.run {
            (this.layoutParams as RecyclerView.LayoutParams).bottomMargin =
                    if (position == fragment.myRecordFiles.lastIndex) 150.dp.toInt() else 0
            val fileName = nowData.name
            // 删除文件
            this.findViewById<Button>(R.id.btn_delete_item_record).click {
                DeleteRecordClick(fragment, position, this@MasterpieceAdapter)(it)
            }
            // A name with no underscore followed by digits and more text carries no score: it is
            // shown whole and the score, detail and upload views are hidden. return@run leaves
            // only this block, so the time, progress, seek bar and play toggle below are still
            // bound.
            if (!fileName.matches(Regex(".+_\\d+.+"))) {
                if (!fileName.matches(Regex("^.+_\\d+_\\d+_\\d{1,3}_\\d{1,3}_\\d{1,3}_\\d{1,3}_\\d{1,3}_\\d{1,3}_.+"))) {
                    // 文件名不含评分信息
                    this.findViewById<TextView>(R.id.name_item_record).text = nowData.name
                    this.findViewById<TextView>(R.id.score_item_record).visibility = View.GONE
                    this.findViewById<TextView>(R.id.action_item_record).visibility = View.GONE
                    this.findViewById<Button>(R.id.btn_upload_item_record).visibility = View.GONE
                    return@run
                }
            }
            // The name is split at every underscore. For Song_1_2_85_90_80_70_60_50_x.pcm the 10
            // parts give the title Song and an average score of 85. A title such as My_Song raises
            // the count to 11, which falls to the last branch and shows just My.
            val split = fileName.split(Regex("_"))
            // Ten parts carry the full score breakdown; four parts show no score or detail but can
            // still be uploaded.
            if (split.size == 10 || split.size == 4) {
                this.findViewById<TextView>(R.id.name_item_record).text = split[0]
                this.findViewById<TextView>(R.id.score_item_record).visibility = View.VISIBLE
                this.findViewById<TextView>(R.id.action_item_record).visibility = View.VISIBLE
                this.findViewById<Button>(R.id.btn_upload_item_record).visibility = View.VISIBLE
                if (split.size == 10) { // 评分详情
                    this.findViewById<TextView>(R.id.action_item_record).text = fragment.getString(R.string.detail)
                    this.findViewById<TextView>(R.id.action_item_record).click {
                        var list = ArrayList<String>()
                        list = split.toCollection(list)
                        // The popup receives every part of the name, including the title and the
                        // file suffix.
                        ScorePopupClick(this, fragment, list)(it)
                    }
                    this.findViewById<TextView>(R.id.score_item_record).text =
                            fragment.getString(R.string.avg_score_list, split[3])
                } else { // 禁用分数、评分详情按钮
                    this.findViewById<TextView>(R.id.action_item_record).visibility = View.GONE
                    this.findViewById<TextView>(R.id.score_item_record).visibility = View.GONE
                }
                // 提交数据
                this.findViewById<Button>(R.id.btn_upload_item_record).click {
                    SendRecordClick(fragment, position, nowData)(it)
                }

            } else { // 禁用分数、评分详情按钮
                this.findViewById<TextView>(R.id.name_item_record).text = if(split.isNotEmpty()) split[0] else nowData.name
                this.findViewById<TextView>(R.id.score_item_record).visibility = View.GONE
                this.findViewById<TextView>(R.id.action_item_record).visibility = View.GONE
                this.findViewById<Button>(R.id.btn_upload_item_record).visibility = View.GONE
            }
        }
        // 进度条
        holder.itemView.findViewById<TextView>(R.id.time_item_record).text =
                SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(
                        Date(nowData.lastModified())
                )
        // Unlike the play toggle, the progress text and bar follow the player's position whenever
        // this row is the loaded one, whether or not it is playing.
        holder.itemView.findViewById<TextView>(R.id.progress_item_record).text =
                longToStringTime(if (fragment.exoPlayer.currentTag == position) fragment.exoPlayer.currentPosition else 0L)
        holder.itemView.findViewById<TextView>(R.id.duration_item_record).text = longToStringTime(fragment.myRecordDuration[position])

        holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).max = fragment.myRecordDuration[position].toInt()
        holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).progress =
                if (fragment.exoPlayer.currentTag == position) {
                    // The position is capped at the duration, so a player at 30500 ms on a 30000
                    // ms recording sets the bar to 30000.
                    min(
                            fragment.exoPlayer.currentPosition.toInt(),
                            fragment.myRecordDuration[position].toInt()
                    )
                } else 0
        holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).setOnSeekBarChangeListener(RecordSeekBarListener(fragment, position, holder.itemView))
        // This stops the list from intercepting drags on the bar. performClick on release keeps
        // the accessibility click path, and returning false lets the SeekBar handle the touch.
        holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            return@setOnTouchListener false
        }
        // 播放按钮
        holder.itemView.findViewById<CheckBox>(R.id.btn_play_item_record).isChecked =
                fragment.exoPlayer.currentTag == position && fragment.exoPlayer.isPlaying
        holder.itemView.findViewById<CheckBox>(R.id.btn_play_item_record).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Playback starts from the bar's current progress, so a row that was dragged or
                // paused resumes there instead of at 0.
                fragment.playMusic(
                        position = position,
                        progress = holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record).progress.toLong()
                )
            } else {
                fragment.exoPlayer.playWhenReady = false
            }
        }
    }

}
