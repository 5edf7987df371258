/*
 * Shows a daily practice check-in screen with a ten-cell grid of check-in days, practice
 * statistics, and a share panel that renders a stats card to a bitmap for WeChat or QQ. Study data
 * arrives over MuseRxBus as a StudyData event and is flattened into the six-slot studyData array;
 * refreshData then redraws the grid, the button and the texts from it. The check-in button opens
 * the share panel only when at least 600 practice seconds are logged and today is not yet checked
 * in. Share attempts write a boolean under the MMKV key play_clock. onResume reports the check-in
 * to the server when that flag is true, and a true play_clock bus event clears it.
 */
package com.misavex.android.musicscore.ui.common

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.FilePath
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.MagicStudyData
import com.misavex.android.musicscore.bean.StudyData
import com.misavex.android.musicscore.databinding.FragmentShareBinding
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.bitmap2File
import com.misavex.android.musicscore.util.convertLayoutToBitmap
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.goSetting
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.T as t
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class ShareFragment : Fragment() {
    private val viewModel: CommonViewModel by activityViewModels()
    private lateinit var binding: FragmentShareBinding
    /**
     * Read once from the VALUE2SHARE argument; a missing bundle or key gives false, which removes
     * the toolbar back icon in initView.
     */
    private val shouldBackToLast by lazy { arguments?.getBoolean("VALUE2SHARE") ?: false }
    /**
     * Null until the first study_record event. Slot [0] is the days checked in, [1] is today's
     * check-in flag (1 done, 0 not yet), [2] and [3] are totals from scores_data_list[3], [4] is
     * practice seconds and [5] is the contrast value from scores_data_list[0].
     */
    private var studyData: IntArray? = null
    /**
     * Built in initView and passed to every getStudyData call, including the retry handler, so it
     * must exist before onViewCreated issues the first request.
     */
    lateinit var studyState: MuseStatus

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentShareBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bus subscriptions are registered first, then initView builds studyState, and only
        // after that can getStudyData run, because it reads the lateinit studyState.
        initData()
        initView()
        viewModel.getStudyData(studyState)
    }

    private fun initData() {
        MuseRxBus.get().subscribe(this, "study_record", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<StudyData>() {
            override fun onReceive(t: StudyData) {
                // Forwards the raw record under practiceData before flattening it for this screen.
                MuseRxBus.get().post("practiceData", t)
                // The casts expect entries 0 and 3 of scores_data_list to be MagicStudyData, so
                // the list needs at least four entries.
                studyData = intArrayOf(t.clock, t.is_clock, (t.scores_data_list[3] as MagicStudyData).total_data.total_length, (t.scores_data_list[3] as MagicStudyData).total_data.scores_nums, (t.scores_data_list[0] as MagicStudyData).total_data.total_length,
                    (t.scores_data_list[0] as MagicStudyData).total_data.contrast)
                refreshData()
            }
        })

        MuseRxBus.get().subscribe(this, "play_clock", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Boolean>() {
            override fun onReceive(t: Boolean) {
                // A false value is ignored.
                if (t) {
                    showTextToast("打卡成功")
                    MobclickAgent.onEvent(requireActivity(), "daily_punch")
                    viewModel.getStudyData(studyState)
                    MuseRxBus.get().post("REFRESH_LOGIN_DATA", 1)
                    binding.shareSegmentFgShare.visibility = View.GONE
                    // Calling playSuccess with its default false clears the stored play_clock
                    // flag, so onResume does not report this check-in again.
                    playSuccess()
                }
            }
        })
    }

    private fun initView() {
        // MuseStatus overlays the layout_share container; tapping its network-error state shows
        // loading and repeats the request.
        studyState = MuseStatus.Builder(requireView().findViewById<ConstraintLayout>(R.id.layout_share)).setNetErrorClickListener {
            studyState.showLoading()
            viewModel.getStudyData(studyState)
        }.setAlertMsg(ViewType.NET_ERROR, R.string.tap_retry).build().also {
            it.showLoading()
        }
        binding.recyclerViewFgShare.apply {
            (layoutManager as GridLayoutManager).apply {
                // Six columns with span size 1 put the ten cells on two rows, positions 0-5 and
                // 6-9.
                spanCount = 6
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = 1
                }
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    val h = getDp(22f).toInt()
                    val w = getDp(9f).toInt()
                    // Position 0 matches neither branch because 0 % 12 and 0 % 6 are both 0, so it
                    // gets 3w/4h insets. Positions 1, 2 and 9 fall into position % 6 in 1..4 and
                    // get doubled insets, and positions 3 to 8 get single insets.
                    when {
                        position % 12 in 3..8 -> outRect.set(w, h, w, h)
                        position % 6 in 1..4 -> outRect.set(w * 2, h * 2, w * 2, h * 2)
                        else -> outRect.set(w * 3, h * 4, w * 3, h * 4)
                    }
                }
            })
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    // Each cell is a TextView built in code, wrapped in an empty anonymous view
                    // holder.
                    return object : RecyclerView.ViewHolder(TextView(requireActivity()).apply {
                        background = ContextCompat.getDrawable(requireActivity(), R.drawable.bgd_radius_8dp)?.apply {
                            setTint(Color.parseColor("#ffda93"))
                        }
                        getDp(2f).toInt().let { setPaddingRelative(it * 3, it * 4, it * 3, it * 4) }
                        textSize = 16f
                        ContextCompat.getColor(requireActivity(), R.color.colorAccent).let { setTextColor(it) }
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).let { layoutParams = it }
                    }) {}
                }

                override fun getItemCount(): Int {
                    // Fixed at ten cells whatever studyData holds.
                    return 10
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as TextView).apply {
                        studyData?.let {
                            // Cells before the checked-in count show as done. With it[0] = 3,
                            // positions 0 to 2 read have_clocked and position 3 reads day 4 at 30%
                            // opacity.
                            if (position >= it[0]) {
                                text = getString(R.string.num_day, position + 1)
                                alpha = .3f
                            } else {
                                text = getString(R.string.have_clocked)
                                alpha = 1f
                            }
                        } ?: let {
                            text = getString(R.string.have_clocked)
                            alpha = 1f
                        }
                        // The tenth cell puts its tenth-day icon at the end with bottom-aligned
                        // text; the others put the red-pocket icon above centred text.
                        if (position == 9) {
                            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_clock_tenth_day, 0)
                        } else {
                            gravity = Gravity.CENTER
                            setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_clock_red_pocket, 0, 0)
                        }
                    }
                }


            }
        }
        binding.btnFgShare.click {
            // A null studyData, before the first record arrives, only shows an error toast.
            studyData?.let {
                // Below 600 practice seconds a toast refuses the check-in; otherwise it[1] decides
                // between opening the share overlay and a toast saying today is done.
                if (it[4] < 600)
                    showTextToast("练习时间到10分钟再来打卡哦～")
                else {
                    if (it[1] == 0) {
                        binding.shareSegmentFgShare.visibility = View.VISIBLE
                        // Raised above the overlay so the close image stays on top of it.
                        binding.closeShareImage.bringToFront()
                        binding.shareSegmentFgShare.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.default_scrim))
                    } else
                        showTextToast("今日已打卡")
                }
            } ?: showTextToast("未知错误")
        }
        // Without the VALUE2SHARE argument the back icon is removed; with it, the icon navigates
        // up.
        if (!shouldBackToLast)
            requireView().findViewById<Toolbar>(R.id.tool_bar_share).navigationIcon = null
        else
            requireView().findViewById<Toolbar>(R.id.tool_bar_share).setNavigationOnClickListener { Navigation.findNavController(requireView().findViewById<Toolbar>(R.id.tool_bar_share)).navigateUp() }

        // Set after the branch above, so this is the listener the toolbar keeps.
        binding.toolBarShare.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.closeShareImage.click {
            binding.shareSegmentFgShare.visibility = View.GONE
        }

        binding.bottomShareInclude.apply {
            titleViewShareDialog.visibility = View.VISIBLE
            includeShareQq.click {
                shareToQQ()
            }
            includeShareWechat.click {
                // The layout is rendered to a bitmap on the main thread, and the share runs on
                // the main thread.
                Observable.create<Bitmap> {
                    it.onNext(convertLayoutToBitmap(requireView().findViewById<View>(R.id.content_fg_share)))
                }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The boolean from shareBitmap2WeChat becomes the play_clock flag, which
                        // is read at the next onResume.
                        playSuccess(WeChatUtil.shareBitmap2WeChat(false, it))
                    }, {})
            }
            includeShareWechatFriend.click {
                Observable.create<Bitmap> {
                    it.onNext(convertLayoutToBitmap(requireView().findViewById<View>(R.id.content_fg_share)))
                }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Same as the previous handler, but passes true instead of false to
                        // shareBitmap2WeChat.
                        playSuccess(WeChatUtil.shareBitmap2WeChat(true, it))
                    }, {})
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A share attempt left the flag set, so the check-in is reported to the server.
        if (MMKVUtil[MMKVType.USER].decodeBoolean("play_clock", false))
            viewModel.reportClock2Server()
    }

    private fun playSuccess(b: Boolean = false) {
        // Stored in the USER MMKV store; the default false clears the flag.
        MMKVUtil[MMKVType.USER].encode("play_clock", b)
    }

    fun refreshData() {
        // The cells rebind from the new studyData; nothing below runs while it is null.
        binding.recyclerViewFgShare.adapter?.notifyDataSetChanged()
        studyData?.let {
            requireView().findViewById<TextView>(R.id.title_fg_share).text = getString(R.string.u_are_clocked_this_days, it[0])
            // Under 600 seconds the button is dimmed and shows the minutes left, with practised
            // minutes rounded down. For example, 250 seconds gives 250 / 60 = 4, so 6 minutes
            // remain.
            if (it[4] < 600) {
                requireView().findViewById<Button>(R.id.btn_fg_share).alpha = .3f
                requireView().findViewById<Button>(R.id.btn_fg_share).text = getString(R.string.clocked_today_remain, 10 - it[4] / 60)
            } else {
                // With enough practice, it[1] == 1 dims the button and labels today as done;
                // otherwise it reads clock_now at full opacity.
                requireView().findViewById<Button>(R.id.btn_fg_share).alpha = if (it[1] == 1) .3f else 1f
                requireView().findViewById<Button>(R.id.btn_fg_share).text = if (it[1] == 1) getString(R.string.clocked_today) else getString(R.string.clock_now)
            }
            requireView().findViewById<TextView>(R.id.data_day_fg_share).text = it[2].toString()
            requireView().findViewById<TextView>(R.id.data_count_fg_share).text = it[3].toString()
            // A non-zero time never shows 0 minutes: 0 gives 0, 45 seconds gives 1 and 125 seconds
            // gives 2.
            requireView().findViewById<TextView>(R.id.data_length_fg_share).text = (if (it[4] == 0) 0 else if (it[4] < 60) 1 else it[4] / 60).toString()
            val ssb = SpannableStringBuilder(getString(R.string.exe_range, it[5]))
            // Colours the formatted exe_range text from index 5 up to the digit count plus 6. For
            // it[5] = 85 that covers indices 5 to 7, with 8 exclusive. This expects the number to
            // start at index 5 of that string.
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.colorAccent)), 5, it[5].toString().length + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.surpassFgShare.text = ssb
            // The share card mirrors the on-screen stats, and it is the view later rendered to a
            // bitmap for sharing.
            Glide.with(this).load(MuseSpUtil.userImage).placeholder(R.drawable.ic_logo).centerCrop().into(binding.contentFgShare.avatarViewShare)
            binding.contentFgShare.apply {
                nameViewShare.text = MuseSpUtil.userName
                tagViewShare.text = getString(R.string.exe_range, it[5])
                dataDayViewShare.text = it[2].toString()
                dataCountViewShare.text = it[3].toString()
                // Copied from the text set above, so both show the same rounded minutes.
                dataLengthViewShare.text = binding.dataLengthFgShare.text
                with(this.root) {
                    // Sets the card's pivot to the horizontal centre of layout_share at toolbar
                    // height. Until layout_share is measured, its width reads 0.
                    pivotX = requireView().findViewById<ConstraintLayout>(R.id.layout_share).width / 2f
                    pivotY = this@ShareFragment.resources.getDimension(R.dimen.toolBarHeight)
                }
            }
        }
    }

    private fun shareToQQ() {
        // Returns with a toast before any permission request when QQ is not installed.
        if (!t.isQQInstalled(activity)) {
            showTextToast(R.string.qq_is_not_install)
            return
        }
        // The permission result arrives asynchronously. On grant the card is saved and shared; on
        // denial goSetting sends the user toward the settings screen with an explanation.
        RxPermissions(requireActivity())
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    // The file name uses the current time in milliseconds, so each share writes a
                    // new file.
                    val file = File(FilePath.getExternalPicturesPath("好多曲谱"), "${System.currentTimeMillis()}.Jpeg")
                    // Sharing happens only if the bitmap was written, and the play_clock flag is
                    // set to true before the QQ call.
                    if (bitmap2File(file, convertLayoutToBitmap(requireView().findViewById<View>(R.id.content_fg_share)))) {
                        playSuccess(true)
                        // Image share request for the QQ SDK
                        val params = Bundle().apply {
                            putInt("req_type", 5)
                            putString("imageLocalUrl", file.absolutePath)
                            putInt("cflag", 2)
                        }
                        t.shareToQQ(requireActivity(), params, object : IUiListener {
                            override fun onCancel() {
                            }

                            override fun onComplete(p0: Any?) {
                            }

                            override fun onError(p0: UiError?) {
                            }

                            override fun onWarning(p0: Int) {
                            }
                        })
                    }
                } else
                    goSetting(requireContext(), "好多曲谱需要使用存储空间权限用来保存曲谱，请您去设置界面打开此权限")
            }
    }
}
