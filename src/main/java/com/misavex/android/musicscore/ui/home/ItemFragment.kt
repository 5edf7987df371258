/*
 * Shows one tab of a score catalogue as a four-column grid, fetching pages of Subject entries over
 * Retrofit with pull-to-refresh and load-more. The title passed to newInstance picks the request:
 * "学院" sends the current title for this type as material, "基础练习" asks for classic scores, and any
 * other title is looked up in the hot list to get a category id. isLoadMore and
 * loadMoreRequestPage are set before each request and read in its callback to decide whether to
 * append or replace and whether to roll the page back. Tapping an item posts it on the Rx bus so a
 * drawer can show it.
 */
package com.misavex.android.musicscore.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.baselibrary.utils.xLog
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.HomeAlbumAdapter
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.databinding.FragmentItemBinding
import com.misavex.android.musicscore.util.getUserIdOrUuid
import com.misavex.android.musicscore.util.instrumentType2String
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.HomeViewModel
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A fragment representing a list of Items.
 */
class ItemFragment : Fragment(R.layout.fragment_item) {
    val TAG = "ItemFragment"
    private val binding: FragmentItemBinding by FragmentViewBinding(FragmentItemBinding::class.java, this)
    private val viewModel: HomeViewModel by activityViewModels()
    /**
     * Set just before each request and read by its callback: true means append the result, false
     * means replace the list.
     */
    var isLoadMore = false
    var museState: MuseStatus? = null
    /**
     * Advanced before a load-more request and stepped back when that request fails or returns
     * nothing. For example, if page 3 comes back empty the counter returns to 2, so the next
     * load-more asks for page 3 again.
     */
    var loadMoreRequestPage = 1
    /**
     * Holds the last "学院" title that was loaded, so the observer reloads only when that title
     * changes.
     */
    private var oldSchoolTitle = ""
    /**
     * Created with the fragment instance rather than the view, so its data outlasts view
     * recreation and is what onResume checks.
     */
    var adapter: HomeAlbumAdapter = HomeAlbumAdapter()

    companion object {
        const val HOME_ITEM_TYPE = "ITEM_FRAGMENT_TYPE"
        const val HOME_ITEM_TITLE = "ITEM_FRAGMENT_TITLE"

        @JvmStatic
        fun newInstance(type: Int, title: String) =
            ItemFragment().apply {
                arguments = Bundle().apply {
                    putInt(HOME_ITEM_TYPE, type)
                    putString(HOME_ITEM_TITLE, title)
                }
            }
    }

