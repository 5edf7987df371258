/*
 * Hosts the home screen's instrument picker and swaps an embedded navigation host to the screen
 * for the chosen instrument. The selected index comes from MMKV storage when the view is created,
 * and schools are loaded through the activity-scoped HomeViewModel. Each non-empty schoolList
 * emission calls insSwitch, which updates the header, publishes and persists the index, logs an
 * analytics event and navigates. Tapping the header opens a popup listing the other instruments,
 * and picking one runs insSwitch again.
 */
package com.misavex.android.musicscore.ui.home

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.FragmentMySongBinding
import com.misavex.android.musicscore.itf.OnPopupWindowItemClickListener
import com.misavex.android.musicscore.ui.search.SearchActivity
import com.misavex.android.musicscore.util.dip2px
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.view.MusePopupWindow
import com.misavex.android.musicscore.vm.HomeViewModel

class MySongFragment : Fragment(R.layout.fragment_my_song) {
    companion object {
        @JvmStatic
        fun newInstance() = MySongFragment()
    }

    /**
     * Index shared by viewModel.insTitle and viewModel.insIcon; it defaults to 0 when nothing is
     * stored under "SP_HOME_INS".
     */
    var nowInstrument = 0

    val TAG = "MySongFragment"
    private val binding: FragmentMySongBinding by FragmentViewBinding(FragmentMySongBinding::class.java, this)
    internal val viewModel: HomeViewModel by activityViewModels()
    /**
     * Rebuilt on every popup open so it holds only the instruments that are not current, kept in
     * step with listIcon.
     */
    val listMenu: MutableList<String> = mutableListOf()
    val listIcon: MutableList<Drawable> = mutableListOf()

    private val chooseName by lazy { binding.choseDialog.chosenName }
    private val chooseIcon by lazy { binding.choseDialog.chosenIcon }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before initData so the first insSwitch triggered by the observer uses the stored
        // instrument instead of 0.
        nowInstrument = MMKVUtil.get(MMKVType.APP).decodeInt("SP_HOME_INS", 0)
        initView()
        initData()
    }


    override fun onResume() {
        super.onResume()
        xLog.d(TAG, "onResume")
        // Requests school data again when the list is still null or empty, for example after an
        // earlier empty result.
        if (viewModel.schoolList.value.isNullOrEmpty()) {
            viewModel.getSchoolData()
        }
    }

    //初始化视图
    fun initView() {
        binding.mainSearch.click {
            val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(),
                binding.mainSearch,
                "shareSearch").toBundle()
            val intent = Intent(requireActivity(), SearchActivity::class.java)
            startActivity(intent, compat)
        }

        // Icon order must match insTitle, because both lists are read with the same index.
        with(this.viewModel.insIcon) {
            add(ContextCompat.getDrawable(requireContext(), R.drawable.icon_piano)!!)
            add(ContextCompat.getDrawable(requireContext(), R.drawable.icon_violin)!!)
            add(ContextCompat.getDrawable(requireContext(), R.drawable.icon_gita)!!)
            add(ContextCompat.getDrawable(requireContext(), R.drawable.icon_guzheng)!!)
            add(ContextCompat.getDrawable(requireContext(), R.drawable.icon_minyue2)!!)

        }


        binding.choseDialog.root.click {
            listMenu.clear()
            listIcon.clear()
            // With five titles and nowInstrument = 2, the menu gets entries 0, 1, 3 and 4.
            for (i in 0 until viewModel.insTitle.size) {
                if (i != nowInstrument) {
                    listMenu.add(this.viewModel.insTitle[i])
                    listIcon.add(this.viewModel.insIcon[i])
                }
            }

            chooseName.text = viewModel.insTitle[nowInstrument]
            chooseIcon.setImageDrawable(viewModel.insIcon[nowInstrument])
            val context = requireContext()

            val window = MusePopupWindow(context, listMenu, listIcon, 2)
                .doNotNeedCurrentPosition()
                .addPaddingHorizontal(getDp(10).toInt())
                .setOnItemClickListener(object : OnPopupWindowItemClickListener {
                    // position indexes the filtered menu, not insTitle, so the full index is
                    // recovered by matching the title; if titles repeat, the last match wins.
                    override fun onItemSelected(position: Int, title: String) {
                        for (i in viewModel.insTitle.indices) {
                            if (viewModel.insTitle[i] == title) {
                                nowInstrument = i
                                insSwitch()
                                if (viewModel.schoolList.value.isNullOrEmpty()) {
                                    viewModel.getSchoolData()
                                }
                            }
                        }
                    }
                })
            // The width is 154 dp, converted to pixels for the popup.
            window.setWidth(dip2px(context, 154f))
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.back_shape_yellow_23dp
                )
            )

            // The popup drops below the header view, offset 3 dp downward.
            window.showAsDropDown(requireView().findViewById(R.id.chose_dialog),
                0,
                getDp(3).toInt())

        }


    }

    //网络请求数据
    private fun initData() {

        if (viewModel.schoolList.value.isNullOrEmpty()) {
            viewModel.getSchoolData()
        }

        // Bound to viewLifecycleOwner so the observer stops when the view is destroyed; every
        // non-empty emission re-applies the current instrument and navigates again.
        viewModel.schoolList.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                insSwitch()
                binding.homeFragment.isVisible = true
            } else {
                binding.homeFragment.isVisible = false
            }

        }

    }

    /**
     * The order matters because the analytics event reads the chosen name back from the TextView
     * that was set two lines earlier.
     */
    internal fun insSwitch() {
        chooseName.text = viewModel.insTitle[nowInstrument]
        chooseIcon.setImageDrawable(viewModel.insIcon[nowInstrument])
        // postValue delivers on the main thread later, so observers see the new index after this
        // method returns.
        viewModel.currentInstrument.postValue(nowInstrument)
        this.switchFragment(nowInstrument)
        MobclickAgent.onEvent(
            activity,
            "instrument_choose",
            requireView().findViewById<View>(R.id.chose_dialog)
                .findViewById<TextView>(R.id.chosen_name).text.toString()
        )
        // Persisted last so the next onViewCreated restores this selection.
        MMKVUtil.get(MMKVType.APP).encode("SP_HOME_INS", nowInstrument)
    }


    //切换乐器界面
    private fun switchFragment(i: Int) {
        // Looks up the NavController of the nav host inside home_fragment and passes the index
        // under INSTRUMENT_TYPE.
        val navController = Navigation.findNavController(requireActivity(), R.id.home_fragment)
        val bundle = Bundle()
        bundle.putInt("INSTRUMENT_TYPE", i)
        navController.navigate(R.id.instrumentFragment, bundle)

    }
}
