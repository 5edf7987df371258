/*
 * Binds each teacher-evaluated recording row: cover, title and time, then either the teacher's
 * grade and comment or a hint when ungraded, plus a play toggle and seek bar driven by the
 * fragment's shared exoPlayer. A row counts as playing when exoPlayer.currentTag equals its
 * position. A bind with a payload only hands pause or finish to fragment.pauseOnEvaluateList.
 * onViewRecycled detaches the listeners before a view is reused.
 */
package com.misavex.android.musicscore.ui.account

import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.bean.Record
import com.misavex.android.musicscore.util.longToStringTime

/**
 * 评测界面录音页面的适配器
 */
class EvaluateAdapter(
        private val fragment: RecordFragment,
        activity: FragmentActivity, list: List<Record>
) : CommonRecyclerAdapter<Record>(activity, list, R.layout.item_score_record_evaluate) {

    override fun convert(holder: RecyclerView.ViewHolder, nowData: Record, position: Int) {

        val itemView = holder.itemView

        fragment.apply {
            // With DiskCacheStrategy.NONE nothing is read from or written to the disk cache, so a
            // cover not held in memory is fetched again from its URL.
            Glide.with(this)
                    .load(nowData.img_url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into(itemView.findViewById<ImageView>(R.id.cover_item_record_evaluate))
            itemView.findViewById<TextView>(R.id.name_item_record_evaluate).text = nowData.score_name
            itemView.findViewById<TextView>(R.id.time_item_record_evaluate).text = nowData.create_time
            // A null or blank grade means not yet evaluated: the whole FrameLayout around the
            // teacher name is hidden and the hint shown; otherwise the hint is hidden and teacher,
            // grade and comment are filled in.
            if (nowData.grade.isNullOrBlank()) {
                (itemView.findViewById<TextView>(R.id.teacher_item_record_evaluate).parent as FrameLayout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.hint_item_record_evaluate).visibility = View.VISIBLE
            } else {
                (itemView.findViewById<TextView>(R.id.teacher_item_record_evaluate).parent as FrameLayout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.hint_item_record_evaluate).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.teacher_item_record_evaluate).text = nowData.teacher
                itemView.findViewById<TextView>(R.id.score_item_record_evaluate).text = nowData.grade
                itemView.findViewById<TextView>(R.id.content_item_record_evaluate).text = nowData.comment
            }
            val btnPlay = itemView.findViewById<CheckBox>(R.id.btn_play_item_record_evaluate)
            // The toggle starts checked only when the player's tag is this row and it is playing;
            // a null tag leaves it unchecked.
            btnPlay.isChecked = exoPlayer.currentTag?.let { position == it as Int && exoPlayer.isPlaying } ?: false

            // Checking starts this row through playMusicFromURL; unchecking only pauses, so the
            // player keeps its position.
            btnPlay.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    playMusicFromURL(position)
                } else {
                    exoPlayer.playWhenReady = false
                }
            }
            itemView.findViewById<TextView>(R.id.progress_item_record_evaluate).text = longToStringTime(0L)
            // length is in seconds and the player works in milliseconds, so a 95-second recording
            // gets a duration of 95000 and a seek bar max of 95000.
            itemView.findViewById<TextView>(R.id.duration_item_record_evaluate).text = longToStringTime(nowData.length * 1000L)
            itemView.findViewById<SeekBar>(R.id.seek_bar_item_record_evaluate).max = nowData.length * 1000
            itemView.findViewById<SeekBar>(R.id.seek_bar_item_record_evaluate).progress = if (exoPlayer.currentTag == position && exoPlayer.isPlaying) exoPlayer.currentPosition.toInt() else 0
            itemView.findViewById<SeekBar>(R.id.seek_bar_item_record_evaluate).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    itemView.findViewById<TextView>(R.id.progress_item_record_evaluate)?.text = longToStringTime(progress.toLong())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    testSource?.tag?.let {
                        dragSeekBar = true
                    }
                }

                // A seek applies only when the loaded source's tag is this row and the player is
                // playing; releasing the thumb on any other row only moves that bar. dragSeekBar
                // is cleared whenever a tag exists, the same condition under which
                // onStartTrackingTouch raised it.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (testSource?.tag != null) {
                        if (testSource?.tag == position) {
                            if (exoPlayer.isPlaying && seekBar != null) {
                                exoPlayer.seekTo(seekBar.progress.toLong())
                                exoPlayer.playWhenReady = true
                            }
                        }
                        dragSeekBar = false
                    }
                }
            })
            // Keep the list from intercepting drags on the seek bar
            itemView.findViewById<SeekBar>(R.id.seek_bar_item_record_evaluate).setOnTouchListener { view, event ->
                view.parent.requestDisallowInterceptTouchEvent(true)
                // performClick on release keeps the accessibility click path, and returning false
                // lets the SeekBar still handle the touch.
                if (event.action == MotionEvent.ACTION_UP) {
                    view.performClick()
                }
                false
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Without this, a reused view would run the previous row's callbacks, with its old
        // position, when the next bind sets isChecked.
        holder.itemView.findViewById<CheckBox>(R.id.btn_play_item_record_evaluate).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<SeekBar>(R.id.seek_bar_item_record_evaluate).setOnSeekBarChangeListener(null)
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The payload is an Int state. A pause or finish only resets the play controls through the
        // fragment, and any other value leaves the row unchanged.
        if (payloads.isNotEmpty()) {
            val data = payloads[0] as Int
            if (data == fragment.MUSIC_PAUSED_AT_ITEM || data == fragment.MUSIC_FINISHED_AT_ITEM) {
                fragment.pauseOnEvaluateList(holder, position)
            }
        } else {
            // A full bind reads the row from fragment.myRecord, not from the list passed to the
            // constructor.
            this.convert(holder, fragment.myRecord[position] as Record, position)
        }
    }
}
