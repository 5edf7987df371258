/*
 * Binds Score rows into a list whose host handles taps and likes through the lateinit
 * ClickListener, which must be set before any row is tapped or liked. A Score with id 0 is drawn
 * as a divider row in place of content. Each content row has a share action that builds a share
 * URL from the id. It also has a kind tag chosen from is_ai and is_audio, and a second tag chosen
 * from showReward and is_free. The adapter sends no favourite requests itself; likes are only
 * forwarded.
 */
package com.misavex.android.musicscore.adapter

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.baselibrary.ext.click
import com.like.LikeButton
import com.like.OnLikeListener
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.databinding.ItemScoreListBinding
import com.misavex.android.musicscore.util.shareScore

class ScoreListAdapter(val showReward: Boolean = false) :
    BaseQuickAdapter<Score, BaseDataBindingHolder<ItemScoreListBinding>>(R.layout.item_score_list) {

    lateinit var listener: ClickListener

    /**
     * Each callback receives the Score and the adapter position read at the moment of the event.
     */
    interface ClickListener {
        fun click(data: Score, position: Int)
        fun like(data: Score, position: Int)
        fun unLike(data: Score, position: Int)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemScoreListBinding>, item: Score) {
        holder.dataBinding?.run {
            data = item
            executePendingBindings()

            // An id of 0 marks a divider entry, and any other id, including negatives, shows
            // content. Both branches set both views, so a recycled holder always switches
            // correctly between the two forms.
            if (item.id == 0) {
                contentLayout.visibility = View.GONE
                dividerLayout.visibility = View.VISIBLE
            } else {
                contentLayout.visibility = View.VISIBLE
                dividerLayout.visibility = View.GONE
            }

            // Like and unlike are forwarded to the host, and nothing on the Score is changed here.
            likeScoreDrawer.setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    listener.like(item, holder.adapterPosition)
                }

                override fun unLiked(likeButton: LikeButton?) {
                    listener.unLike(item, holder.adapterPosition)
                }

            })

            shareScoreDrawer.click {
                // The URL ends in the score id, so id 42 gives a path ending in song-sharing/42.
                // shareScore also receives the id and the score name.
                val url = "https://www.musicscore.example/app/song-sharing/${item.id}"
                shareScore(item.id, url, item.scores_name)
            }

            // The tap listener is attached whatever the id, so divider rows report taps too.
            holder.itemView.click {
                listener.click(item, holder.adapterPosition)
            }

            audioListTag1.apply {
                // Same choice as in RecommondMuseAdapter: is_ai == 1 wins, else is_audio 0, 1 or 2
                // sets label, colour and background. Other values leave the tag as it was. The
                // tag's visibility is never changed here.
                if (item.is_ai == 1) {
                    text = context.getString(R.string.ai_muse)
                    setTextColor(context.getColor(R.color.font_tip_color))
                    background = AppCompatResources.getDrawable(context, R.drawable.text_blue)
                } else {
                    when (item.is_audio) {
                        0 -> {
                            text = context.getString(R.string.album_no_audio)
                            setTextColor(context.getColor(R.color.no_audio))
                            background =
                                AppCompatResources.getDrawable(context, R.drawable.text_black)
                        }
                        1 -> {
                            text = context.getString(R.string.album_audio)
                            setTextColor(context.getColor(R.color.audio_text))
                            background =
                                AppCompatResources.getDrawable(context, R.drawable.text_green)
                        }
                        2 -> {
                            text = "简约"
                            setTextColor(context.getColor(R.color.simple_text))
                            background =
                                AppCompatResources.getDrawable(context, R.drawable.text_yellow)
                        }
                    }
                }
            }

            audioListTag2.apply {
                // showReward takes precedence over is_free, so with the flag set every content row
                // shows the reward tag. Without it, is_free 1 shows the free tag and any other
                // value hides it.
                if (showReward) {
                    visibility = View.VISIBLE
                    text = "奖励"
                    setTextColor(context.getColor(R.color.colorAccent))
                    background = AppCompatResources.getDrawable(context, R.drawable.text_red)
                } else if (item.is_free == 1) {
                    visibility = View.VISIBLE
                    text = "免费"
                    setTextColor(context.getColor(R.color.font_orange))
                    background = AppCompatResources.getDrawable(context, R.drawable.text_orange)
                } else
                    visibility = View.GONE
            }

        }
    }
}
