/*
 * Shows the user's favourited scores and albums in two lists with one shared empty-state view.
 * When the view is created, the lists get layout managers suited to the orientation and their
 * adapters. The fragment then calls CommonViewModel.getMyFavourite() and listens on MuseRxBus for
 * a Collection under "my_collection". Each delivery shows or hides the two sections, picks the
 * empty or content state, and fills the adapters, with at most six scores shown. Pull-to-refresh
 * and a "REFRESH_STUDY_DATA" event both request the favourites again, while the "more" link and
 * album taps post a Bundle under "SHOW_DRAW_FRAGMENT".
 */
package com.misavex.android.musicscore.ui.list

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.HomeAlbumAdapter
import com.misavex.android.musicscore.adapter.RecommondMuseAdapter
import com.misavex.android.musicscore.bean.Collection
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.databinding.FragmentItemCollectionBinding
import com.misavex.android.musicscore.util.isLandScape
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 收藏fragment
 */
class ItemCollectionFragment : Fragment(R.layout.fragment_item_collection) {
    private val TAG = "ItemCollectionFragment"

    private val commonViewModel by activityViewModels<CommonViewModel>()

    private val binding by FragmentViewBinding(FragmentItemCollectionBinding::class.java, this)
    private var museAdapter = RecommondMuseAdapter()
    private var albumAdapter = HomeAlbumAdapter(true)
    /**
     * Holds the full score list from the latest Collection, so the "more" click can send every
     * score even though the adapter shows only the first six.
     */
    private var collectionMuseList = arrayListOf<Score>()
    private val recyclerviewMuse
        get() = binding.recyclerCollectionMuse
    private val recyclerviewAlbum
        get() = binding.recyclerCollectionAlbum
    private val refreshLayout
        get() = binding.refreshCollection
    /**
     * Assigned in initView; it must be built before any "my_collection" event arrives, because the
     * callback reads it and an unset lateinit throws.
     */
    lateinit var museStatus: MuseStatus


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData so that layout managers, adapters and museStatus exist
        // before favourites are requested.
        initView()
        initData()
    }


    private fun initView() {
        fitOrientation()
        initRecyclerview()
        museStatus = MuseStatus.Builder(binding.collectionLayout)
            .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_favourite_score)
            .setAlertMsg(ViewType.EMPTY, "快去曲谱库添加曲目试试吧")
            .build()
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setHeaderTriggerRate(0.7f)
        refreshLayout.setOnRefreshListener {
            commonViewModel.getMyFavourite()
           // Ends the header animation after a fixed one-second delay rather than when data
           // arrives; the lists update separately through the bus callback.
           refreshLayout.finishRefresh(1000)
        }
        binding.moreCollectionList.click {
            val bundle = Bundle()
            // The score list goes as a Serializable ArrayList, together with a drawer title, to
            // whatever reacts to "SHOW_DRAW_FRAGMENT".
            bundle.putSerializable("VALUE2RECENT", collectionMuseList)

            bundle.putString("DrawerTitle", "收藏单曲")
            MuseRxBus.get().post("SHOW_DRAW_FRAGMENT", bundle)
        }

    }

    private fun initData() {
        commonViewModel.getMyFavourite()
        // Results of getMyFavourite arrive here on the main thread, which the callback needs
        // because it changes view visibility and adapters.
        MuseRxBus.get().subscribe(
            this,
            "my_collection",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Collection>() {
                override fun onReceive(t: Collection) {
                    if (t.albums.isNullOrEmpty()) {
                        recyclerviewAlbum.visibility = View.GONE
                        binding.collectionTitleAlbum.visibility = View.GONE
                    } else {
                        recyclerviewAlbum.visibility = View.VISIBLE
                        binding.collectionTitleAlbum.visibility = View.VISIBLE
                    }
                    if (t.scores.isNullOrEmpty()) {
                        recyclerviewMuse.visibility = View.GONE
                        binding.collectionTitleMuse.visibility = View.GONE
                        binding.moreCollectionList.visibility = View.GONE
                    } else {
                        recyclerviewMuse.visibility = View.VISIBLE
                        binding.collectionTitleMuse.visibility = View.VISIBLE
                        binding.moreCollectionList.visibility = View.VISIBLE

                    }
                    // The empty state appears only when both lists are null or empty; for example,
                    // no albums and 3 scores still shows content.
                    if (t.albums.isNullOrEmpty()) {
                        if (t.scores.isNullOrEmpty()) {
                            museStatus.showEmpty()
                        } else {
                            museStatus.showContent()
                        }
                    } else {
                        museStatus.showContent()
                    }

                    // Replaces the stored list with the newly received scores, so a later "more"
                    // click sends the current data rather than the first load.
                    collectionMuseList = t.scores as ArrayList<Score>
                    albumAdapter.setList(t.albums)
                    // Example: with 10 scores, subList(0, 6) shows the first six; with 4 scores,
                    // all four are shown directly.
                    if (t.scores.size > 6) {
                        museAdapter.setList(collectionMuseList.subList(0, 6))
                    } else {
                        museAdapter.setList(collectionMuseList)

                    }

                }
            })

        // Any Boolean posted under this key triggers a reload; the value itself is ignored.
        MuseRxBus.get().subscribe(
            this,
            "REFRESH_STUDY_DATA",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    xLog.d(TAG, "刷新收藏")
                    commonViewModel.getMyFavourite()
                }
            })
    }


    private fun initRecyclerview() {
        museAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        albumAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)

        /**
         * 专辑点击调出
         */
        albumAdapter.listener = (object : HomeAlbumAdapter.LikeListener {
            // An album tap posts only the tapped Subject under "VALUE2DRAWER", without the title
            // that the "more" click adds.
            override fun showDraw(data: Subject, position: Int) {
                val bundle = Bundle()
                bundle.putSerializable("VALUE2DRAWER", data)
                MuseRxBus.get().post("SHOW_DRAW_FRAGMENT", bundle)
            }
        })

        recyclerviewMuse.adapter = museAdapter
        recyclerviewAlbum.adapter = albumAdapter
    }

    /**
     * Landscape uses 2 score columns and 4 album columns; portrait uses a single score column and
     * 2 album columns, decided once when the view is created.
     */
    private fun fitOrientation() {
        if (requireContext().isLandScape()) {
            recyclerviewMuse.layoutManager = GridLayoutManager(context, 2)
            recyclerviewAlbum.layoutManager = GridLayoutManager(context, 4)
        } else {
            recyclerviewMuse.layoutManager = LinearLayoutManager(context)
            recyclerviewAlbum.layoutManager = GridLayoutManager(context, 2)
        }
    }


}
