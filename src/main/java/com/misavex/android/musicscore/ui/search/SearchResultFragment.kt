/*
 * Shows one tab of search results, chosen by the "search_result_type" argument: "单曲" lists Score
 * items and "专辑" lists classic and album items together. Pull-to-refresh and load-more ask the
 * hosting SearchActivity's view model for a page, and the results come back on the MuseRxBus topic
 * that initData subscribes to for this tab. Each result replaces or extends resultList, which the
 * adapter shows directly, so every change to the list is followed by notifyDataSetChanged. Rows
 * are bound as a score row or as a category row with a like button and click handling, and clicks
 * report searchId back through the shared view model.
 */
package com.misavex.android.musicscore.ui.search

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.baselibrary.ext.click
import com.example.baselibrary.lifecycle.ActivityStack
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.like.LikeButton
import com.like.OnLikeListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.SearchResultBean
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.databinding.SearchResultFragmentBinding
import com.misavex.android.musicscore.presenter.FavouritePresenter
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.SearchViewModel
import com.misavex.android.musicscore.vm.querySimpleMuse
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import androidx.fragment.app.Fragment

class SearchResultFragment : Fragment(R.layout.search_result_fragment) {

    /**
     * Scoped to the activity, so it is the same SearchViewModel instance the hosting activity and
     * its other fragments use.
     */
    val viewModel: SearchViewModel by activityViewModels()
    /**
     * Set in onViewCreated before initView and initData run, so both can read it without an
     * initialization error.
     */
    private lateinit var param: String
    private val TAG = "SearchResultFragment"
    private val binding: SearchResultFragmentBinding by FragmentViewBinding(SearchResultFragmentBinding::class.java, this)
    lateinit var favouritePresenter: FavouritePresenter
    /**
     * Stays -1 until the first result for this tab arrives, so a click before that reports -1 to
     * postSearchResult.
     */
    var searchId = -1

