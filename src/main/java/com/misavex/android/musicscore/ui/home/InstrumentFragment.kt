/*
 * Shows one instrument's score categories as swipeable pages under a tab strip. The instrument
 * number from the arguments picks a title, and once the activity-scoped view model delivers the
 * school lists, the entry with that title supplies the schools and starts a network request for
 * hot categories. A successful non-empty answer builds the tabs and a pager adapter: a home page,
 * an optional school page whose tab opens a popup for picking a school, then one page per hot
 * category. Tab taps and page swipes drive each other, and the chosen title and page index are
 * written back to the shared view model.
 */
package com.misavex.android.musicscore.ui.home

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.google.android.material.tabs.TabLayout
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.HotList
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.databinding.FragmentInstrumentBinding
import com.misavex.android.musicscore.itf.OnPopupWindowItemClickListener
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.view.MusePopupWindow
import com.misavex.android.musicscore.vm.HomeViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InstrumentFragment : Fragment(R.layout.fragment_instrument) {
    val TAG: String = "InstrumentFragment"
    private val viewModel by activityViewModels<HomeViewModel>()
    private val binding: FragmentInstrumentBinding by FragmentViewBinding(FragmentInstrumentBinding::class.java, this)
    var schoolList: MutableList<String> = ArrayList()
    var hotList: List<HotList> = ArrayList()
    /**
     * Stays null until the arguments are read; the adapter and listeners unwrap it with !!, so
     * they rely on the arguments having been present.
     */
    var insType: Int? = null
    var insTitle: String = ""
    val viewPager: ViewPager2
        get() = binding.tabViewpager
    val tab: TabLayout
        get() = binding.tabTab
    lateinit var popupMenu: MusePopupWindow
    /**
     * Wraps the pager so that it can show either the pager content or an empty state, depending on
     * the hot-list result.
     */
    var museState: MuseStatus? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before anything else so that getHotList can switch between content and empty state
        // as soon as a response arrives.
        museState =
            MuseStatus.Builder(binding.tabViewpager)
                .build()
        // Without arguments nothing is observed, so the tabs and pages are never built.
        arguments?.let {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without this key is
            // treated as type 0.
            insType = it.getInt("INSTRUMENT_TYPE")
            // Numbers outside 0 to 4 keep the current title, which is initially empty; only a
            // school entry whose ins is also empty would then match.
            insTitle = when (insType) {
                0 -> "钢琴"
                1 -> "小提琴"
                2 -> "吉他"
                3 -> "古筝"
                4 -> "民乐戏曲"
                else -> insTitle
            }
            // Runs again on every new school-list value. Each matching entry replaces schoolList
            // and triggers a fresh hot-list request, which rebuilds the tabs.
            viewModel.schoolList.observe(viewLifecycleOwner) { it ->
                it.forEach {
                    if (it.ins == insTitle) {
                        schoolList = it.school as MutableList<String>
                        getHotList(insTitle)
                    }
                }
            }
        }
    }

    private fun initViewPager() {
        val labels: MutableList<String> = mutableListOf()
        // Clears the old tabs first because this method runs again after every successful hot-list
        // response.
        tab.removeAllTabs()
        val tabItemH: TabLayout.Tab = tab.newTab().setCustomView(createTabIcon("首页", null, 0))
        labels.add("首页")
        tab.addTab(tabItemH)
        // The school tab is added only when schools exist, and it always shows the first school
        // name. This is why page 1 is either the school page or the first hot category.
        if (schoolList.size != 0) {
            val iconID = ContextCompat.getDrawable(requireContext(), R.drawable.ic_spinner)
            val tabItem: TabLayout.Tab = tab.newTab()
                .setCustomView(createTabIcon(schoolList[0], iconID, 0))
            labels.add(schoolList[0])

            tab.addTab(tabItem)
        }
        for (index in hotList.indices) {
            val tabItem: TabLayout.Tab = tab.newTab()
                .setCustomView(createTabIcon(hotList[index].name, null, hotList[index].hot))

            tab.addTab(tabItem)
            labels.add(hotList[index].name)
        }
        // Labels are captured by this adapter, so the page count matches the tabs just added. For
        // example, one home tab, one school tab and three hot tabs give five pages.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return labels.size
            }

            override fun createFragment(position: Int): Fragment {
                val str = when (position) {
                    0 -> {
                        "首页"
                    }
                    // When schools exist, page 1 gets a fixed label instead of the school name.
                    // When there are no schools, page 1 is simply the first hot category.
                    1 -> {
                        if (schoolList.size != 0) {
                            "学院"
                        } else {
                            labels[position]
                        }
                    }
                    else -> {
                        labels[position]
                    }
                }

                return if (position == 0) HomeFirstFragment.newInstance() else
                    ItemFragment.newInstance(
                        insType!!,
                        str
                    )
            }
        }
        // Only called with a non-empty hot list, so there are at least two labels and the limit is
        // at least 1. For example, five labels give 5 / 2 = 2.
        viewPager.offscreenPageLimit = labels.size / 2

        // Removing before adding keeps repeated rebuilds from registering the same callback or
        // listener twice.
        viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
        tab.removeOnTabSelectedListener(onTabSelectedListener)
        tab.addOnTabSelectedListener(onTabSelectedListener)

        // 设置第一个 tab 默认被选中
       val view0 = tab[0].findViewById<TextView>(R.id.tabtext)
        if (view0 != null) {
            view0.setTextColor(requireActivity().getColor(R.color.red_600))
        }
        // The popup lists the same schoolList shown on the school tab. Picking an item renames
        // that tab, stores the title for this instrument and posts page 1.
        popupMenu = MusePopupWindow(requireContext(), schoolList, 1)
            .doNotNeedCurrentPosition()
            .addPaddingHorizontal(16.getDp().toInt())
            .setOnItemClickListener(object : OnPopupWindowItemClickListener {
                override fun onItemSelected(position: Int, title: String) {
                    val tabschoolText =
                        tab.findViewById<TextView>(R.id.schoolTabtext)
                    if (tabschoolText != null) {
                        tabschoolText.text = title
                    }
                    viewModel.current_title[insType!!] = title

                    viewModel.tabPosition.postValue(1)
                }
            })
        popupMenu.textGravity = Gravity.CENTER
        popupMenu.setWidth(200.getDp().toInt())
        popupMenu.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.slice_pop_frame
            )
        )

        val custom1: LinearLayout? = requireView().findViewById(R.id.layout_spinner)
        // Does nothing unless the spinner icon is visible. Otherwise it moves to page 1, refreshes
        // the adapter and drops the popup below the icon, with offsets given in dp.
        custom1?.click {
            if (custom1.findViewById<ImageView>(R.id.tab_spinner).visibility == VISIBLE) {
                viewPager.setCurrentItem(1)
                viewPager.adapter?.notifyDataSetChanged()

                popupMenu.showAsDropDown(
                    requireView().findViewById<ImageView>(R.id.tab_spinner),
                    -163.getDp().toInt(), 10.getDp().toInt()
                )

            }
        }
    }

    /**
     * The drawable is only used as a switch between layouts and is never set on a view. A non-null
     * drawable gives the school layout; null gives the plain layout with a hot badge.
     */
    private fun createTabIcon(name: String, iconID: Drawable?, isHot: Int): View {
        if (iconID != null) {
            val view: View =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.tablayout_item, null)
            val schoolText = view.findViewById<TextView>(R.id.schoolTabtext)
            schoolText.text = name
            schoolText.gravity = Gravity.CENTER
            return view
        } else {
            val view: View =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.tablayout_item2, null)
            view.findViewById<TextView>(R.id.tabtext).text = name
            val hotshow = view.findViewById<TextView>(R.id.tab_hot)
            // The badge shows only when isHot is exactly 1; for example, a value of 2 hides it.
            hotshow.visibility = if (isHot == 1) VISIBLE else GONE
            return view
        }
    }

    /**
     * Highlights the chosen tab's text in either layout, moves the pager to the same index and
     * records that tab's title under insType in the view model.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                val tabText = it.view.findViewById<TextView>(R.id.tabtext)
                if (tabText != null) {
                    tabText.setTextColor(requireContext().getColor(R.color.red_600))
                }
                val tabschoolText =
                    it.view.findViewById<TextView>(R.id.schoolTabtext)
                if (tabschoolText != null) {
                    tabschoolText.setTextColor(requireContext().getColor(R.color.red_600))
                }

                // Keeps the index of the last tab chosen.
                viewpagerPosition = it.position
                // Calling this from a swipe-triggered selection targets the current page, so the
                // tab and page updates do not loop.
                viewPager.setCurrentItem(it.position, true)
            }
            // Plain tabs carry tabtext and the school tab carries schoolTabtext, so whichever one
            // exists supplies the stored title.
            if (tab?.customView!!.findViewById<TextView>(R.id.tabtext) != null) {
                viewModel.current_title[insType!!] =
                    tab!!.customView!!.findViewById<TextView>(R.id.tabtext)?.text.toString()
            } else {
                viewModel.current_title[insType!!] =
                    tab!!.customView!!.findViewById<TextView>(R.id.schoolTabtext)?.text.toString()
            }
        }

        // Restores the default colour on both possible text views, whichever layout the tab uses.
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.let {
                val tabText = it.view.findViewById<TextView>(R.id.tabtext)
                if (tabText != null) {
                    tabText.setTextColor(requireContext().getColor(R.color.moren))
                }
                val tabschoolText =
                    it.view.findViewById<TextView>(R.id.schoolTabtext)
                if (tabschoolText != null) {
                    tabschoolText.setTextColor(requireContext().getColor(R.color.moren))
                }
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            // 如果重复点击 tab 应该处理的逻辑
        }
    }

    private val onPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // 如果页面滑动，改变 tabLayout.select 的位置
            override fun onPageSelected(position: Int) {
                // Selecting the tab runs onTabSelected, which is how a swipe also updates
                // highlight colours and the stored title.
                tab.selectTab(tab.getTabAt(position))

                // Publishes the page index through the shared view model; the popup posts 1 the
                // same way.
                viewModel.tabPosition.postValue(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // 页面滚动的时候处理的逻辑
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // 页面滚动中的逻辑
            }
        }

    private var viewpagerPosition = 0

    companion object {
        @JvmStatic
        fun newInstance(): InstrumentFragment = InstrumentFragment()
    }

    private fun getHotList(ins: String) {
        // Retrofit's enqueue runs the request off the main thread and calls back later, by which
        // time this fragment's view may already be gone.
        RetrofitFactory.API.getHotList(ins).enqueue(object : Callback<ResultBean<List<HotList>>> {
            override fun onResponse(
                call: Call<ResultBean<List<HotList>>>,
                response: Response<ResultBean<List<HotList>>>
            ) {
                if (view == null) return // replaced by a newer instrument page before the answer came
                response.body()?.let {
                    // A missing body or any code other than 200 changes nothing, so the previous
                    // state stays on screen.
                    if (it.code == 200) {
                        hotList = it.data
                        // The list is posted to the view model even when it is empty, before the
                        // content-or-empty decision.
                        viewModel.hotList.postValue(hotList)
                        if (hotList.size != 0) {
                            museState?.showContent()
                            initViewPager()
                        } else {
                            museState?.showEmpty()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<List<HotList>>>, t: Throwable) {
                xLog.e("-------onFailure", "$t")
                // A network failure only logs and shows the empty state; the existing tabs are
                // left as they were.
                museState?.showEmpty()
            }
        })
    }

}
