/*
 * Runs a search screen where typed text, a category spinner and the saved search history drive
 * requests to SearchViewModel. Each non-empty edit asks for suggestions. Submitting, or tapping a
 * suggestion, history chip or recommended keyword, goes through doRequest, which records history
 * and asks for full results. Replies arrive on MuseRxBus channels ("searchInfo",
 * "search_recommond_key", "searchScore") on the main thread. They switch which of three areas is
 * visible: the view switcher (history or results), the suggestion list, or the no-result submit
 * layout. History is read from MMKV in initView and written back as JSON in onStop, and the
 * spinner position is the category argument of every view model call.
 */
package com.misavex.android.musicscore.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.GravityCompat
import androidx.core.view.get
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.widget.editorActionEvents
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.SearchInfoAdapter
import com.misavex.android.musicscore.adapter.SearchRecommondAdapter
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.bean.SearchInfo
import com.misavex.android.musicscore.bean.SearchResultBean
import com.misavex.android.musicscore.databinding.ActivitySearchBinding
import com.misavex.android.musicscore.util.EditTextUtil
import com.misavex.android.musicscore.util.dp
import com.misavex.android.musicscore.util.drawerActionConfig
import com.misavex.android.musicscore.util.hideSoftInput
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.showLogin
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.view.SearchPopupWindow
import com.misavex.android.musicscore.vm.SearchViewModel
import com.misavex.android.musicscore.ui.login.guideToast

import io.reactivex.android.schedulers.AndroidSchedulers

class SearchActivity : BaseActivity() {
    private val TAG = "SearchActivity"

