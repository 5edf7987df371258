/*
 * Shows a single fixed tile, "我的专辑", in a list whose refresh and load-more are both switched off.
 * The inline adapter inflates item_score_album, hides its like button and loads a local rounded
 * image. Tapping the tile opens the creating screen through MainActivity when the user is logged
 * in, and otherwise calls showLogin(). No data is loaded or observed.
 */
package com.misavex.android.musicscore.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.baselibrary.ext.click
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.like.LikeButton
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.FragmentItemUploadBinding
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.showLogin
import com.misavex.android.musicscore.view.GlideRoundTransform

class ItemUploadFragment : Fragment(R.layout.fragment_item_upload) {

    private val binding by FragmentViewBinding(FragmentItemUploadBinding::class.java, this)
    private val recyclerview
        get() = binding.recyclerCreateFragmentList
    private val refreshLayout
        get() = binding.refreshCollection
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        // A fixed size is consistent here because the item count is constant at 1.
        recyclerview.setHasFixedSize(true)
        recyclerview.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_score_album, parent, false)
                // An anonymous holder with no fields, so every bind looks up its views by id.
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The shared album item layout carries a like button that has no meaning for this
                // tile, so it is hidden on every bind.
                holder.itemView.findViewById<LikeButton>(R.id.like_button).visibility = View.GONE
                // Only position 0 has content, and getItemCount returns 1, so no other position is
                // ever bound.
                when (position) {
                    0 -> {
                        holder.itemView.findViewById<TextView>(R.id.name).text = "我的专辑"
                        Glide.with(requireContext())
                            .load(R.drawable.img_creation)
                            .transform(GlideRoundTransform(requireContext(), 3))
                            .into(holder.itemView.findViewById<ImageView>(R.id.image))

                        // Login is checked when the tile is tapped, not when it is bound, so
                        // logging in later takes effect without rebinding.
                        holder.itemView.click {
                            if (isLogin()) {
                                (requireActivity() as MainActivity).showCreatingFragment(2)
                            } else {
                                showLogin()
                            }
                        }

                    }
                }
            }

            override fun getItemCount(): Int {
                return 1
            }
        }

    }
}
