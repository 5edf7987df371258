/*
 * Runs a search screen whose single RecyclerView shows either a keyword history of up to ten
 * entries or a mixed result list, swapping adapter and layout manager between the two. Typing a
 * keyword, tapping a history chip or changing the spinner filter goes through search(), which
 * updates the history, switches to the result list and passes the filter index and keyword to the
 * presenter. Results arrive through the event-bus "search" subscription, which refills resultList
 * and stores the search id. Score rows open a score screen and Subject rows load a drawer
 * fragment; both report the click with the current search id and toggle favourites through a
 * FavouritePresenter. History is read from shared preferences in initViews and written back as
 * JSON in onStop.
 */
package com.misavex.android.musicscore.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.BaseListAdapter
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.SearchBean
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.presenter.FavouritePresenter
import com.misavex.android.musicscore.presenter.SearchPresenter
import com.misavex.android.musicscore.ui.fragment.DrawerMainFragment
import com.misavex.android.musicscore.util.ApiProvider
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.bus.EventBus
import com.misavex.android.musicscore.util.state.ListStateManager
import com.misavex.android.musicscore.util.state.StateType
import e.c.b.Gson
import e.c.b.x.TypeToken
import e.d.a.c.RxView
import f.a.j.c.AndroidSchedulers
import f.a.m.Consumer
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.item_recent_my_list.view.*
import kotlinx.android.synthetic.main.item_search_result_category.view.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SearchActivity : BaseActivity<SearchPresenter>() {

    /**
     * Newest keyword first, with no repeats and at most ten entries, as kept by search(); it is
     * the data given to historyAdapter.
     */
    private lateinit var historyList: MutableList<String>
    private lateinit var historyAdapter: BaseListAdapter<String>
    lateinit var resultAdapter: BaseListAdapter<Any>
    private lateinit var resultManager: LinearLayoutManager
    private lateinit var historyManager: FlexboxLayoutManager
    lateinit var museState: ListStateManager
    /**
     * Stays -1 until the first event-bus result sets it, so a click report sent before then
     * carries -1.
     */
    var searchId = -1

    lateinit var favouritePresenter: FavouritePresenter
    /**
     * Holds only Subject and Score objects, with subjects (classic_data) placed before scores
     * (scores_data).
     */
    val resultList: MutableList<Any> = mutableListOf()

    /**
     * Score items get item_recent_my_list and anything else gets the category layout; convert
     * casts every non-Score item to Subject, so resultList must hold only those two types.
     */
    class ItemLayoutSelector : BaseListAdapter.ItemTypeSelector<Any> {
        override fun getItemLayout(item: Any, position: Int): Int {
            return if (item is Score) R.layout.item_recent_my_list else R.layout.item_search_result_category
        }
    }

    @SuppressLint("CheckResult")
    private fun initViews() {
        //筛选器
        spinner_att_search.apply {
            // The selected position of this spinner is the filter index passed to the presenter
            // and to getSearchTypeName.
            adapter = ArrayAdapter.createFromResource(this@SearchActivity,
                    R.array.default_titles, android.R.layout.simple_spinner_dropdown_item)
        }

        // Posted so the width is read after layout; before layout the spinner width is 0.
        spinner_att_search.post {
            spinner_att_search.dropDownWidth = spinner_att_search.width
        }

        spinner_att_search.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            // A filter change re-runs the search only when the input has text; with an empty field
            // it just changes the selection.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val keyWords = input_search.text.toString().trim()
                if (keyWords.isNotEmpty()) {
                    search(keyWords)
                }
            }
        }

        //默认筛选条件为用户乐器

        spinner_att_search.setSelection(MuseSpUtil.instance.spAccount.getInt("N_INSTRUMENT", 0))

        // Created before the adapters because their row bindings call it to add or remove
        // favourites.
        favouritePresenter = FavouritePresenter(this)

        //搜索记录
        historyList = MuseSpUtil.spInUse().getString("C_HISTORY", "")!!.let {
            // An empty stored value gives a new empty list; otherwise Gson parses the JSON array
            // written in onStop.
            if (it.isNotEmpty()) {
                Gson().fromJson<MutableList<String>>(it, object : TypeToken<MutableList<String>>() {}.type)
            } else {
                mutableListOf<String>()
            }
        }

        historyAdapter = object : BaseListAdapter<String>(this, historyList, R.layout.item_search_history) {
            override fun convert(holder: RecyclerView.d0, item: String, position: Int) {
                (holder.itemView as TextView).text = item
                // A chip click copies its keyword into the input and searches, which also moves
                // that keyword to the front of the history.
                RxView.a(holder.itemView).s(200, TimeUnit.MILLISECONDS).o(Consumer {
                    input_search.setText(item)
                    search(item)
                })
            }
        }

        resultAdapter = object : BaseListAdapter<Any>(this, resultList, ItemLayoutSelector()) {
            override fun convert(holder: RecyclerView.d0, item: Any, position: Int) {
                if (item is Score) {
                    holder.itemView.let { view ->
                        view.name_score_recent.text = item.scores_name
                        // The category line is built from material, musical and material_or_level
                        // through the category_recent format string.
                        view.category_score_recent.text = getString(R.string.category_recent,
                                item.material, item.musical, item.material_or_level)
                        // An is_audio() value of 1 shows the audio label enabled; any other value
                        // shows the no-audio label disabled.
                        item.is_audio().let {
                            view.audio_tag_score_recent.apply {
                                if (it == 1) {
                                    text = getString(R.string.album_audio)
                                    isEnabled = true
                                } else {
                                    text = getString(R.string.album_no_audio)
                                    isEnabled = false
                                }
                            }
                        }
                        (view.like_score_recent).run {
                            // Removing the listener before setting isChecked keeps the restored
                            // state of a reused row from reaching a listener left by an earlier
                            // bind.
                            setOnCheckedChangeListener(null)
                            isChecked = item.collection == 1
                            e.d.a.d.c.a(this).v().d(500, TimeUnit.MILLISECONDS).o(Consumer {
                                // The item's collection flag is updated too, so rebinding after a
                                // scroll shows the user's choice; the second argument is true for
                                // scores here and false for subjects below.
                                item.collection = if (it) 1 else 0
                                if (it) {
                                    favouritePresenter.addFavourite(item.id, true)
                                } else {
                                    favouritePresenter.removeFavourite(item.id, true)
                                }
                            })
                        }

                        RxView.a(holder.itemView).s(200, TimeUnit.MILLISECONDS).o(Consumer {
                            // The click report and the navigation run as separate async blocks;
                            // any exception from the report is caught and dropped, so it does not
                            // stop the score screen from opening.
                            MainScope().launch {
                                async {
                                    try {
                                        ApiProvider.instance.reportSearchClick(
                                                AppUtils.toJsonBody(mapOf("search_id" to searchId,
                                                        "scores_id" to item.id))
                                        )
                                    } catch (e: Exception) {
                                    }
                                }
                                async {
                                    startActivity(Intent(this@SearchActivity, ScoreActivity::class.java).apply {
                                        // The Score is passed under VALUE2SCORE; the cast throws
                                        // if Score does not implement Serializable.
                                        putExtra("VALUE2SCORE", item as Serializable)
                                    })
                                }
                            }
                        })
                    }
                } else {
                    holder.itemView.let { view ->
                        Glide.with(this@SearchActivity).load((item as Subject).img).into(view.img_search_result)
                        view.name_search_result.text = item.name
                        view.like_search_result.run {
                            setOnCheckedChangeListener(null)
                            isChecked = item.collection == 1
                            e.d.a.d.c.a(this).v().d(500, TimeUnit.MILLISECONDS).o(Consumer {
                                item.collection = if (it) 1 else 0
                                if (it) {
                                    favouritePresenter.addFavourite(item.id, false)
                                } else {
                                    favouritePresenter.removeFavourite(item.id, false)
                                }
                            })
                        }

                        RxView.a(holder.itemView).s(200, TimeUnit.MILLISECONDS).o(Consumer {
                            MainScope().launch {
                                async {
                                    try {
                                        ApiProvider.instance.reportSearchClick(
                                                AppUtils.toJsonBody(mapOf("search_id" to searchId,
                                                        "tree_id" to item.id))
                                        )
                                    } catch (e: Exception) {
                                    }
                                }

                                async {
                                    // The Subject is bundled under VALUE2DRAWER, the fragment at
                                    // navigation_search gets the current search id and the bundle,
                                    // and loadSubject runs after both are set.
                                    Bundle().apply {
                                        putSerializable("VALUE2DRAWER", item as Serializable)
                                    }.run {
                                        (t().W(R.id.navigation_search) as DrawerMainFragment).apply {
                                            setSearchId(this@SearchActivity.searchId)
                                            this.n1(this@run)
                                        }.loadSubject()

                                        drawer_search.J(Gravity.END)
                                    }
                                }
                            }
                        })
                    }
                }
            }

            override fun y(holder: RecyclerView.d0) {
                super.y(holder)
                // The index from holder.j() is used only when it lies within resultList, because a
                // new event may have cleared and refilled the list; it picks which of the two
                // checkbox listeners to remove.
                if (resultList.size > holder.j() && holder.j() >= 0) {
                    if (resultList[holder.j()] is Score) {
                        holder.itemView.like_score_recent.setOnCheckedChangeListener(null)
                    } else {
                        holder.itemView.like_search_result.setOnCheckedChangeListener(null)
                    }
                }
            }
        }

        // Both layout managers are kept as fields so switching between history and results reuses
        // them.
        resultManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        historyManager = FlexboxLayoutManager(this, FlexDirection.ROW)

        RxView.a(clear_search).s(200, TimeUnit.MILLISECONDS).o(Consumer {
            input_search.run {
                text.clear()
            }
        })

        RxView.a(cancel_search).s(200, TimeUnit.MILLISECONDS).o(Consumer {
            // The presenter is cancelled first, so a pending search does not deliver results after
            // the screen has left them.
            presenter.cancel()
            // Comparing the current adapter tells which view is showing: from results it goes back
            // to the history, otherwise it clears the input and calls A().
            if (recycler_view_search.adapter == resultAdapter) {
                tip_text_att_search.text = getString(R.string.search_history)
                recycler_view_search.run {
                    layoutManager = historyManager
                    adapter = historyAdapter
                }
                museState.showContent()
            } else {
                input_search.run {
                    text.clear()
                }
                A()
            }
        })

        e.d.a.d.i_2.b(input_search).o(Consumer {
            val keyWords = input_search.text.toString().trim()
            when {
                // Searches on the keyboard search action or on Enter key-up only, so a single
                // Enter press does not search on both key-down and key-up.
                it.a() == EditorInfo.IME_ACTION_SEARCH ||
                        (it.b()?.keyCode == KeyEvent.KEYCODE_ENTER && it.b()?.action == KeyEvent.ACTION_UP) -> if (keyWords.isNotEmpty()) {
                    search(keyWords)
                    // The analytics event records the keyword after the search has started.
                    MobclickAgent.onEvent(this, "music_search", keyWords)
                } else {
                    AppUtils.showToast(R.string.input_invalid)
                }
            }
        })

        input_search.run {
            // The clear button shows only while the input is focused and non-empty; the focus
            // observer checks the text and the text observer checks focus, so either change
            // updates it.
            RxView.b(this).o(Consumer {
                if (it && text.isNotEmpty()) {
                    clear_search.visibility = View.VISIBLE
                } else {
                    clear_search.visibility = View.INVISIBLE
                }
            })

            e.d.a.d.i_2.c(this).o(Consumer {
                clear_search.visibility = if (it.isNotEmpty() && isFocused) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            })
        }

        //search result number = 0, mute the recyclerView and show a tip

        ListStateManager.Builder(recycler_view_search).apply {
            // The empty-state image is shown by museState when a search returns nothing; the same
            // manager is passed to the presenter.
            setStateImage(StateType.EMPTY, R.drawable.ic_empty_favourite_score)
        }.build().let { museState = it }

        // The screen starts on the history view.
        recycler_view_search.layoutManager = historyManager
        recycler_view_search.adapter = historyAdapter

        drawer_search.run {
            AppUtils.setupDrawer(this)
        }

        // Results are delivered on the main thread, so the list and views can be changed directly.
        EventBus.getDefault().subscribe(this, "search", AndroidSchedulers.mainThread(),
                object : EventBus.BusObserver<SearchBean>() {
                    override fun onEvent(searchBag: SearchBean) {
                        resultList.run {
                            clear()
                            addAll(searchBag.classic_data)
                            addAll(searchBag.scores_data)
                        }
                        this@SearchActivity.searchId = searchBag.search_id

                        // After the refill, the state manager shows the list or the empty image
                        // depending on whether any result arrived.
                        resultAdapter.h()
                        if (resultList.isNotEmpty()) {
                            museState.showContent()
                        } else {
                            museState.showEmpty()
                        }
                    }
                })
    }

    /**
     * Example: with history [a, b, c], searching b removes its first match and inserts it at the
     * front, giving [b, a, c]; a new keyword added to ten entries pushes the eleventh out.
     */
    fun search(keyWords: String) {
        AppUtils.hideKeyboard(input_search)
        museState.showLoading()

        tip_text_att_search.text = getString(R.string.string_result,
                AppUtils.getSearchTypeName(spinner_att_search.selectedItemPosition),
                keyWords)

        for (i in 0 until historyList.size) {
            if (historyList[i] == keyWords) {
                historyList.removeAt(i)
                break
            }
        }

        historyList.add(0, keyWords)
        while (historyList.size > 10) {
            historyList.removeAt(10)
        }

        // The adapter is switched only when the history is showing, so searching again from the
        // results keeps the current adapter and manager.
        if (recycler_view_search.adapter == historyAdapter) {
            recycler_view_search.run {
                adapter = resultAdapter
                layoutManager = resultManager
            }
        }

        // Clearing focus also hides the clear button through the focus observer.
        input_search.clearFocus()
        // The spinner position is read again here, so the search uses whichever filter is selected
        // at this moment.
        presenter.search(spinner_att_search.selectedItemPosition, keyWords, museState)
    }

    override fun createPresenter(): SearchPresenter {
        return SearchPresenter(this)
    }

    /**
     * Wrapped in runOnUiThread so callers off the main thread can close the drawer.
     */
    override fun closeDrawer() {
        runOnUiThread {
            drawer_search.d(Gravity.END)
        }
    }

    /**
     * If the C(Gravity.END) check on the drawer is true the drawer is closed; otherwise back acts
     * like the cancel button, so from results it first returns to the history.
     */
    override fun onBackPressed() {
        if (drawer_search.C(Gravity.END)) {
            closeDrawer()
        } else {
            cancel_search.callOnClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window style is applied before super.onCreate and setContentView.
        AppUtils.applyWindowStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initViews()

        // The keyboard opens at once, so the user can type without tapping the field.
        AppUtils.showKeyboard(input_search)
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops a pending search once the activity is being
        // destroyed.
        presenter.cancel()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // The history is saved each time the activity stops, and initViews reads it back from the
        // same C_HISTORY key.
        MuseSpUtil.instance.saveString("C_HISTORY", Gson().toJson(historyList))
    }
}
