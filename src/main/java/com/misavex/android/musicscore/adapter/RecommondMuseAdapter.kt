/*
 * Binds nullable Score rows into score items. A tap on a row opens the score through
 * querySimpleMuse. Two text tags show the free status and the score's kind. The like button adds
 * or cancels a favourite through a lazily built FavouritePresenter, passing true as the second
 * argument. Unlike HomeAlbumAdapter, liking here changes no field on the Score itself.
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
import com.misavex.android.musicscore.databinding.ItemScoreBinding
import com.misavex.android.musicscore.presenter.FavouritePresenter
import com.misavex.android.musicscore.vm.querySimpleMuse

class RecommondMuseAdapter() :
    BaseQuickAdapter<Score?, BaseDataBindingHolder<ItemScoreBinding>>(R.layout.item_score) {

    private val favouritePresenter: FavouritePresenter by lazy { FavouritePresenter(context) }

    override fun convert(holder: BaseDataBindingHolder<ItemScoreBinding>, item: Score?) {
        holder.dataBinding?.run {
            data = item
            executePendingBindings()
            // The whole row is the tap target, and the adapter's context is handed on with the
            // item.
            root.click {
                querySimpleMuse(context, item!!)
            }
            audioTag1.apply {
                // Shown only when is_free is exactly 1. Any other value, or a null item, sets
                // GONE, which also hides a tag left visible by a recycled row.
                if (item?.is_free == 1) {
                    visibility = View.VISIBLE
                    text = "免费"
                    setTextColor(context.getColor(R.color.font_orange))
                    background = AppCompatResources.getDrawable(context, R.drawable.text_orange)
                }else
                    visibility = View.GONE
            }

            audioTag2.apply {
                // is_ai == 1 wins over is_audio, so an AI score gets the AI label whatever its
                // audio flag. Otherwise is_audio 0, 1 and 2 each pick a label, text colour and
                // background. For example, is_ai 0 with is_audio 2 gives the literal label on the
                // yellow background. Any other is_audio value, or a null item, leaves the view as
                // it was.
                if (item?.is_ai==1){
                    text = context.getString(R.string.ai_muse)
                    setTextColor(context.getColor(R.color.font_tip_color))
                    background = AppCompatResources.getDrawable(context, R.drawable.text_blue)
                }else when (item?.is_audio) {
                    0 -> {
                        text = context.getString(R.string.album_no_audio)
                        setTextColor(context.getColor(R.color.no_audio))
                        background = AppCompatResources.getDrawable(context, R.drawable.text_black)
                    }
                    1 -> {
                        text = context.getString(R.string.album_audio)
                        setTextColor(context.getColor(R.color.audio_text))
                        background = AppCompatResources.getDrawable(context, R.drawable.text_green)
                    }
                    2 -> {
                        text = "简约"
                        setTextColor(context.getColor(R.color.simple_text))
                        background = AppCompatResources.getDrawable(context, R.drawable.text_yellow)
                    }
                }
            }

            likeButton.setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    // Both like callbacks send only the id. The button's own state is the only
                    // local record of the change.
                    favouritePresenter.addFavourite(item!!.id, true)
                }

                override fun unLiked(likeButton: LikeButton?) {
                    favouritePresenter.cancelFavourite(item!!.id, true)
                }

            })
        }
    }
}
