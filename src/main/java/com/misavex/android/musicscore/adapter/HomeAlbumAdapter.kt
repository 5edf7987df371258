/*
 * Binds Subject items into album cards for a BaseQuickAdapter list. Each card loads its cover
 * through Glide with rounded corners at a fixed 170-dp square, and reports cover taps to a
 * host-supplied LikeListener. The like button adds or cancels a favourite through a lazily built
 * FavouritePresenter and mirrors the result into item.collection, so the in-memory Subject tracks
 * what was sent. The listener is lateinit, so the host must assign it before any cover is tapped.
 */
package com.misavex.android.musicscore.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.baselibrary.ext.click
import com.like.LikeButton
import com.like.OnLikeListener
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.databinding.ItemScoreAlbumBinding
import com.misavex.android.musicscore.presenter.FavouritePresenter
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.view.GlideRoundTransform

class HomeAlbumAdapter(val isShowTag: Boolean = false) :
    BaseQuickAdapter<Subject, BaseDataBindingHolder<ItemScoreAlbumBinding>>(R.layout.item_score_album) {

    /**
     * Built on the first like or unlike rather than when the adapter is constructed.
     */
    private val favouritePresenter: FavouritePresenter by lazy { FavouritePresenter(context) }
    lateinit var listener: LikeListener

    interface LikeListener {
        fun showDraw(data: Subject, position: Int)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemScoreAlbumBinding>, item: Subject) {
        holder.dataBinding?.run {
            data = item
            // Applies the new item to the bound views at once, before the code below adjusts them.
            executePendingBindings()

            val binding = this
            binding.image.apply {
                Glide.with(context).load(item.img)
                    .placeholder(R.drawable.ic_empty_album_cover)
                    .dontAnimate()
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .transform(GlideRoundTransform(context, 10))
                    .into(this)
                // getDp(170) is truncated to whole pixels for both sides. Reassigning layoutParams
                // makes the view lay itself out again with the new size.
                layoutParams.width = getDp(170).toInt()
                layoutParams.height = getDp(170).toInt()
                layoutParams = layoutParams
            }


            binding.image.click {
                // adapterPosition is read when the tap happens, so it gives the item's current
                // position even if rows were inserted or removed after binding.
                listener.showDraw(item, holder.adapterPosition)
            }

            binding.likeButton.setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    // The like callbacks pass false as the second argument, where
                    // RecommondMuseAdapter passes true.
                    favouritePresenter.addFavourite(item.id, false)
                    item.collection = 1
                }

                override fun unLiked(likeButton: LikeButton?) {
                    favouritePresenter.cancelFavourite(item.id, false)
                    item.collection = 0
                }
            })

            // The flag is fixed per adapter, so every row of one list takes the same branch.
            if (isShowTag) {
                binding.tag.apply {
                    visibility = View.VISIBLE
                    text = item.musical
                }
            }


        }
    }
}
