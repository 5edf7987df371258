/*
 * Shows a drawer list of scores. The list comes either from scores passed in the fragment
 * arguments or from paged album requests, and the request results arrive through the MAIN_LIST bus
 * event. onViewCreated first runs initView, which wires the toolbar, the refresh widget, the bus
 * subscription and the reminder observer. It then runs initData, which reads the arguments, builds
 * the adapter and attaches it through initRecyclerview. The page field is shared by the refresh
 * listeners and handleData: page 1 replaces the list with collected scores first, and later pages
 * append. For the recent title, like and unlike also write a copy of scoreList back to
 * HomeViewModel.
 */
package com.misavex.android.musicscore.ui.common

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.ScoreListAdapter
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.databinding.FragmentDrawerMainBinding
import com.misavex.android.musicscore.presenter.FavouritePresenter
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.setViewVisibility
import com.misavex.android.musicscore.vm.CommonViewModel
import com.misavex.android.musicscore.vm.HomeViewModel
import com.misavex.android.musicscore.vm.querySimpleMuse
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.LinkedList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DrawerMainFragment : Fragment(R.layout.fragment_drawer_main) {

    /**
     * Lazy, so requireActivity is only called on first use, once the fragment is attached.
     */
    private val favouritePresenter by lazy { FavouritePresenter(requireActivity()) }
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val commonViewModel: CommonViewModel by activityViewModels()
    private val binding: FragmentDrawerMainBinding by FragmentViewBinding(FragmentDrawerMainBinding::class.java, this)
    private lateinit var adapter: ScoreListAdapter
    /**
     * Rebuilt on every handleData call; it holds only the collected scores of the latest first
     * page.
     */
    private var collectionScoreList = LinkedList<Score>()
    private var scoreList = LinkedList<Score>()
    private var canRefresh = true
    /**
     * The 1-based page sent to getAlbumList: the refresh listener resets it and the load-more
     * listener increments it.
     */
    private var page = 1
    private var title: String? = null
    private var searchId: Int? = null
    private var subject = Subject()
    private var titlePosition: Int = 0
    private var showReward = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * Clearing scoreList first keeps a repeated call from adding the same argument data twice.
     */
    fun initData(): Job = lifecycleScope.launch {
        if (scoreList.isNotEmpty())
            scoreList.clear()
        arguments?.let { arg ->
            title = arg.getString("DrawerTitle")
            // Bundle.getInt returns 0 for a missing key, so searchId is non-null whenever
            // arguments exist, and click then posts a search result with 0.
            arg.getInt("SEARCH_ID").apply {
                searchId = this
            }
            subject = arg.get("VALUE2DRAWER") as? Subject ?: Subject()
            val data = (arg.get("VALUE2RECENT") as? ArrayList<Score>) ?: ArrayList()
            scoreList.addAll(data)
            if (title == "最近练习")
                // For this title the adapter shows the passed list followed by the recent records
                // held in HomeViewModel.
                scoreList.addAll((homeViewModel.recentRecord.value as? ArrayList<Score>)
                    ?: arrayListOf())
            showReward = arg.getBoolean("showReward", false)
        }

        if (showReward) {
            commonViewModel.getReminderText()
        } else {
            binding.reminderLayout.setViewVisibility(View.GONE)
        }
        // subject.name is the fallback heading; a non-null title replaces it.
        binding.titleDrawerMain.text = subject.name
        title?.let {
            binding.titleDrawerMain.text = it
            if (it == "最近练习" || it == "收藏单曲") {
                // initView has already run while canRefresh was still true, so the listeners are
                // registered; these calls switch refresh and load more off on the widget itself.
                canRefresh = false
                binding.smartRefreshMainDrawer.setEnableLoadMore(false)
                binding.smartRefreshMainDrawer.setEnableRefresh(false)
            }
        }

        adapter = ScoreListAdapter(showReward)

        // Argument data takes priority; an album request is made only when nothing was passed and
        // subject.id is not -1.
        if (scoreList.isNotEmpty()) {
            adapter.setList(scoreList)
        } else {
            if (subject.id != -1)
                commonViewModel.getAlbumList(subject.id, page)
        }
        initRecyclerview()
    }

    fun initView() {
        binding.drawerToolbar.setNavigationOnClickListener { MuseRxBus.get().post("CLOSE_DRAW_FRAGMENT", 1) }

        binding.smartRefreshMainDrawer.apply {
            setEnableLoadMore(canRefresh)
            setEnableRefresh(canRefresh)

            if (canRefresh) {
                // finishRefresh(1000) ends the animation after a fixed delay, not when the data
                // arrives.
                setOnRefreshListener {
                    page = 1
                    commonViewModel.getAlbumList(subject.id, page)
                    finishRefresh(1000)
                }

                setOnLoadMoreListener {
                    // page is raised before the request, so handleData sees a page above 1 and
                    // appends.
                    page++
                    commonViewModel.getAlbumList(subject.id, page)
                    finishLoadMore(1000)
                }
            }
        }

        // The subscription is keyed to this fragment and removed in onDestroy. An empty list is
        // ignored, so an empty page leaves the shown items unchanged.
        MuseRxBus.get().subscribe(this, "MAIN_LIST", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<ArrayList<Score>>() {
            override fun onReceive(t: ArrayList<Score>) {
                if (t.isNotEmpty())
                    handleData(t)
            }
        })

        commonViewModel.reminderList.observe(viewLifecycleOwner) { list ->
            // 有提醒内容才显示，否则隐藏
            if (showReward && !list.isNullOrEmpty()) {
                binding.reminderLayout.setViewVisibility(View.VISIBLE)
                binding.textReminder.startPlay(list)
            } else {
                binding.reminderLayout.setViewVisibility(View.GONE)
            }
        }
    }

    private fun initRecyclerview() {
        adapter.listener = (object : ScoreListAdapter.ClickListener {
            override fun like(data: Score, position: Int) {
                favouritePresenter.addFavourite(data.id, true)
                if (title == "最近练习") {
                    // position indexes scoreList directly; posting a new ArrayList gives
                    // recentRecord observers the changed collection flag.
                    scoreList[position].collection = 1
                    homeViewModel.recentRecord.postValue(ArrayList(scoreList))
                }
            }

            override fun unLike(data: Score, position: Int) {
                favouritePresenter.cancelFavourite(data.id, true)
                if (title == "最近练习") {
                    scoreList[position].collection = 0
                    homeViewModel.recentRecord.postValue(ArrayList(scoreList))
                }
            }

            override fun click(data: Score, position: Int) {
                // When a searchId was passed, the selection is reported before the score is
                // opened.
                searchId?.let { commonViewModel.postSearchResult(it, data.id) }
                querySimpleMuse(requireContext(), data)
            }
        })

        binding.recyclerViewDrawerMain.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewDrawerMain.adapter = adapter
    }

    fun handleData(tempList: ArrayList<Score>) {
        collectionScoreList.clear()
        if (page == 1) {
            // 第一页：已收藏的曲谱排在前面，与其余曲谱之间插入一个空 Score 作分隔
            val tList = ArrayList<Score>()
            for (i in tempList.indices) {
                if (tempList[i].collection == 1) {
                    collectionScoreList.add(tempList[i])
                } else {
                    tList.add(tempList[i])
                }
            }

            titlePosition = collectionScoreList.size
            adapter.setList(collectionScoreList)
            // Example: 5 scores with 2 collected give titlePosition 2 and the order collected,
            // collected, blank Score, then the other 3. With 0 or all 5 collected, no blank
            // separator is added.
            if (titlePosition != 0 && titlePosition != tempList.size) adapter.addData(Score())
            adapter.addData(tList)
        } else {
            // Later pages are appended as they came, without moving the collected scores up.
            adapter.addData(tempList)
        }
    }

    override fun onDestroy() {
        MuseRxBus.get().unregister(this)
        super.onDestroy()
    }
}
