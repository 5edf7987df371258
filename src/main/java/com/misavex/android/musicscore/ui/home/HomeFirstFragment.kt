/*
 * Builds a home screen from HomeViewModel data: a banner carousel with a new-user task card, a
 * short list of recently practised scores, a horizontal album strip and a paged list of
 * recommended scores. initView wires the LiveData observers to views and adapters, the init
 * methods build the lists, and refreshData asks the ViewModel for the first page. Results come
 * back only through those observers; page and isLoadMore decide whether a score batch replaces or
 * extends the list. MuseRxBus links the screen to others: it listens for "REFRESH_DATA" and posts
 * "SHOW_DRAW_FRAGMENT" bundles to open a drawer. A CountDownTimer shows the time left on the
 * current task and is cancelled when the view is destroyed.
 */
package com.misavex.android.musicscore.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.ext.click
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.BannerImageAdapter
import com.misavex.android.musicscore.adapter.HomeAlbumAdapter
import com.misavex.android.musicscore.adapter.RecommondMuseAdapter
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.databinding.FragmentHomeFirstBinding
import com.misavex.android.musicscore.presenter.FavouritePresenter
import com.misavex.android.musicscore.ui.WebViewActivity
import com.misavex.android.musicscore.util.isLandScape
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.setViewVisibility
import com.misavex.android.musicscore.util.showLogin
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.HomeViewModel
import com.misavex.android.musicscore.vm.querySimpleMuse
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.like.LikeButton
import com.like.OnLikeListener
import androidx.appcompat.content.res.AppCompatResources
import io.reactivex.android.schedulers.AndroidSchedulers

class HomeFirstFragment : Fragment(R.layout.fragment_home_first) {

    val TAG = "HomeFirstFragment"

    /**
     * The binding is resolved from the fragment's own view, so the getters below work only between
     * onViewCreated and onDestroyView.
     */
    private val binding by FragmentViewBinding(FragmentHomeFirstBinding::class.java, this)

    /**
     * Scoped to the activity, so other fragments of the same activity share this ViewModel and its
     * LiveData.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    /**
     * This same list instance backs the recent-practice adapter, so the observer refills it in
     * place and then notifies the adapter.
     */
    private val recentList = arrayListOf<Score>()

    lateinit var favouritePresenter: FavouritePresenter

    lateinit var AblumState: MuseStatus

    lateinit var MuseState: MuseStatus

    /**
     * Filled by index together with bannerClick, so the image at position i opens the link at
     * bannerClick[i].
     */
    private val bannerList = arrayListOf<String>()

    private val bannerClick = arrayListOf<String>()

    val banner
        get() = binding.banner1.banner

    private val recentRecyclerview
        get() = binding.recyclerRecentFragmentList

    private lateinit var albumAdapter: HomeAlbumAdapter

    private val albumRecyclerview
        get() = binding.recyclerRecommendAblum

    private lateinit var museAdapter: RecommondMuseAdapter

    private val museRecyclerview
        get() = binding.recyclerRecommendMuse

    private val refreshLayout
        get() = binding.homeFirstRefresh

    /**
     * Page number for recommended scores; refreshData resets it to 1 and each load-more adds one.
     */
    private var page = 1

    /**
     * Tells the recommondMuse observer whether to append the incoming batch or replace the list.
     */
    private var isLoadMore = false

    private var countTimer: CountDownTimer? = null

    /**
     * Target of the task card; the taskInfo observer and the timer's onFinish change it depending
     * on the task status.
     */
    private var taskUrl = "https://www.scoreapp.example/app/newcomer"

    /**
     * Album ids that get an extra showReward flag when their drawer is opened.
     */
    private val rewordList = listOf<Int>(962, 963, 964, 965, 966)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered here before the adapters exist, which works because LiveData
        // delivers values only once the view lifecycle is started, after this method returns.
        initView()
        fitOrientation()
        initBanner()
        initRecyclerviewRecent()
        initRecyclerviewAlbum()
        initRecyclerviewRecommond()

        refreshLayout.setEnableLoadMore(true) //开启加载更多功能
        refreshLayout.setEnableRefresh(false) //关闭刷新功能

