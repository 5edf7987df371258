/*
 * Shows the signed-in user's study summary (score count, exercise count, a length figure and a
 * clock-in state) above a two-page pager with matching tabs. Numbers and button state change only
 * when a "study_record" event arrives on MuseRxBus. refreshData, run on every resume and on a
 * "REFRESH_STUDY_DATA" event, either asks the shared CommonViewModel for data or, when signed out,
 * fills the header with "- -" placeholders. Tab selection and pager paging drive each other
 * through two listeners. The app bar's collapse state switches the tab strip's elevation and
 * background.
 */
package com.misavex.android.musicscore.ui.list

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.StudyData
import com.misavex.android.musicscore.databinding.FragmentListBinding
import com.misavex.android.musicscore.itf.RequestOpenDrawer
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.view.AppBarStateChangeListener
import com.misavex.android.musicscore.view.MuseTimeClock
import com.misavex.android.musicscore.vm.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class ListFragment : Fragment(R.layout.fragment_list) {


    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * pending requests.
     */
    private val viewModel: CommonViewModel by activityViewModels()
    private val TAG = "ListFragment"
    private val binding: FragmentListBinding by FragmentViewBinding(FragmentListBinding::class.java, this)


    /**
     * Latest summary shown in the header, replaced by each "study_record" event and reset by
     * emptyClockData to this same placeholder value.
     */
    private var studyData = StudyData(clock = -1, is_clock = 0, scores_data_list = arrayListOf())

    companion object {
        @JvmStatic
        fun newInstance() =
            ListFragment()
    }

    override fun onResume() {
        super.onResume()
        xLog.d(TAG, "onResume")
        // Runs on every resume, so returning to this screen re-requests data or clears the header
        // if the user has signed out.
        refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserver()
    }

    private fun initObserver() {
        MuseRxBus.get().subscribe(this, "study_record", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<StudyData>() {
                @SuppressLint("RestrictedApi", "UseCompatLoadingForDrawables")
                override fun onReceive(t: StudyData) {
                    studyData = t
                    // Totals are read only from the first entry of scores_data_list.
                    val totalData = studyData.scores_data_list[0].total_data
                    val time = totalData.total_length
                    requireView().findViewById<TextView>(R.id.data_count_score).text =
                        totalData.scores_nums.toString()
                    requireView().findViewById<TextView>(R.id.data_count_exercise).text =
                        totalData.total_nums.toString()
                    requireView().findViewById<TextView>(R.id.data_count_length).text =
                        if (time == 0) {
                            "0"
                        } else if (time < 60) {
                            "1"
                        } else {
                            (time / 60).toString()
                        }

                    // 修改按钮状态
                    if (studyData.is_clock == 0) {
                        requireView().findViewById<Button>(R.id.clock_fg_list).alpha = 1f
                        requireView().findViewById<Button>(R.id.clock_fg_list).text =
                            getString(R.string.clock)
                        requireView().findViewById<TextView>(R.id.clock_tip_fg_list).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<Button>(R.id.clock_fg_list).alpha = 0.3f
                        requireView().findViewById<Button>(R.id.clock_fg_list).text =
                            getString(R.string.have_clocked)
                        requireView().findViewById<TextView>(R.id.clock_tip_fg_list).visibility =
                            View.GONE
                    }
                    // 修改进度条
                    if (time != requireView().findViewById<MuseTimeClock>(R.id.muse_clock_fg_list).progress) {
                        // Animates through the view's "progress" property from the current value
                        // to the new one over 1000 ms. It runs only when the value changes, so a
                        // repeated event with the same data does not restart the animation.
                        ObjectAnimator.ofInt(
                            requireView().findViewById<MuseTimeClock>(R.id.muse_clock_fg_list),
                            "progress",
                            requireView().findViewById<MuseTimeClock>(R.id.muse_clock_fg_list).progress,
                            time
                        ).setDuration(1000).start()
                    }
                }

            })
        // Any Boolean posted under this key triggers a refresh; the payload itself is ignored.
        MuseRxBus.get().subscribe(this, "REFRESH_STUDY_DATA", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(t: Boolean) {
                    refreshData()
                }
            })
    }

    private fun initView() {
        initViewPager()
        binding.includeListAppbar.moreExerciseList.click {
            listener.showSettingFragment(R.id.myStudyFragment, true)
        }
        // Opens the share screen whether or not the user has clocked in, since the clocked-in
        // state only dims the button and changes its text.
        binding.includeListAppbar.clockFgList.click {
            listener.showSettingFragment(R.id.shareFragment, true)
        }
        binding.includeListAppbar.alertToShare.click {
            listener.showSettingFragment(R.id.marketingFragment, true)
        }
        binding.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {

                xLog.d(TAG, "STATE:" + state!!.name)
                // Expanded and intermediate states look the same; only a fully collapsed bar lifts
                // the tab strip with 3dp of elevation on a white background.
                if (state == State.EXPANDED) {
                    // 展开状态
                    binding.listTablayout.elevation = 0.getDp()
                    binding.listTablayout.background = resources.getDrawable(R.color.moren_back4)
                } else if (state == State.COLLAPSED) {
                    // 折叠状态
                    binding.listTablayout.elevation = 3.getDp()
                    binding.listTablayout.background = resources.getDrawable(R.color.white)
                } else {
                    // 中间状态
                    binding.listTablayout.elevation = 0.getDp()
                    binding.listTablayout.background = resources.getDrawable(R.color.moren_back4)
                }

            }

        })

    }

    /**
     * Starts the view model requests only. The header changes later, when a "study_record" event
     * reaches the observer set up in initObserver.
     */
    fun refreshData() {
        if (!isLogin()) {
            emptyClockData()
        } else {
            viewModel.getStudyData()
            viewModel.getCreatingMuseList()
        }

    }

    /**
     * Puts the header back into its signed-out look, matching the not-yet-clocked button state
     * used when is_clock is 0.
     */
    private fun emptyClockData() {
        studyData = StudyData(clock = -1, is_clock = 0, scores_data_list = arrayListOf())
        requireView().findViewById<TextView>(R.id.data_count_score).text = "- -"
        requireView().findViewById<TextView>(R.id.data_count_exercise).text = "- -"
        requireView().findViewById<TextView>(R.id.data_count_length).text = "- -"
        requireView().findViewById<MuseTimeClock>(R.id.muse_clock_fg_list).progress = 0
        requireView().findViewById<TextView>(R.id.clock_tip_fg_list).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.clock_fg_list).alpha = 1f
        requireView().findViewById<Button>(R.id.clock_fg_list).text = getString(R.string.clock)
    }


    private val viewPager: ViewPager2
        get() = binding.listViewpager
    private val tabLayout: TabLayout
        get() = binding.listTablayout
    private fun initViewPager() {

        // Position 0 builds the collection page; every other position builds the upload page.
        viewPager.adapter = object : FragmentStateAdapter(this@ListFragment) {
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) {
                    ItemCollectionFragment()
                } else {
                    ItemUploadFragment()
                }
            }

            override fun getItemCount(): Int {
                return 2
            }
        }
        viewPager.offscreenPageLimit = 2     // 和TAB数量一致，达到数据动态加载时切换流畅效果

        // Tabs are added before the selection listener is registered, so the first tab is
        // auto-selected without onTabSelected firing. That is why its text is coloured by hand
        // below.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabIcon("我的收藏", false)))
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabIcon("我的上传", true)))
        // get() from androidx.core.view returns the TabLayout's child at index 0, and findViewById
        // then returns the first "tabtext" match among its descendants, which is the first tab's
        // label.
        tabLayout[0].setPadding(20.getDp().toInt(), 0, 20.getDp().toInt(), 0)
        tabLayout[0].findViewById<TextView>(R.id.tabtext)
            ?.setTextColor(requireActivity().getColor(R.color.red_600))
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    /**
     * Colours the selected tab's text and scrolls the pager to it. onPageSelected then selects the
     * same tab again, which lands in the empty onTabReselected, so the two listeners do not loop.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                tab.view.findViewById<TextView>(R.id.tabtext)
                    ?.setTextColor(context!!.getColor(R.color.red_600))
                viewPager.setCurrentItem(it.position, true)   //用来切换显示的内容
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.let {
                tab.view.findViewById<TextView>(R.id.tabtext)
                    ?.setTextColor(context!!.getColor(R.color.font_6_color))
            }
        }

        override fun onTabReselected(p0: TabLayout.Tab?) {
        }
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Moves the tab indicator in step with a finger drag, for example halfway between
            // pages at positionOffset 0.5.
            tabLayout.setScrollPosition(position, positionOffset, true, true)   //viewpager滑动时候头部移动
        }

        // Keeps the selected tab in sync when the page changes by swipe.
        override fun onPageSelected(position: Int) {
            tabLayout.selectTab(tabLayout.getTabAt(position))
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    // tab自定义view
    private fun tabIcon(name: String, isHot: Boolean): View {
        // Inflated with no parent, so the item layout's root layout params are not applied; the
        // TabLayout sizes the custom view itself.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.tablayout_item3, null)
        view.findViewById<TextView>(R.id.tabtext).text = name
        view.findViewById<TextView>(R.id.tab_hot).apply {
            "奖励".also { text = it }
            // Shows the badge only when isHot is true, which initViewPager passes only for the
            // second tab.
            visibility = if (isHot) View.VISIBLE else View.GONE
        }
        return view
    }

    /**
     * Resolved on first use by casting the host context. The host must implement
     * RequestOpenDrawer, or the first button click throws ClassCastException.
     */
    private val listener: RequestOpenDrawer by lazy { context as RequestOpenDrawer }


}
