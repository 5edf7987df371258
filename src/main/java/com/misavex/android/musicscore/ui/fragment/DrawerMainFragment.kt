/*
 * Shows a subject's scores in a drawer list and lets the user open, share or like each one.
 * loadSubject reads the Subject from the arguments and sets the title. The refresh listener asks
 * DrawerPresenter for that subject's scores under the key "MAIN_LIST". The EventBus observer for
 * that key hands each non-empty list to showScores, which rebuilds scoreList in place and counts
 * collected entries. The adapter's type selector and convert both read scoreList and
 * collectedCount, so a row whose position equals a nonzero collectedCount is the divider. initView
 * needs the inflated view, so it runs from onViewCreated.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.a.f
import com.scwang.smart.refresh.layout.d.g
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.BaseListAdapter
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.presenter.DrawerPresenter
import com.misavex.android.musicscore.presenter.FavouritePresenter
import com.misavex.android.musicscore.ui.ScoreActivity
import com.misavex.android.musicscore.util.ApiProvider
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DrawerMainFragment : BaseFragment<DrawerPresenter>() {

    /**
     * Built in initView over scoreList and set to null again in onDestroyView.
     */
    private var scoreAdapter: BaseListAdapter<Score>? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The adapter is built over this same list, so it is only mutated in place and never
     * reassigned; each change is followed by notifyDataSetChanged.
     */
    private val scoreList: MutableList<Score> = mutableListOf()
    /**
     * The number of entries with collection == 1 in the last list passed to showScores. When the
     * divider is present, this is also its index.
     */
    var collectedCount = 0
        private set
    /**
     * -1 means the scores were not reached from a search. Any other value is posted with the score
     * id when a row is tapped.
     */
    var searchId = -1
    var subject: Subject = Subject()
    lateinit var favouritePresenter: FavouritePresenter

    /**
     * Clears the old rows first, so scores of the previous subject are not shown under the new
     * title. If arguments is null, the clear is all that happens.
     */
    fun loadSubject() {
        if (scoreList.isNotEmpty()) {
            scoreList.clear()
            scoreAdapter?.notifyDataSetChanged()
        }
        arguments?.let {
            // The cast throws if the "VALUE2DRAWER" entry is missing or is not a Subject.
            subject = it.get("VALUE2DRAWER") as Subject
            val titleDrawerMain: TextView = requireView().findViewById(R.id.title_drawer_main)
            titleDrawerMain.text = subject.name
            val smartRefreshMainDrawer: SmartRefreshLayout = requireView().findViewById(R.id.smart_refresh_main_drawer)
            smartRefreshMainDrawer.v()
        }
    }

    override fun createPresenter(): DrawerPresenter? {
        return DrawerPresenter(requireActivity())
    }

    /**
     * Counts collected entries while copying them in. Example: 4 scores with only the first
     * collected gives collectedCount 1; an empty Score goes to index 1, so the list has 5 rows.
     * The divider is placed at index collectedCount, so collected scores are expected to come
     * first in tempList.
     */
    fun showScores(tempList: ArrayList<Score>) {
        collectedCount=0
        scoreList.clear()
        tempList.forEach {
            scoreList.add(it)
            if (it.collection == 1) {
                collectedCount++
            }
        }
        // An empty Score marks the divider between collected and other scores
        if (collectedCount != 0 && collectedCount != tempList.size) {
            scoreList.add(collectedCount, Score())
        }

        val recyclerViewDrawerMain: RecyclerView = requireView().findViewById(R.id.recycler_view_drawer_main)
        recyclerViewDrawerMain.adapter?.notifyDataSetChanged()
        val smartRefreshMainDrawer: SmartRefreshLayout = requireView().findViewById(R.id.smart_refresh_main_drawer)
        smartRefreshMainDrawer.C()
    }

    @SuppressLint("CheckResult")
    fun initView() {
        val titleDrawerMain: TextView = requireView().findViewById(R.id.title_drawer_main)
        // Posted so the selected state is set only after the title view has been laid out.
        titleDrawerMain.post {
            val title: TextView = requireView().findViewById(R.id.title_drawer_main)
            title.isSelected = true
        }

        favouritePresenter = FavouritePresenter(requireActivity())

        // When all scores are collected, collectedCount equals the list size, so no position
        // matches and every row uses item_music_like.
        val selector = object : BaseListAdapter.ItemTypeSelector<Score> {

            override fun getItemType(item: Score, position: Int): Int {
                if (position == collectedCount && collectedCount != 0) {
                    return R.layout.item_drawer_divider
                }
                return R.layout.item_music_like
            }
        }
        scoreAdapter = object : BaseListAdapter<Score>(requireActivity(), scoreList, selector) {

            @SuppressLint("ClickableViewAccessibility")
            override fun convert(holder: RecyclerView.ViewHolder, nowData: Score, position: Int) {
                // The divider row is an empty Score and has none of the fields below to bind.
                if (position == collectedCount && collectedCount != 0) return
                val itemView: View = holder.itemView
                val nameScore: TextView = itemView.findViewById(R.id.name_score_drawer)
                val audioTagScore: TextView = itemView.findViewById(R.id.audio_tag_score_drawer)
                val likeScore: CheckBox = itemView.findViewById(R.id.like_score_drawer)
                val shareScore: ImageButton = itemView.findViewById(R.id.share_score_drawer)

                nameScore.text = nowData.scores_name
                likeScore.isChecked = nowData.collection == 1
                if (nowData.is_audio == 1) {
                    audioTagScore.text = getString(R.string.album_audio)
                    audioTagScore.isEnabled = true
                } else {
                    audioTagScore.text = getString(R.string.album_no_audio)
                    audioTagScore.isEnabled = false
                }
                // The record call and the activity start run as separate async children of one
                // MainScope launch, so opening the score does not wait for the record. A failed
                // record is caught and ignored.
                itemView.clicks()
                        .s(200, TimeUnit.MILLISECONDS)
                        .subscribe(object : Consumer<Unit> {
                            override fun accept(o: Unit) {
                                MainScope().launch {
                                    // Report which search led to this score, then open it
                                    if (searchId!= -1) {
                                        // Only runs when the list was reached from a search; it
                                        // posts search_id and scores_id to recordSearch.
                                        async {
                                            try {
                                                val scoreApi = ApiProvider.scoreApi()
                                                val body = AppUtils.toRequestBody(
                                                        mapOf(
                                                                "search_id" to searchId,
                                                                "scores_id" to nowData.id
                                                        )
                                                )
                                                scoreApi.recordSearch(body)
                                            } catch (exception: Exception) {
                                            }

                                        }

                                    }
                                    async {
                                        val intent = Intent(requireActivity(), ScoreActivity::class.java)
                                        // ScoreActivity receives the tapped score under the key
                                        // "VALUE2SCORE".
                                        intent.putExtra("VALUE2SCORE", nowData)
                                        this@DrawerMainFragment.startActivity(intent)
                                    }
                                }

                            }

                        })
                shareScore.clicks()
                        .s(200, TimeUnit.MILLISECONDS)
                        .subscribe(object : Consumer<Unit> {
                            override fun accept(o: Unit) {
                                // Shares plain text made of material, musical, level and score
                                // name, joined by middle dots, followed by a link ending in the
                                // score id.
                                val sendIntent: Intent = Intent().apply {
                                    this.action = Intent.ACTION_SEND
                                    this.type = "text/plain"
                                    this.putExtra(Intent.EXTRA_TEXT, "${nowData.material}·${nowData.musical}·${nowData.material_or_level}·${nowData.scores_name}：https://www.scores.example/app/song-sharing/${nowData.id}")
                                }
                                this@DrawerMainFragment.startActivity(sendIntent)

                            }

                        })

                // A long press toggles the selected state of the name view.
                itemView.setOnLongClickListener(SelectedToggleListener(nameScore))
                // skipInitialValue drops the value emitted on subscription, which is the isChecked
                // just set from nowData, so binding a row does not call collect or uncollect.
                likeScore.checkedChanges()
                        .skipInitialValue()
                        .d(500, TimeUnit.MILLISECONDS)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(isChecked: Boolean?) {
                                // Only the Score object is updated. The row does not move, and
                                // collectedCount and the divider change only on the next
                                // showScores.
                                nowData.collection = if (isChecked!!) 1 else 0
                                if (isChecked) {
                                    favouritePresenter.collect(nowData.id, true)
                                } else {
                                    favouritePresenter.uncollect(nowData.id, true)
                                }
                            }

                        })
            }

            override fun y(holder: RecyclerView.ViewHolder) {
                // Nullable because a row may not contain the checkbox. Its change listener is
                // removed before the parent call.
                val likeScore: CheckBox? = holder.itemView.findViewById(R.id.like_score_drawer)
                likeScore?.setOnCheckedChangeListener(null)
                super.y(holder)
            }

        }
        val recyclerViewDrawerMain: RecyclerView = requireView().findViewById(R.id.recycler_view_drawer_main)
        val linearLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        recyclerViewDrawerMain.layoutManager = linearLayoutManager
        recyclerViewDrawerMain.adapter = scoreAdapter
        val smartRefreshMainDrawer: SmartRefreshLayout = requireView().findViewById(R.id.smart_refresh_main_drawer)
        smartRefreshMainDrawer.N(false)
        smartRefreshMainDrawer.c(20)
        // Each refresh reloads the current subject.id. The result comes back through the
        // "MAIN_LIST" bus event, not as a return value.
        smartRefreshMainDrawer.b(object : g {
            override fun b(refreshLayout: f) {
                presenter.loadScores(subject.id, "MAIN_LIST")


            }

        })
        EventBus.instance().observe(
                this,
                "MAIN_LIST",
                AndroidSchedulers.mainThread(),
                object : EventBus.BusObserver<ArrayList<Score>>() {

                    // Delivered on the main thread. An empty list skips showScores, so the rows
                    // from the previous load stay on screen.
                    override fun onEvent(t: ArrayList<Score>) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_main_drawer).F(t.isNotEmpty())
                        if (t.isNotEmpty()) {
                            showScores(t)
                        }
                    }

                }
        )
        loadSubject()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_drawer_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the FavouritePresenter created in initView, then detaches the adapter from the
        // RecyclerView.
        favouritePresenter.release()
        scoreAdapter = null
        requireView().findViewById<RecyclerView>(R.id.recycler_view_drawer_main).adapter = null
    }

}