    companion object {
        /**
         * 使用此工厂方法创建SearchResultFragment的新实例。参数1.
         * @param param1 参数.
         * @return 参数 SearchResultFragment 的实例。
         */
        @JvmStatic
        fun newInstance(param1: String) : SearchResultFragment{
            val fragment = SearchResultFragment()
            val args = Bundle()
            args.putString("search_result_type", param1)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty string, which matches neither tab in initData, so no
        // result subscription is made and the list stays empty.
        param = arguments?.getString("search_result_type").orEmpty()
        initView()
        initData()
    }

    /**
     * Lazy and built over the binding, so it must not be touched before the view exists; it swaps
     * the refresh layout's content for an empty-state image when a result has no items.
     */
    private val museState: MuseStatus by lazy {
        MuseStatus.Builder(binding.searchResultRefresh)
                .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_favourite_score)
                .build()
    }
    private val recyclerview: RecyclerView by lazy {
        binding.recyclerViewSearchResult
    }
    private val refreshLayout: SmartRefreshLayout by lazy {
        binding.searchResultRefresh
    }
    /**
     * The adapter is given this same list object, so it must be changed in place (clear/addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    var resultList: MutableList<Any> = mutableListOf()
    /**
     * Starts at 1; refresh resets it to 1, load-more increments it, and onReceive reads it to
     * decide whether to append or replace.
     */
    private var page = 1
    private fun initView() {
        favouritePresenter = FavouritePresenter(requireContext())
        refreshLayout.run {
            //下拉刷新监听
            setOnRefreshListener {
                //在这里加载首页数据，同时关闭刷新状态
                page = 1
                // The list is emptied and the adapter notified at once, so old rows disappear even
                // before the new page arrives.
                resultList.clear()
                recyclerview.adapter?.notifyDataSetChanged()
                val activity = requireActivity() as SearchActivity
                // Cleared so that a response to this request is handled by page number alone in
                // onReceive, not as a fresh search.
                activity.processingSearchResults = false
                activity.viewModel.getSearchResult(activity.musical,
                    activity.editText.text.toString().trim(),
                    null,
                    page,
                    param
                )
                // Closes the refresh spinner after a fixed delay, whether or not a response has
                // arrived by then.
                finishRefresh(1000)
            }
            //上拉加载监听
            setOnLoadMoreListener {
                //在这里加载更多数据，同时关闭刷新状态
                page += 1
                val activity = requireActivity() as SearchActivity
                activity.processingSearchResults = false
                activity.viewModel.getSearchResult(activity.musical,
                    activity.editText.text.toString().trim(),
                    null,
                    page,
                    param
                )
                finishLoadMore(1000)
            }
        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Every branch returns the same vertical LinearLayoutManager, so each tab lays out as a
        // single vertical list.
        recyclerview.layoutManager = when (param) {
            "单曲" -> {
                layoutManager
            }
            "专辑" -> {
                layoutManager
            }
            else -> {
                layoutManager
            }
        }
        recyclerview.adapter = object : CommonRecyclerAdapter<Any>(requireContext(), resultList, object : CommonRecyclerAdapter.MultiTypeSupport<Any> {

            // Picks the row layout by runtime type: Score gets item_score and any other item gets
            // the category layout, which convert then binds as a Subject.
            override fun getLayoutId(item: Any, position: Int): Int {
                //根据你的实体类来判断布局类型
                return when (item) {
                    is Score -> R.layout.item_score
                    else -> R.layout.item_search_result_category
                }
            }
        }) {
            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                super.onViewRecycled(holder)
                val size = resultList.size
                val pos = holder.adapterPosition
            }
            override fun convert(holder: RecyclerView.ViewHolder, nowData: Any, position: Int) {
                if (nowData is Score) {
                    val title = holder.itemView.findViewById<TextView>(R.id.title)
                    val subTitle = holder.itemView.findViewById<TextView>(R.id.subtitle)
                    val likeButton = holder.itemView.findViewById<LikeButton>(R.id.like_button)
                    title.text = (nowData as Score).scores_name
                    subTitle.visibility = View.GONE
                    //扩展 Paid / AI / Audio
                    val paid = holder.itemView.findViewById<TextView>(R.id.audio_tag_1)
                    // Only is_free == 1 shows the tag; any other value hides it, so a recycled row
                    // never keeps a previous item's tag.
                    if (nowData.is_free == 1) {
                        paid.visibility = View.VISIBLE
                        paid.text = "免费"
                        paid.setTextColor(paid.context.getColor(R.color.font_orange))
                        paid.background = AppCompatResources.getDrawable(paid.context,R.drawable.text_orange)
                    } else {
                        paid.visibility = View.GONE
                    }
                    //AI乐谱
                    val ai = holder.itemView.findViewById<TextView>(R.id.audio_tag_2)
                    // The AI label takes priority; is_audio is only checked when is_ai is not 1,
                    // and values 0, 1 and 2 each select their own text, colour and background.
                    if (nowData.is_ai == 1) {
                        ai.text = getString(R.string.ai_muse)
                        ai.setTextColor(ai.context.getColor(R.color.font_tip_color))
                        ai.background = AppCompatResources.getDrawable(ai.context,R.drawable.text_blue)
                    } else {
                        //音频标签
                        when (nowData.is_audio) {
                            0 -> {
                                ai.text = getString(R.string.album_no_audio)
                                ai.setTextColor(ai.context.getColor(R.color.no_audio))
                                ai.background = AppCompatResources.getDrawable(ai.context,R.drawable.text_black)
                            }
                            1 -> {
                                ai.text = getString(R.string.album_audio)
                                ai.setTextColor(ai.context.getColor(R.color.audio_text))
                                ai.background = AppCompatResources.getDrawable(ai.context,R.drawable.text_green)
                            }
                            2 -> {
                                ai.text = "简约"
                                ai.setTextColor(ai.context.getColor(R.color.simple_text))
                                ai.background = AppCompatResources.getDrawable(ai.context,R.drawable.text_yellow)
                            }
                        }
                    }
                    //点赞
                    likeButton.isLiked = nowData.collection == 1
                    // A new listener is set on every bind so that a recycled row's button acts on
                    // the item now shown; the boolean true marks the id as a score for the
                    // presenter.
                    likeButton.setOnLikeListener(object : OnLikeListener{
                        override fun liked(likeButton: LikeButton) {
                            favouritePresenter.addFavourite((nowData as Score).id, true)
                        }

                        override fun unLiked(likeButton: LikeButton) {
                            //取消收藏
                            favouritePresenter.cancelFavourite((nowData as Score).id, true)
                        }

                    })
                    //item点击
                    holder.itemView.click {
                        // Records the search click with the searchId from the latest result before
                        // opening the score.
                        viewModel.postSearchResult(searchId,((nowData as Score).id))
                        val act = requireContext()
                        querySimpleMuse(act, nowData as Score)
                    }
                } else {
                    val album = holder.itemView.findViewById<ImageView>(R.id.img_search_result)
                    val name = holder.itemView.findViewById<TextView>(R.id.name_search_result)
                    val likeButton = holder.itemView.findViewById<LikeButton>(R.id.like_search_result)
                    Glide.with(requireActivity()).load((nowData as Subject).img).into(album)
                    name.text = (nowData as Subject).name
                    //点赞
                    likeButton.isLiked = nowData.collection == 1
                    // Passes false so the presenter treats the id as a Subject rather than a
                    // Score.
                    likeButton.setOnLikeListener(object : OnLikeListener{
                        override fun liked(likeButton: LikeButton) {
                            favouritePresenter.addFavourite((nowData as Subject).id, false)
                        }

                        override fun unLiked(likeButton: LikeButton) {
                            //取消收藏
                            favouritePresenter.cancelFavourite((nowData as Subject).id, false)
                        }

                    })
                    holder.itemView.click {
                        //请求埋点接口
                        viewModel.postSearchResult(searchId,((nowData as Subject).id))
                        // Fetches the foreground activity from ActivityStack and casts it, so this
                        // click only works while SearchActivity is on top.
                        val act = ActivityStack.getCurrentActivity() as SearchActivity
                        val nextParams = nowData
                        act.closeDrawer(false)
                        val bundle = Bundle()
                        // The Subject goes into the bundle as Serializable along with searchId, so
                        // the next screen can show it and report clicks against the same search.
                        bundle.putSerializable("VALUE2DRAWER", nextParams as Serializable)
                        bundle.putInt("SEARCH_ID", searchId)
                        act.navigation(bundle)
                    }
                }
            }
        }
    }