    private val type by lazy {
        // Falls back to -1 only when there are no arguments; a bundle without the key gives
        // getInt's default of 0.
        arguments?.getInt(HOME_ITEM_TYPE) ?: -1
    }
    private val itemTitle by lazy {
        arguments?.getString(HOME_ITEM_TITLE) ?: ""
    }
    val recyclerview
        get() = binding.recyclerViewItem
    val refreshLayout
        get() = binding.itemRefresh

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        xLog.d(TAG, "onViewCreated: $itemTitle")
        // initView must run first, since it sets up the adapter, museState and refresh listeners
        // that request callbacks use.
        initView()
        initObserver()
        initData()
    }

    private fun initData() {
        xLog.d(TAG, "initData: $itemTitle")
        isLoadMore = false
        loadMoreRequestPage = 1
        requestPage(itemTitle)
    }

    override fun onResume() {
        super.onResume()
        // Fetches page 1 again whenever the list is still empty at resume, which includes after an
        // empty result or a failed request.
        if (adapter.data.isNullOrEmpty()) {
            initData()
        }
    }


    private fun initView() {
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
        adapter.listener = object : HomeAlbumAdapter.LikeListener {
            override fun showDraw(data: Subject, position: Int) {
                showSideFragment(data)
            }

        }
        recyclerview.layoutManager = GridLayoutManager(context, 4)
        recyclerview.adapter = adapter
        //添加状态加载视图
        museState = MuseStatus.Builder(recyclerview).build()
        refreshLayout.setReboundDuration(200)
        refreshLayout.setHeaderTriggerRate(0.7f)//设置 Header 触发刷新距离 与 HeaderHeight 的比率
        refreshLayout.setFooterTriggerRate(0.7f)//设置 Footer 触发加载距离 与 FooterHeight 的比率
        // "学院" requests always ask for page 1 (see requestPage), so paging is switched off for
        // that tab.
        if (itemTitle == "学院") {
            refreshLayout.setEnableLoadMore(false)
        }
        refreshLayout.setOnRefreshListener {
            isLoadMore = false
            loadMoreRequestPage = 1
            requestPage(itemTitle)
        }
        refreshLayout.setOnLoadMoreListener {
            isLoadMore = true
            loadMoreRequestPage++
            requestPage(itemTitle)
        }
    }

    private fun initObserver() {
        viewModel.tabPosition.observe(viewLifecycleOwner) {
            // Reacts only when the selected instrument matches this fragment's type; tab values 0
            // and -1 do nothing.
            if (viewModel.currentInstrument.value == type) {
                when (it) {
                    0 -> {

                    }
                    1 -> {
                        if (itemTitle == "学院" && oldSchoolTitle != viewModel.current_title.get(type)) {
                            viewModel.current_title.get(type)?.let { str ->
                                oldSchoolTitle = str
                            }
                            isLoadMore = false
                            loadMoreRequestPage = 1
                            requestPage(itemTitle)
                        }
                    }
                    -1 -> {

                    }
                }
            }
        }
    }


    fun showSideFragment(data: Subject) {
        val bundle = Bundle()
        bundle.putSerializable("VALUE2DRAWER", data)
        MuseRxBus.get().post("SHOW_DRAW_FRAGMENT", bundle)
    }

    private fun requestPage(schoolName: String?) {
        if (schoolName == "学院") {
            // Always page 1, whatever the load-more counter holds. If current_title has no entry
            // for this type, the null takes the classic branch in getScoreList.
            getScoreList(viewModel.current_title.get(type), type, 1)
        } else if (schoolName == "基础练习") {
            getScoreList(null, type, loadMoreRequestPage)
        } else {
            // Sends one request for each hot-list entry whose name equals the title, and none if
            // no entry matches.
            viewModel.hotList.value?.forEach { itemHotList ->
                if (itemHotList.name == schoolName) {
                    getScoreList(itemHotList.id, type, loadMoreRequestPage)
                }
            }
        }
    }

    private fun getScoreList(category: Any?, instrumentType: Int, page: Int) {
        val map = HashMap<String, Any>()
        // The runtime type of category picks the query key: null asks for classic scores, an Int
        // becomes category and a String becomes material.
        when (category) {
            null -> {
                map["classic"] = true
                map["page"] = page
            }
            is Int -> {
                //热门推荐
                map["category"] = category
                map["page"] = page
            }
            is String -> {
                //学院
                map["material"] = category
                map["page"] = page
            }
        }
        map["count"] = 40
        map["musical"] = instrumentType2String(instrumentType)
        getUserIdOrUuid(map)
        val scoreList = RetrofitFactory.API.getScoreList(map2RequestJson(map))
        scoreList.enqueue(object : Callback<ResultBean<ArrayList<Subject>>> {
            override fun onResponse(
                call: Call<ResultBean<ArrayList<Subject>>>,
                response: Response<ResultBean<ArrayList<Subject>>>
            ) {
                // Drops the result of a call that has been cancelled, so it does not reach the
                // adapter.
                if (scoreList.isCanceled) {
                    return
                }
                // A missing body gives a null code, which takes the else branch just like any code
                // other than 200.
                when (response.body()?.code) {
                    200 -> {
                        if (isLoadMore) {
                            if (response.body()!!.data.size == 0) {
                                loadMoreRequestPage--
                            } else {
                                adapter.addData(response.body()!!.data)
                            }
                            isLoadMore = false
                        } else {
                            // An empty first page shows the empty state but leaves the adapter's
                            // existing items in place.
                            if (response.body()!!.data.size == 0) {
                                museState?.showEmpty()
                            } else {
                                museState?.showContent()
                                adapter.setList(response.body()!!.data)
                            }

                        }
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                    }
                    else -> {
                        // Rolls the page back so the failed page is asked for again on the next
                        // load-more.
                        if (isLoadMore) {
                            loadMoreRequestPage--
                            isLoadMore = false
                        }
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<ArrayList<Subject>>>, t: Throwable) {
                if (isLoadMore) {
                    loadMoreRequestPage--
                    isLoadMore = false
                }
                refreshLayout.finishRefresh(false)
                refreshLayout.finishLoadMore(false)
                // The network-error view is shown for a failed load-more as well, not only for a
                // failed refresh.
                museState?.showNetError()
            }
        })
    }


    override fun onDestroy() {
        // Clearing here leaves the data empty if the same adapter is used again.
        adapter.data?.clear()
        super.onDestroy()
    }
}
