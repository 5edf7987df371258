/*
 * Shows the user's clock-in progress and study totals, and lets them share a captured image of the
 * summary card to WeChat, WeChat Moments or QQ, or open a code image built from those figures.
 * onViewCreated builds the views, starts loading through the presenter and listens on the event
 * bus. A study_recordshare event packs the StudyData into the six-int shareData array, and
 * refreshUi paints every view from it. Each share path sets the U_HAS_CLOCKED preference to true.
 * When the fragment next resumes with that flag set, it clears the flag and reloads.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.zxing.EncodeHintType
import com.jakewharton.rxbinding3.view.clicks
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.MagicStudyData
import com.misavex.android.musicscore.bean.StudyData
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.presenter.SharePresenter
import com.misavex.android.musicscore.util.AccountUtil.AccountHolder
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.state.ListStateManager
import com.misavex.android.musicscore.util.state.StateType
import com.misavex.android.musicscore.util.bus.EventBus
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_share.*
import kotlinx.android.synthetic.main.fragment_share.view.*
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * 分享页面
 */
class ShareFragment : BaseFragment<SharePresenter>() {
    
    /**
     * Path of the JPEG that shareToQq writes, under the external cache dir; it is assigned in
     * onViewCreated before initViews wires the QQ button.
     */
    private lateinit var shareImagePath: String
    /**
     * Created in initViews. The retry handler and every presenter.load call pass it, so no load
     * may start before initViews runs.
     */
    lateinit var studyState: ListStateManager
    /**
     * Null until the first study_recordshare event. Layout: [0] clock count, [1] is_clock (1 means
     * clocked today), [2] total length and [3] score count from scores_data_list[3], [4] total
     * length and [5] contrast from scores_data_list[0].
     */
    var shareData: IntArray? = null
    private var shareMode = false
    