    private fun initData() {
        if (param == "单曲"){
            // Only the "单曲" tab listens on "searchScore_Muse"; the subscription is tied to this
            // fragment.
            MuseRxBus.get().subscribe(
                this,
                "searchScore_Muse",
                AndroidSchedulers.mainThread(),
                object : MuseRxBus.Callback<SearchResultBean>() {
                    override fun onReceive(t: SearchResultBean) {
                        // For a later page (for example page 3 after two load-mores), results are
                        // appended unless the activity has set processingSearchResults, which
                        // means a new search: then the list is cleared and page goes back to 1. On
                        // page 1 the list is always replaced.
                        if (page != 1) {
                            val activity = activity as SearchActivity
                            if (activity.processingSearchResults) {
                                resultList.clear()
                                page = 1
                            }
                        }else{
                            resultList.clear()
                            page = 1
                        }
                        searchId = t.search_id
                        resultList.addAll(t.scores_data)
                        // Emptiness is judged on the whole list after merging, so a later page
                        // with no items still shows content if earlier pages had rows.
                        if (resultList.isEmpty()) {
                            museState.showEmpty()
                        } else {
                            museState.showContent()
                        }
                        recyclerview.adapter?.notifyDataSetChanged()
                        // Scrolls to the top only for a first page, so load-more keeps the user's
                        // position.
                        if (page == 1) recyclerview.scrollToPosition(0)
                    }
                }
            )
        }else if(param == "专辑"){
            // Same flow as the "单曲" branch, but on the "searchScore_Album" topic.
            MuseRxBus.get().subscribe(
                this,
                "searchScore_Album",
                AndroidSchedulers.mainThread(),
                object : MuseRxBus.Callback<SearchResultBean>() {
                    override fun onReceive(t: SearchResultBean) {
                        if (page != 1) {
                            val activity = activity as SearchActivity
                            if (activity.processingSearchResults) {
                                resultList.clear()
                                page = 1
                            }
                        }else{
                            resultList.clear()
                            page = 1
                        }
                        searchId = t.search_id
                        //合并数据
                        resultList.addAll(t.classic_data)
                        resultList.addAll(t.albums_data)
                        if (resultList.isEmpty()) {
                            museState.showEmpty()
                        } else {
                            museState.showContent()
                        }
                        recyclerview.adapter?.notifyDataSetChanged()
                        if (page == 1) recyclerview.scrollToPosition(0)
                    }
                }
            )
        }
    }

}