        // Must run last, since it uses AblumState, MuseState, albumAdapter and museAdapter, which
        // the calls above set up.
        refreshData()
    }

    /**
     * Recent scores and task info are requested on every resume, so returning from a practice or a
     * task screen shows current values.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getRecentScoreList()
        viewModel.getHomeNewTaskInfo()
    }

    private fun refreshData() {
        // A hidden fragment makes no requests; a later "REFRESH_DATA" event fetches again once it
        // is shown.
        if (isHidden) {
            return
        }
        // Banner data is requested only when the list already holds an empty value; a null value
        // skips the request.
        if (viewModel.bannerList.value != null && viewModel.bannerList.value!!.size == 0) {
            viewModel.getBannerData()
        }
        // Resetting both fields makes the next recommondMuse result replace the list from page 1.
        isLoadMore = false
        page = 1
        viewModel.getRecommondAblum(AblumState)
        viewModel.getRecommondMuse(MuseState,page)
        // Drops the animation objects that initRecyclerviewAlbum and initRecyclerviewRecommond
        // assigned.
        albumAdapter.adapterAnimation = null
        museAdapter.adapterAnimation = null
    }

    private fun initView() {
        favouritePresenter = FavouritePresenter(requireActivity())

        // Each MuseStatus wraps one list and switches between an empty picture and the list
        // content.
        AblumState = MuseStatus.Builder(albumRecyclerview)
            .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_favourite_score)
            .build()

        MuseState = MuseStatus.Builder(museRecyclerview)
            .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_favourite_score)
            .build()

        AblumState.showEmpty()

        MuseState.showEmpty()

        // finishLoadMore(1000) closes the footer after at most a second; the observer closes it
        // again when data arrives.
        refreshLayout.setOnLoadMoreListener {
            refreshLayout.finishLoadMore(1000)
            isLoadMore = true
            page += 1
            viewModel.getRecommondMuse(MuseState,page)
        }


        viewModel.bannerList.observe(viewLifecycleOwner) {
            bannerList.clear()
            bannerClick.clear()
            // Image addresses are built from the index alone, so n entries give banner1.png to
            // bannerN.png, while the entries themselves become click targets.
            for (i in 1..it.size) {
                // The asset host can be overridden by the system property; without it the built-in
                // host is used.
                bannerList.add((System.getProperty("musicscore.assetHost") ?: "https://assets.scoreapp.example/") + "banner/banner201127/banner$i.png")
            }
            bannerClick.addAll(it)
            banner.setDatas(bannerList)
        }

        // Users who are not logged in get the login prompt instead of the task page.
        binding.banner1.newTask.click {
            if (isLogin()) {
                var intent = Intent(requireActivity(), WebViewActivity::class.java).apply {
                    putExtra("WEB_URL",taskUrl)
                }
                startActivity(intent)
            }else{
                showLogin()
            }
        }

        viewModel.recentRecord.observe(viewLifecycleOwner) {
            // Sends the number of recent items as an analytics event each time the list arrives.
            MobclickAgent.onEvent(requireActivity(), "recent_practice",it.size.toString())
            // An empty result hides the whole recent section but leaves recentList as it was.
            if (it.size != 0) {
                binding.layout1.setVisibility(View.VISIBLE)
                recentList.clear()
                recentList.addAll(it)
                recentRecyclerview.adapter?.notifyDataSetChanged()
            } else {
                binding.layout1.setVisibility(View.GONE)
            }
        }

        viewModel.recommondAblum.observe(viewLifecycleOwner){
            if (it.size == 0) {
                AblumState.showEmpty()
            } else {
                AblumState.showContent()
                albumAdapter.setList(it)
            }
        }

        viewModel.recommondMuse.observe(viewLifecycleOwner){
            if (it.size == 0) {
                // An empty page during load-more keeps the scores already shown; only an empty
                // first page shows the empty state.
                if (!isLoadMore) {
                    MuseState.showEmpty()
                }
                refreshLayout.finishLoadMore()
            } else {
                MuseState.showContent()
                refreshLayout.finishLoadMore()
                if (isLoadMore) {
                    museAdapter.addData(it)
                } else {
                    museAdapter.setList(it)
                }
            }
        }

        // Subscribed with this fragment as the owner; a true payload reloads albums and the first
        // score page.
        MuseRxBus.get().subscribe(this, "REFRESH_DATA", AndroidSchedulers.mainThread(), object :
            MuseRxBus.Callback<Boolean>() {
            override fun onReceive(t: Boolean) {
                if (t) {
                    refreshData()
                }
            }
        })

        // The status text picks the task page: the daily-task status hides the shadow layout, and
        // the newcomer status shows it only to logged-in users; any other status keeps the current
        // URL.
        viewModel.taskInfo.observe(viewLifecycleOwner){
            binding.banner1.newTaskJifen1.setText("可领积分："+it.num1)
            binding.banner1.newTaskJifen2.setText("待领积分："+it.num0)
            binding.banner1.taskTitle.setText(it.status)
            if (it.status == "每日任务") {
                taskUrl = "https://www.scoreapp.example/app/daily"
                binding.banner1.shadowLayout.setViewVisibility(View.INVISIBLE)
            } else if (it.status == "新人福利") {
                taskUrl = "https://www.scoreapp.example/app/newcomer"
                if (isLogin()) {
                    binding.banner1.shadowLayout.setViewVisibility(View.VISIBLE)
                }else{
                    binding.banner1.shadowLayout.setViewVisibility(View.INVISIBLE)
                }
            }

            val during = it.end_time
            // end_time is in seconds and must be between 1 and 259200 (72 hours); otherwise no new
            // timer is started and a running one keeps going.
            if (during in 1..259200) {
                // Cancelling first means only one timer ever updates the countdown text.
                cancleTimer()
                countTimer = object : CountDownTimer(during * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // For 3723000 ms left: 3723 s, hours 1, mins (3723 - 3600) / 60 = 2,
                        // seconds 3723 - 120 - 3600 = 3, shown as "1:02:03" with hours left
                        // unpadded.
                        val howTotalSeconds = (millisUntilFinished / 1000)
                        val hours = howTotalSeconds / 3600
                        val mins = (howTotalSeconds - (hours * 3600)) / 60
                        val seconds = howTotalSeconds - mins * 60 - hours * 3600

                        var minString = mins.toString()
                        var secString = seconds.toString()
                        if (secString.length == 1) {
                            secString = "0" + secString
                        }
                        if (minString.length == 1) {
                            minString = "0" + minString
                        }
                        binding.banner1.newTaskTime.setText("$hours:$minString:$secString")
                    }

                    // When time runs out the card switches to the daily task: its URL, its title
                    // and a hidden shadow layout.
                    override fun onFinish() {
                        taskUrl = "https://www.scoreapp.example/app/daily"
                        binding.banner1.shadowLayout.setViewVisibility(View.INVISIBLE)
                        binding.banner1.taskTitle.setText("每日任务")
                    }
                }
                countTimer?.start()
            }

        }

    }

    /**
     * Setting the field to null makes repeated calls harmless, e.g. from onDestroyView after a
     * timer already finished.
     */
    private fun cancleTimer() {
        countTimer?.cancel()
        countTimer = null
    }

    private fun initRecyclerviewAlbum() {
        albumAdapter = HomeAlbumAdapter()
        albumAdapter.setAnimationWithDefault(com.chad.library.adapter.base.BaseQuickAdapter.AnimationType.AlphaIn)
        albumAdapter.listener = (object :HomeAlbumAdapter.LikeListener{
            // The reward check reads the id from the adapter's item at position rather than from
            // data.
            override fun showDraw(data: Subject, position: Int) {
                var bundle = Bundle()
                bundle.putSerializable("VALUE2DRAWER",data)
                if (rewordList.contains(albumAdapter.data[position].id)) {
                    bundle.putBoolean("showReward",true)
                }
                // The bundle carries the album under "VALUE2DRAWER" for whichever screen handles
                // the drawer event.
                MuseRxBus.get().post("SHOW_DRAW_FRAGMENT",bundle)
            }

        })
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        albumRecyclerview.layoutManager = linearLayoutManager
        albumRecyclerview.adapter = albumAdapter
        // Turned off so the horizontal strip does not pass scrolls to the outer refresh layout.
        albumRecyclerview.isNestedScrollingEnabled = false
    }

    private fun initBanner() {
        // The adapter holds the same bannerList that the bannerList observer refills before
        // calling setDatas.
        val adapter = BannerImageAdapter(bannerList)

        banner.apply {
            // Ties the carousel's auto-play to the activity lifecycle.
            addBannerLifecycleObserver(requireActivity())
            setIndicator(CircleIndicator(this@HomeFirstFragment.context))
            setLoopTime(8000)
            setBannerRound(20f)
            setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            setIndicatorMargins(IndicatorConfig.Margins(0, 0, 30, 15))
            setIndicatorSpace(10)
            setAdapter(adapter)
            // A position with an empty click target opens nothing.
            setOnBannerListener { data, position ->
                if(bannerClick[position].isNotEmpty()){
                    startActivity(
                        Intent(
                            requireContext(),
                            WebViewActivity::class.java
                        ).putExtra("WEB_URL", bannerClick[position])
                    )
                }
            }
        }
    }

    private fun initRecyclerviewRecent() {

        // Opens the drawer with only a title, which differs from the album bundle that carries
        // data.
        binding.moreFragmentList.click {
            var bundle = Bundle()
            bundle.putString("DrawerTitle","最近练习")
            MuseRxBus.get().post("SHOW_DRAW_FRAGMENT",bundle)
        }

        recentRecyclerview.adapter = object : CommonRecyclerAdapter<Score>(requireActivity(), recentList, R.layout.item_score) {

            // At most four recent scores are shown, however many recentList holds.
            override fun getItemCount(): Int {
                return if(recentList.size <= 4) {
                    recentList.size
                } else {
                    4
                }
            }

            override fun convert(holder: RecyclerView.ViewHolder, nowData: Score, position: Int) {
                val title = holder.itemView.findViewById<TextView>(R.id.title)
                val tips  = holder.itemView.findViewById<TextView>(R.id.subtitle)
                val likeButton  = holder.itemView.findViewById<LikeButton>(R.id.like_button)
                val line = holder.itemView.findViewById<View>(R.id.divider_line)
                title.text = nowData.scores_name

                // The divider is hidden on the last row. Below five items, an odd count hides only
                // the last item, and an even count hides the last two. For example, 3 items hide
                // position 2 and 4 items hide positions 2 and 3.
                line.setVisibility(
                    if(recentList!!.size >= 5) {
                        // Since only four rows are shown, positions 2 and 3 are the last two,
                        // which is why they are chosen here.
                        if(position == 2 || position == 3) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    } else {
                        if(recentList!!.size % 2 == 1) {
                            if( recentList!!.size == (position + 1)) {
                                View.INVISIBLE
                            } else {
                                View.VISIBLE
                            }
                        } else {
                            if ((recentList!!.size - 2) > position) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                        }
                    }
                )

                // The subtitle fills the category_recent format with material, instrument and
                // material_or_level.
                tips.text = getString(R.string.category_recent,nowData.material,nowData.musical,nowData.material_or_level)
                likeButton.isLiked = nowData.collection == 1

                val audioTag1 = holder.itemView.findViewById<TextView>(R.id.audio_tag_1)
                if (nowData.is_free == 1) {
                    audioTag1.visibility = View.VISIBLE
                    audioTag1.text = "免费"
                    audioTag1.setTextColor(audioTag1.context.getColor(R.color.font_orange))
                    audioTag1.background = AppCompatResources.getDrawable(audioTag1.context, R.drawable.text_orange)
                } else {
                    audioTag1.visibility = View.GONE
                }

                val audioTag2 = holder.itemView.findViewById<TextView>(R.id.audio_tag_2)
                // The AI tag takes precedence over is_audio; an is_audio value other than 0, 1 or
                // 2 leaves audioTag2 as its previous binding set it.
                if (nowData.is_ai == 1) {
                    audioTag2.text = getString(R.string.ai_muse)
                    audioTag2.setTextColor(audioTag2.context.getColor(R.color.font_tip_color))
                    audioTag2.background = AppCompatResources.getDrawable(audioTag2.context, R.drawable.text_blue)
                } else {
                    when (nowData.is_audio) {
                        0 -> {
                            audioTag2.text = getString(R.string.album_no_audio)
                            audioTag2.setTextColor(audioTag2.context.getColor(R.color.no_audio))
                            audioTag2.background = AppCompatResources.getDrawable(audioTag2.context, R.drawable.text_black)
                        }
                        1 -> {
                            audioTag2.text = getString(R.string.album_audio)
                            audioTag2.setTextColor(audioTag2.context.getColor(R.color.audio_text))
                            audioTag2.background = AppCompatResources.getDrawable(audioTag2.context, R.drawable.text_green)
                        }
                        2-> {
                            audioTag2.text = "简约"
                            audioTag2.setTextColor(audioTag2.context.getColor(R.color.simple_text))
                            audioTag2.background = AppCompatResources.getDrawable(audioTag2.context, R.drawable.text_yellow)
                        }
                    }
                }


                holder.itemView.click {
                    querySimpleMuse(requireContext(), nowData)
                }

                // Besides calling the presenter, each handler writes the new state into recentList
                // so a rebind of this row keeps the like shown.
                likeButton.setOnLikeListener(object : OnLikeListener {
                    override fun liked(likeButton: LikeButton) {
                        favouritePresenter.addFavourite(nowData.id, true)
                        recentList[position].collection = 1
                    }

                    override fun unLiked(likeButton: LikeButton) {
                        favouritePresenter.cancelFavourite(nowData.id, true)
                        recentList[position].collection = 0
                    }
                })
            }
        }
    }

    private fun initRecyclerviewRecommond() {
        museAdapter = RecommondMuseAdapter()
        // Score rows fade by scaling in; refreshData later clears this animation object.
        museAdapter.setAnimationWithDefault(com.chad.library.adapter.base.BaseQuickAdapter.AnimationType.ScaleIn)
        museRecyclerview.adapter = museAdapter
    }

    /**
     * In landscape the recent and score lists become two-column grids; the album strip keeps its
     * horizontal layout.
     */
    private fun fitOrientation() {
        val ctx = requireContext()
        if (isLandScape(ctx)) {
            recentRecyclerview.layoutManager = GridLayoutManager(ctx, 2)
            museRecyclerview.layoutManager = GridLayoutManager(ctx,2)
        } else {
            recentRecyclerview.layoutManager = LinearLayoutManager(context)
            museRecyclerview.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Stops the countdown so onTick does not write to the binding after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancleTimer()
    }

    companion object {
        /**
         * Builds a fragment with no arguments; all data comes from the shared ViewModel.
         */
        @JvmStatic
        fun newInstance() = HomeFirstFragment()
    }
}