    lateinit var binding: ActivitySearchBinding
    lateinit var viewModel: SearchViewModel
    private var popupMenu: SearchPopupWindow? = null
    private val adapter = SearchInfoAdapter()
    /**
     * These lazy views read binding on first access, so they must not be touched before onCreate
     * assigns it, or lateinit throws.
     */
    val viewSwitcher by lazy { binding.viewSwitcherResult }
    val flexbox by lazy { binding.flexboxLayout }
    val editText by lazy { binding.inputSearch }
    val info_recyclerview by lazy { binding.searchInfo }
    val submitLayout by lazy { binding.submitLayout }
    val viewPager by lazy { binding.searchResultViewpager }
    /**
     * Number of score entries at the front of the merged suggestion list, used to pick the result
     * tab when a suggestion is tapped.
     */
    private var scores_size=0
    private lateinit var museState: MuseStatus
    /**
     * Kept oldest first; the flexbox shows the same entries newest first because addFlexBox
     * inserts at index 0.
     */
    private lateinit var historyList: MutableList<String>
    /**
     * doRequest sets this to true, and "searchScore" replies are handled only while it is true.
     */
    var processingSearchResults: Boolean = true
    /**
     * Gates showInfoList; callers set it false after setText because afterTextChanged resets it to
     * true on every edit, so the suggestion reply caused by setText is then ignored.
     */
    private var showSpinner: Boolean = true //是否显示返回结果
    var musical = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        initView()
        initData()
        initTabLayout()
        initRecommond()
    }

    private fun initView() {
        // Child 0 is the initial history view and child 1 the results view; the screen always
        // starts on child 0.
        if (viewSwitcher.currentView == viewSwitcher[1])
            viewSwitcher.showPrevious()
        museState = MuseStatus.Builder(viewSwitcher).setAlertView(ViewType.EMPTY,R.drawable.ic_empty_favourite_score).build()
        val list = arrayListOf("钢琴","小提琴","吉他","古筝","民乐")
        ArrayAdapter(this,R.layout.simple_spinner_item,list).let { adapter ->
            adapter.setDropDownViewResource(R.layout.simple_spinner_item)
            binding.spinnerAttSearch.adapter = adapter
            // Set inside post so the width is applied after the spinner has been attached and
            // measured.
            binding.spinnerAttSearch.post {
                binding.spinnerAttSearch.dropDownWidth = 80.dp.toInt()
            }
            binding.spinnerAttSearch.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Changing the category reruns the current search with the new position and
                    // refreshes recommendations.
                    val searchText = editText.text.toString().trim()
                    if (searchText.isNotEmpty()){
                        doRequest(searchText)
                    }
                    viewModel.getRecommondSearchKey(binding.spinnerAttSearch.selectedItemPosition) //推荐搜索
                    musical = binding.spinnerAttSearch.selectedItemPosition
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
        // Restores the saved category from the APP store, defaulting to position 0.
        binding.spinnerAttSearch.setSelection(MMKVUtil.get(MMKVType.APP).decodeInt("SP_HOME_INS", 0))


        val json = MMKVUtil.get(MMKVType.USER).decodeString("C_HISTORY", "")
        // An empty stored string means no history yet; otherwise the JSON array is parsed back
        // into a mutable list.
        historyList = if (json.isEmpty()) {
            mutableListOf()
        } else {
            Gson().fromJson(json, object : TypeToken<MutableList<String>>() {}.type)
        }

        flexbox.removeAllViews()
        historyList.forEach {
            addFlexBox(it)
        }

        // Clears memory, chips and the stored key; onStop will later write the now empty list
        // back.
        binding.cleadHistory.click {//清除历史搜索记录
            historyList.clear()
            flexbox.removeAllViews()
            MMKVUtil.get(MMKVType.USER).delete("C_HISTORY")
        }

        // Returns to the initial history view and puts focus back in the input.
        binding.clearSearch.click { //清除 EditText 的搜索内容
            editText.text.clear()
            viewSwitcher.visibility = View.VISIBLE
            info_recyclerview.visibility = View.GONE
            submitLayout.root.visibility = View.GONE
            if (viewSwitcher.currentView == viewSwitcher[1]) {
                viewSwitcher.showPrevious()
                museState.showContent()
            }
            editText.requestFocus()
        }

        // Two-step cancel: from results it goes back to the initial view, otherwise it finishes;
        // onBackPressed reuses this click.
        binding.cancelSearch.click {
            if (viewSwitcher.currentView == viewSwitcher[1]) {//第一次点击取消，清空搜索结果，显示最初界面
                viewSwitcher.showPrevious()
                museState.showContent()
            } else {//第二次点击取消，清空搜索框内容，退出 activity
                editText.text.clear()
                this.supportFinishAfterTransition()
            }
        }

        editText.editorActionEvents().subscribe {
            val trimText = editText.text.toString().trim()
            // 搜索键，或回车键抬起
            if (it.actionId == EditorInfo.IME_ACTION_SEARCH
                || (it.keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER && it.keyEvent?.action == KeyEvent.ACTION_UP)) {
                if (trimText.isNotEmpty()) {
                    showSpinner = true
                    doRequest(trimText)
                    MobclickAgent.onEvent(this,"music_search",trimText)
                } else showTextToast(R.string.input_invalid)
            }
        }

        binding.searchUpoadMuse.click{
            if (isLogin())openUploadMuse() else showLogin()
        }

        val drawable = AppCompatResources.getDrawable(this, R.drawable.icon_searh_upload)
        // Bounds 15..45 by 1..31 dp give a 30 by 30 dp icon shifted 15 dp from the left edge.
        drawable?.setBounds(15.dp.toInt(), 1.dp.toInt(), 45.dp.toInt(), 31.dp.toInt())
        binding.searchUpoadMuse.setCompoundDrawables(drawable, null, null, null)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every non-empty change requests suggestions for the current category; the reply
            // arrives on "searchInfo".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = editText.text.toString().trim()
                if (text.isNotEmpty()) {
                    //有效搜索
                    viewModel.getSearchInfo(text, binding.spinnerAttSearch.selectedItemPosition)
                    binding.clearSearch.visibility = View.VISIBLE
                } else {
                    binding.clearSearch.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Emptied input hides the suggestion list and shows the switcher again.
                if (s == null || s.toString().isEmpty()) {
                    popupMenu?.dismiss()
                    adapter.setList(ArrayList<String>())
                    info_recyclerview.visibility = View.GONE
                    viewSwitcher.visibility = View.VISIBLE
                }
                showSpinner = true
            }
        })

        submitLayout.searchUpload.click{//无搜索结果，跳转上传曲谱
            if (isLogin())openUploadMuse() else showLogin()
        }
        // Sends the untrimmed input text with the current category.
        submitLayout.searchRequest.click { //无搜索结果，发布点歌
            viewModel.postNoResultMuse(editText.text.toString(),binding.spinnerAttSearch.selectedItemPosition)
        }

        // Filters block spaces, special characters and emoji in the search input.
        EditTextUtil.setEditTextInhibitInputSpace(editText)
        EditTextUtil.setEditTextInhibitInputSpeChat(editText)
        EditTextUtil.setEditTextInhibitInputEmoji(editText)

        drawerActionConfig(binding.drawerSearch)

    }

    private fun initRecommond() {
        val adapterRecommond = SearchRecommondAdapter()
        binding.recommondSearchRecyclerview.adapter = adapterRecommond
        // Sets the keyword, suppresses suggestions for that setText, then searches.
        adapterRecommond.setOnItemClickListener { adapter, view, position ->
            val keyWords = adapter.data[position] as String
            editText.setText(keyWords)
            showSpinner = false
            doRequest(keyWords)
        }
        viewModel.getRecommondSearchKey(binding.spinnerAttSearch.selectedItemPosition) //推荐搜索
        // Each "search_recommond_key" reply replaces the whole recommendation list.
        MuseRxBus.get().subscribe(this, "search_recommond_key", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<ArrayList<String>>() {
                override fun onReceive(t: ArrayList<String>) {
                    adapterRecommond.setList(t)
                }
            })
    }

    private fun initData() {
        MuseRxBus.get().subscribe(this, "searchInfo", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<SearchInfo>() {
                override fun onReceive(t: SearchInfo) {
                    // Scores come first, then classic entries, so scores_size marks where the two
                    // parts meet.
                    val list = ArrayList<String>()
                    list.addAll(t.scores_data)
                    scores_size = t.scores_data.size
                    list.addAll(t.classic_data)
                    // An empty reply leaves the current suggestion list untouched.
                    if (list.isNotEmpty()) {
                        showInfoList(list)
                    }
                }
            })

        MuseRxBus.get().subscribe(this, "searchScore", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<SearchResultBean>() {
                override fun onReceive(t: SearchResultBean) {
                    // Results are shown only while processingSearchResults is true.
                    if (processingSearchResults) {
                        val albums_data = t.albums_data
                        val classic_data = t.classic_data
                        val scores_data = t.scores_data
                        museState.showContent()
                        // All three lists empty switches to the submit layout so the user can
                        // upload or request the score.
                        if (albums_data.isNullOrEmpty()&&classic_data.isNullOrEmpty()&&scores_data.isNullOrEmpty()){
                            submitLayout.root.visibility = View.VISIBLE
                            viewSwitcher.visibility = View.GONE
                            info_recyclerview.visibility = View.GONE
                        }else{
                            submitLayout.root.visibility = View.GONE
                            showGuide()
                            // Score hits open tab 0; otherwise any album or classic hit opens tab
                            // 1.
                            if (scores_data.isNotEmpty()) {
                                viewPager.setCurrentItem(0, false)
                            }else if (albums_data.size + classic_data.size > 0) {
                                viewPager.setCurrentItem(1, false)
                            }

                        }
                    }
                }
            })
    }
    /**
     * Opens the end drawer and navigates its nav host to the creation screen; callers check login
     * first.
     */
    fun openUploadMuse(){
        binding.drawerSearch.openDrawer(GravityCompat.END)
        binding.navigationSearch.findNavController().navigate(R.id.myCreationFragment)
    }
    /**
     * true closes the end drawer and false opens it.
     */
    fun closeDrawer(close: Boolean) {
        if (close) {
            binding.drawerSearch.closeDrawer(GravityCompat.END)
        } else {
            binding.drawerSearch.openDrawer(GravityCompat.END)
        }
    }

    fun navigation(bundle: Bundle){
        binding.navigationSearch.findNavController().navigate(R.id.drawerMainFragment,bundle)
    }


    /**
     * Does nothing when showSpinner is false, so suggestion replies after a chosen keyword do not
     * cover the results.
     */
    private fun showInfoList(list: List<String>) {
        if (showSpinner) {
            submitLayout.root.visibility = View.GONE
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            info_recyclerview.layoutManager = layoutManager
            info_recyclerview.adapter = adapter
            // The listener and layout manager are rebuilt on every call, replacing the previous
            // ones.
            adapter.setListener(object : SearchInfoAdapter.ClickListener {
                override fun clicked(position: Int,name: String) {
                    editText.setText(name)
                    doRequest(name)
                    showSpinner = false
                    // With scores_size 3 and two classic entries, positions 0 to 2 open tab 0 and
                    // positions 3 and 4 open tab 1.
                    if (position>=0&&position<scores_size){
                        viewPager.setCurrentItem(0, false)
                    }else{
                        viewPager.setCurrentItem(1, false)
                    }

                }
            })
            adapter.setList(list)
            info_recyclerview.visibility = View.VISIBLE
            viewSwitcher.visibility = View.GONE
        }

    }

    private fun initTabLayout() {
        val tabs = binding.searchResultTab
        // Two fixed pages: position 0 is the single-score page and any other position the album
        // page.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                if (position == 0) return SearchResultFragment.newInstance("单曲")
                else return SearchResultFragment.newInstance("专辑")
            }

        }
        TabLayoutMediator(
            tabs,
            viewPager,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    if (position == 0) tab.text = "单曲" else tab.text = "专辑"
                }

            }).attach()
        // A limit of 2 keeps both pages alive while switching tabs.
        viewPager.offscreenPageLimit = 2
    }

    /**
     * show search result
     */
    fun doRequest(keyWords: String) {
        // Hides the keyboard and moves the cursor to the end of the text before searching.
        hideSoftInput(editText)
        Selection.setSelection(editText.text, editText.text.toString().length)
        processingSearchResults = true
        val encodedKeyWords = keyWords
        // A repeated keyword is not added again and keeps its old place.
        if (!historyList.contains(encodedKeyWords)) {
            addFlexBox(keyWords)
            historyList.add(encodedKeyWords)
            // Caps history at 10: the list drops its oldest entry at index 0, and the flexbox
            // drops its last child, which is the oldest chip; with 11 entries one is removed from
            // each.
            while (historyList.size > 10) {
                historyList.removeAt(0)
                flexbox.removeViewAt(flexbox.childCount - 1)
            }
        }
        submitLayout.root.visibility = View.GONE
        viewSwitcher.visibility = View.VISIBLE
        info_recyclerview.visibility = View.GONE
        // Moves from the initial view to the results view.
        if (viewSwitcher.currentView == viewSwitcher[0]) {
            viewSwitcher.showNext()
        }
        //搜索结果列表
        val musical = binding.spinnerAttSearch.selectedItemPosition
        // Always asks for the first page of results.
        viewModel.getSearchResult(musical, keyWords,museState, 1)
    }

    override fun onStop() {
        super.onStop()
        // Saves history on every stop so it is restored by the next initView.
        MMKVUtil.get(MMKVType.USER).encode("C_HISTORY", Gson().toJson(historyList))
    }

    private fun addFlexBox(name: String) {//历史记录显示
        val textView = createFlexItemTextView(flexbox)
        textView.text = name
        textView.click {
            editText.setText(name)
            doRequest(name)
            showSpinner = false
        }
        flexbox.addView(textView, 0)
    }

    /**
     * Inflates with the flexbox as parent for its layout params without attaching, because
     * addFlexBox adds it at index 0.
     */
    private fun createFlexItemTextView(fbl: FlexboxLayout) = LayoutInflater.from(fbl.context)
        .inflate(R.layout.flexbox_layout_item, fbl, false) as TextView

    private fun showGuide() {
        // The guide is built each time results are non-empty; the library is given label
        // "GUIDE_SEARCH" and a show count of 1, and guideToast(2) runs when the guide is removed.
        NewbieGuide.with(this)
            .setLabel("GUIDE_SEARCH").setShowCounts(1)
            .addGuidePage(
                GuidePage.newInstance()
                .addHighLight(binding.spinnerAttSearch,
                    HighLight.Shape.ROUND_RECTANGLE).setLayoutRes(R.layout.guide_search_1))
            .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.guide_search_2))
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {
                }
                override fun onRemoved(controller: Controller?) {
                    guideToast(2)
                }
            }).show()
        // Called on every non-empty result, whether or not the guide appears.
        viewModel.postNewTask(2)
    }

    override fun onBackPressed() {
        // Back closes an open end drawer first; otherwise it acts like the cancel button.
        if(findViewById<DrawerLayout>(R.id.drawer_search).isDrawerOpen(GravityCompat.END)){
            findViewById<DrawerLayout>(R.id.drawer_search).closeDrawer(GravityCompat.END)
        }else{
            findViewById<TextView>(R.id.cancel_search).callOnClick()
        }


    }

    override fun closeEndDrawer() {
        // Posted to the UI thread so callers on other threads can close the drawer.
        runOnUiThread{
            findViewById<DrawerLayout>(R.id.drawer_search).closeDrawer(GravityCompat.END)
        }
    }


}