    @SuppressLint("CheckResult", "ClickableViewAccessibility")
    private fun initViews() {
        // 设置状态
        val builder = ListStateManager.Builder(layout_share)
        // Retry shows loading again and re-runs the same load used on first display.
        builder.setOnRetryClickListener {
            studyState.startLoading()
            presenter.load(studyState)
        }
        builder.setStateText(StateType.NET_ERROR, R.string.tap_retry)
        studyState = builder.build()
        // 设置 recycler view
        val recyclerView = recycler_view_fg_share
        (recyclerView.layoutManager as GridLayoutManager).run {
            // Six spans per row, while ShareSpanSizeLookup gives items 0–8 one span and item 9
            // three spans. Row one holds items 0–5; row two holds 6–8 plus the wide item 9.
            spanCount = 3 * 2
            spanSizeLookup = ShareSpanSizeLookup()
        }
        recycler_view_fg_share.addItemDecoration(ShareItemDecoration())
        // Always ten cells; their text depends only on shareData[0], not on a backing list.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 10
            
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val textView = holder.itemView as TextView
                
                // With no data yet, every cell reads have_clocked. Otherwise cells before
                // shareData[0] read have_clocked at full alpha and the rest show their day number
                // dimmed. For example, shareData[0] = 3 leaves cells 0–2 clocked and labels cells
                // 3–9 as day 4 to day 10 at alpha 0.3.
                textView.alpha = if (shareData == null) {
                    textView.text = getString(R.string.have_clocked)
                    1f
                } else {
                    if (position >= shareData!![0]) {
                        textView.text = getString(R.string.num_day, position + 1)
                        0.3f
                    } else {
                        textView.text = getString(R.string.have_clocked)
                        1f
                    }
                }
                
                // The wide last cell puts its drawable at the end and its text at the bottom; the
                // others put the drawable above centred text. Both branches set gravity and
                // drawables because holders are reused across positions.
                if (position == 9) {
                    textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0,
                        R.drawable.ic_clock_tenth_day, 0
                    )
                } else {
                    textView.gravity = Gravity.CENTER
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.drawable.ic_clock_red_pocket, 0, 0
                    )
                }
            }
            
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val textView = TextView(requireActivity())
                
                val drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.bgd_radius_8dp)
                drawable?.setTint(Color.parseColor("#ffda93"))
                textView.background = drawable
                
                // One 2dp step gives 6dp horizontal and 8dp vertical padding.
                AppUtils.dpToPx(2f).toInt().let {
                    textView.setPaddingRelative(3 * it, 4 * it, 3 * it, 4 * it)
                }
                
                textView.textSize = 16f
                textView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
                textView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                return ShareTextHolder(textView)
            }
        }
        
        // 立即打卡
        btn_fg_share.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Checks run in order. No data gives a generic error, and a value under 600 in
                    // shareData[4] gives the time-restriction toast. An is_clock of 0 opens the
                    // share panel over a scrim, and anything else reports already clocked today.
                    when {
                        shareData == null -> AppUtils.showToast(R.string.unknown_error)
                        shareData!![4] < 10 * 60 -> AppUtils.showToast(R.string.clocked_time_restrict)
                        shareData!![1] == 0 -> {
                            share_segment_fg_share.visibility = View.VISIBLE
                            share_segment_fg_share.setBackgroundColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.default_scrim
                                )
                            )
                        }
                        else -> AppUtils.showToast(R.string.clocked_today)
                    }
                }
        
        // Touch-down coordinates, kept across the events of one gesture by the listener below.
        var startX = 0f
        var startY = 0f
        
        // 触碰其他地方消失
        (content_fg_share.parent as ScrollView).setOnTouchListener { _, event: MotionEvent ->
            val dX: Float
            val dY: Float
            // A down/up pair that moves less than the touch slop on both axes counts as a tap and
            // returns the view to the plain share state; drags change nothing. Every event still
            // goes to the ScrollView's own onTouchEvent, whose result is returned, so scrolling
            // keeps working.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    dX = abs(startX - event.x)
                    if (dX < ViewConfiguration.get(requireActivity()).scaledTouchSlop) {
                        dY = abs(startY - event.y)
                        if (dY < ViewConfiguration.get(requireActivity()).scaledTouchSlop) {
                            group_view_code.visibility = View.GONE
                            group_view_share.visibility = View.VISIBLE
                            share_segment_fg_share.visibility = View.GONE
                        }
                    }
                }
            }
            (content_fg_share.parent as ScrollView).onTouchEvent(event)
        }
        
        // Card clicks only reach ContentClickConsumer, at most once per 200 ms.
        content_fg_share.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(ContentClickConsumer)
        
        // Only a true VALUE2SHARE argument keeps the toolbar's navigation icon and makes it
        // navigate up; otherwise the icon is removed.
        shareMode = arguments?.let {
            it["VALUE2SHARE"]  as Boolean
        } ?: false
        if (!shareMode) {
            tool_bar_share.navigationIcon = null
        } else {
            tool_bar_share.setNavigationOnClickListener {
                Navigation.findNavController(tool_bar_share).navigateUp()
            }
        }
        
        // Icons are taken by index: 0 WeChat, 1 Moments, 2 QQ, 3 code view. The returned list
        // needs at least four entries.
        val drawables = AppUtils.getShareIcons(requireActivity())
        marketing_we_chat.setCompoundDrawablesRelative(null, drawables[0], null, null)
        marketing_we_chat_moment.setCompoundDrawablesRelative(
            null, drawables[1], null,
            null
        )
        marketing_qq.setCompoundDrawablesRelative(null, drawables[2], null, null)
        marketing_qr_code.setCompoundDrawablesRelative(
            null, drawables[3], null,
            null
        )
        
        marketing_qq.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    shareToQq()
                }
        
        marketing_we_chat.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The card is captured on an io thread and shared on the main thread.
                    // U_HAS_CLOCKED is set first so the next onResume resets and reloads.
                    if (AppUtils.getWxApi().isWXAppInstalled) {
                        resetClockedState()
                        Observable.create(ObservableOnSubscribe<Bitmap> {
                            it.onNext(AppUtils.captureView(content_fg_share))
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { imageBitmap ->
                                    AccountHolder.getInstance().put("U_HAS_CLOCKED",true)
                                    hideLoading()
                                    AppUtils.shareToWeChat(false, imageBitmap)
                                }
                    } else {
                        AppUtils.showToast(R.string.we_chat_is_not_install)
                    }
                }
        marketing_we_chat_moment.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Same as the WeChat path, but passes true to shareToWeChat.
                    if (AppUtils.getWxApi().isWXAppInstalled) {
                        resetClockedState()
                        Observable.create(ObservableOnSubscribe<Bitmap> {
                            it.onNext(AppUtils.captureView(content_fg_share))
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { imageBitmap ->
                                    AccountHolder.getInstance().put("U_HAS_CLOCKED",true)
                                    hideLoading()
                                    AppUtils.shareToWeChat(true, imageBitmap)
                                }
                    } else {
                        AppUtils.showToast(R.string.we_chat_is_not_install)
                    }
                }
        // INVISIBLE keeps the share group's layout space while the code view is up; its clicks
        // stay off until the close button turns them back on.
        marketing_qr_code.clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    group_view_code.visibility = View.VISIBLE
                    group_view_share.visibility = View.INVISIBLE
                    group_view_share.isClickable = false
                }
        share_segment_fg_share.close_view_dialog_share.let {
            it.clicks()
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Closing the panel restores the share group, clears U_HAS_CLOCKED and
                        // reloads, the same steps onResume takes after a share.
                        group_view_code.visibility = View.GONE
                        group_view_share.visibility = View.VISIBLE
                        group_view_share.isClickable = true
                        resetClockedState()
                        AccountHolder.getInstance().put("U_HAS_CLOCKED",false)
                        presenter.reload()
                    }
        }

        // Starting state: code view and share panel hidden, share options visible.
        group_view_code.visibility = View.GONE
        group_view_share.visibility = View.VISIBLE
        share_segment_fg_share.visibility = View.GONE
    }
    
    fun refreshUi() {
        val recyclerView = recycler_view_fg_share
        // Rebinds the ten cells even when shareData is null; everything below runs only with data.
        recyclerView.adapter?.notifyDataSetChanged()
        shareData?.apply data@{
            title_fg_share.text = getString(R.string.u_are_clocked_this_days, this[0])
            // Under 600 in shareData[4], the button stays dimmed and shows 10 minus whole sixties
            // done, so 300 gives 5. Otherwise it is dimmed only when is_clock is 1.
            if (this[4] < 10 * 60) {
                btn_fg_share.apply {
                    alpha = 0.3f
                    text = getString(R.string.clocked_today_remain, (10 - this@data[4] / 60))
                }
            } else {
                btn_fg_share.apply {
                    alpha = if (this@data[1] == 1) 0.3f else 1f
                    setText(if (this@data[1] == 1) R.string.clocked_today else R.string.clock_now)
                }
            }
            data_day_fg_share.text = this[2].toString()
            data_count_fg_share.text = this[3].toString()
            // 0 shows 0, any value from 1 to 59 shows 1, and larger values are divided by 60 and
            // truncated, so 150 shows 2.
            data_length_fg_share.text = if (this[4] == 0) "0" else if (this[4] < 60) "1" else (this[4] / 60).toString()
            surpass_fg_share.text =
                SpannableStringBuilder(getString(R.string.exe_range, this[5])).apply {
                    // Colours from index 5 over the digits of shareData[5] plus one more
                    // character; with 42, range is 2, end is 8 and the span covers indices 5 to 7.
                    // This relies on the formatted exe_range text placing the number at index 5.
                    val start = 5 // 记录起始下标
                    val range = this@data[5].toString().length
                    val end = start + range + 1
                    val span = ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.colorAccent
                        )
                    )
                    setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            val studentImage = AccountHolder.getInstance().preferences
                    .getString("U_IMAGE","")!!
            // User name, avatar and four shareData values go into a map that Gson turns into JSON,
            // appended as the params query value of a fixed address. The string's UTF-8 bytes are
            // re-read as ISO-8859-1, one char per byte, and passed with a 120dp size and a
            // zero-margin hint. The returned bitmap fills the code view.
            AccountHolder.getInstance().preferences
                    .getString("U_NAME","")!!.run {
                        val keyValueMap= hashMapOf(
                            Pair("headPortrait",studentImage),
                            Pair("name",this),
                            Pair("transcend",this@data[5]),
                            Pair("daysNumber",this@data[2]),
                            Pair("NumberOfPracticeTracks",this@data[3]),
                            Pair("NumberOfExercisesToday",this@data[4] / 60)
                        )
                        qr_code_view_dialog_share.setImageBitmap(
                                com.king.zxing.c.a.d(
                                        String("https://app.example/app/sign-in-sharing?params=${
                                        Gson().toJson(keyValueMap)}".toByteArray(Charsets.UTF_8),
                                                Charsets.ISO_8859_1),
                                        AppUtils.dpToPx(120).toInt(),null,
                                        mapOf(EncodeHintType.MARGIN to 0))
                        )
                    }
            // The avatar loads at 70dp and circle-cropped, showing the default avatar while
            // loading and the logo on error.
            Glide
                .with(this@ShareFragment)
                .load(studentImage)
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_logo)
                .override(AppUtils.dpToPx(70).toInt())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .dontAnimate()
                .into(avatar_view_share)

            // The card fields mirror the on-screen figures, so the captured share image matches
            // what the user sees.
            content_fg_share.name_view_share.text = AccountHolder.getInstance().preferences.getString("U_NAME","")!!
            content_fg_share.tag_view_share.text = getString(R.string.exe_range, this[5])
            content_fg_share.data_day_view_share.text = this[2].toString()
            content_fg_share.data_count_view_share.text = this[3].toString()
            content_fg_share.data_length_view_share.text = data_length_fg_share.text
            // The pivot sits at the horizontal centre of layout_share and at title-bar height; the
            // width reads 0 if layout has not happened yet.
            content_fg_share.pivotX = layout_share.width / 2f
            content_fg_share.pivotY = resources.getDimension(R.dimen.title_bar_height)
        }
    }
    
    override fun onResume() {
        super.onResume()
        // Set by the share paths before handing off to WeChat or QQ. Clearing it straight away
        // means one reload per share.
        val isClocked = AccountHolder.getInstance().preferences.getBoolean("U_HAS_CLOCKED",false)
        if (isClocked) {
            resetClockedState()
            AccountHolder.getInstance().put("U_HAS_CLOCKED",false)
            presenter.reload()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The file name is fixed, so every QQ share targets the same file.
        shareImagePath = requireActivity().externalCacheDir!!.absolutePath + File.separator +
                "SHARE_FROM_MUSE.jpeg"
        
        // Order matters: initViews creates studyState, which the next two lines use.
        initViews()
        studyState.startLoading()
        presenter.load(studyState)
        
        EventBus.getDefault()
                .observe(this@ShareFragment, "study_recordshare", AndroidSchedulers.mainThread(),
                        object :
                                EventBus.BusObserver<StudyData>() {
                    // Hides loading, forwards the same StudyData on study_recordlist, then packs
                    // it into shareData. Entries 3 and 0 of scores_data_list must exist and be
                    // MagicStudyData, or the casts throw.
                    override fun onEvent(t: StudyData) {
                        hideLoading()
                        EventBus.getDefault().post("study_recordlist", t)

                        shareData = intArrayOf(
                                t.clock,
                                t.is_clock,
                                (t.scores_data_list[3] as MagicStudyData).total_data.total_length,
                                (t.scores_data_list[3] as MagicStudyData).total_data.scores_nums,
                                (t.scores_data_list[0] as MagicStudyData).total_data.total_length,
                                (t.scores_data_list[0] as MagicStudyData).total_data.contrast
                        )
                        refreshUi()
                    }
                })
        EventBus.getDefault().observe(this@ShareFragment, "clock", AndroidSchedulers.mainThread(), object :
                        EventBus.BusObserver<String>() {
                    // After a clock event: records daily_punch, shows the message, reloads, asks
                    // for a login data refresh and closes the share panel.
                    override fun onEvent(msg: String) {
                        MobclickAgent.onEvent(requireActivity(), "daily_punch") //记录友盟埋点
                        AppUtils.showToast(msg)
                        presenter.load(studyState)
                        EventBus.getDefault().post("REFRESH_LOGIN_DATA", 1)//登录数据刷新
                        group_view_code.visibility = View.GONE
                        group_view_share.visibility = View.VISIBLE
                        share_segment_fg_share.visibility = View.GONE
                    }
                })
    }
    
    override fun createPresenter() = SharePresenter(requireActivity())
    
    @SuppressLint("CheckResult")
    fun shareToQq() {
        // Captures and saves the card on an io thread. Back on the main thread, only a successful
        // save sets U_HAS_CLOCKED and hands shareImagePath to the QQ share call; QqShareListener
        // handles the callback.
        if (AppUtils.getTencent().isQQInstalled(context)) {
            Observable.create(ObservableOnSubscribe<Boolean> {
                val imagePath: String = shareImagePath
                val b: Bitmap = AppUtils.captureView(content_fg_share)
                it.onNext(AppUtils.saveBitmap(imagePath, b))
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { saved ->
                        if (!saved) {
                            AppUtils.showToast(R.string.unknown_error)
                        } else {
                            AccountHolder.getInstance().put("U_HAS_CLOCKED",true)
                            val params = Bundle().apply {
                                putInt("req_type", 5)
                                putString("imageLocalUrl", shareImagePath)
                                putInt("cflag", 2)
                            }
                            AppUtils.getTencent().shareToQQ(requireActivity(), params, QqShareListener())
                        }
                    }
        } else {
            AppUtils.showToast(R.string.qq_is_not_install)
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching; the synthetic view accessors used in initViews resolve
        // against this layout.
        return inflater.inflate(R.layout.fragment_share, container, false)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
