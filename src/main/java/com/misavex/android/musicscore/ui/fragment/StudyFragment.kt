/*
 * Shows study statistics in four stacked blocks inside a scroll view, with loading, empty and
 * content states driven by a ListStateManager. setupViews runs once the view exists: it builds the
 * state manager, collects the four block layouts in a fixed order, styles their labels and
 * buttons, subscribes StudyDataObserver to the event bus and shows loading. When StudyData
 * arrives, the observer maps scores_data_list entries 0 to 3 onto the blocks by the same index and
 * fills counts, tips and record lists. It then switches to content, or to empty when entry 3 has
 * no scores. Lists longer than two rows start collapsed, and ExpandAnimator grows them while
 * scrolling the page along.
 */
package com.misavex.android.musicscore.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.adapter.BaseListAdapter
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.StudyData
import com.misavex.android.musicscore.bean.StudyHistory
import com.misavex.android.musicscore.presenter.StudyPresenter
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.ViewWrapper
import com.misavex.android.musicscore.util.bus.EventBus
import com.misavex.android.musicscore.util.state.ListStateManager
import com.misavex.android.musicscore.util.state.StateType
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 我的学习数据
 */
class StudyFragment : BaseFragment<StudyPresenter>() {

    /**
     * Built in setupViews around the study scroll view; the observer calls showEmpty or
     * showContent on it, so it must be initialised before any event is delivered.
     */
    lateinit var museStatus: ListStateManager
    /**
     * Holds the latest StudyData; it is only assigned in onStudyDataChanged and read nowhere else
     * in this class.
     */
    lateinit var studyData: StudyData
    /**
     * Always four entries after setupViews, in the order today, last, before, history; each
     * position i is paired with scores_data_list[i], so the order here decides which data lands in
     * which block.
     */
    val constraintLayouts: MutableList<ConstraintLayout> = ArrayList()

    override fun createPresenter(): StudyPresenter = StudyPresenter(requireActivity())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_study, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View lookups in setupViews use requireView(), so it can only run after onCreateView has
        // returned a view.
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("CheckResult")
    private fun setupViews() {
        // The state manager wraps the scroll view, so the empty image and text replace the whole
        // statistics area rather than a single block.
        val builder = ListStateManager.Builder(requireView().findViewById<ScrollView>(ViewIds.scroll_view_study))
        builder.setImage(StateType.EMPTY, R.drawable.ic_empty_favourite_score)
        builder.setText(StateType.EMPTY, R.string.no_exercise_alert_message)
        museStatus = builder.build()

        // Clearing first keeps the list at exactly four entries if onViewCreated runs again for a
        // recreated view; otherwise stale layouts would pile up and indexes would no longer match
        // scores_data_list.
        constraintLayouts.clear()
        constraintLayouts.add(requireView().findViewById<View>(ViewIds.data_today_fg_study) as ConstraintLayout)
        constraintLayouts.add(requireView().findViewById<View>(ViewIds.data_last_fg_study) as ConstraintLayout)
        constraintLayouts.add(requireView().findViewById<View>(ViewIds.data_before_fg_study) as ConstraintLayout)
        constraintLayouts.add(requireView().findViewById<View>(ViewIds.data_history_fg_study) as ConstraintLayout)

        // Both shapes are created once and shared by every count cell; index 0 gets the red one,
        // all other blocks get the normal one.
        val today_drawable = AppUtils.createRoundShape(AppUtils.dpToPx(90F).toInt(),R.color.title_red_color)
        val normal_drawable = AppUtils.createRoundShape(AppUtils.dpToPx(90F).toInt(),R.color.study_data_bgd)
        //设置统计项
        constraintLayouts.forEachIndexed { index, item ->

            val current_drawable = if (index == 0) today_drawable else normal_drawable

            val scoreNumsText = getString(R.string.score_count)
            val totalCountText = getString(R.string.exercise_count)
            // Only the block at index 3 labels its third count with time_scope_days; the other
            // three use time_scope_minutes, which matches the observer showing index 3 raw and
            // converting the others by dividing by 60.
            val totalLengthText = if (index == 3) getString(R.string.time_scope_days) else getString(R.string.time_scope_minutes)

            item.findViewById<View>(ViewIds.data_first_study)
                .findViewById<TextView>(ViewIds.count_item_data).setBackground(current_drawable)
            item.findViewById<View>(ViewIds.data_second_study)
                .findViewById<TextView>(ViewIds.count_item_data).setBackground(current_drawable)
            item.findViewById<View>(ViewIds.data_third_study)
                .findViewById<TextView>(ViewIds.count_item_data).setBackground(current_drawable)

            item.findViewById<View>(ViewIds.data_first_study)
                .findViewById<TextView>(ViewIds.title_item_data).setText(scoreNumsText)
            item.findViewById<View>(ViewIds.data_second_study)
                .findViewById<TextView>(ViewIds.title_item_data).setText(totalCountText)
            item.findViewById<View>(ViewIds.data_third_study)
                .findViewById<TextView>(ViewIds.title_item_data).setText(totalLengthText)

            // The clock button exists in every block layout but is shown only in the first block.
            item.findViewById<TextView>(ViewIds.clock_btn_item_block).setVisibility(if (index == 0) View.VISIBLE else View.GONE)
        }
        //设置标题
        requireView().findViewById<View>(ViewIds.data_today_fg_study).findViewById<TextView>(ViewIds.title_item_block).setText(getString(R.string.study_today))
        // These titles look up the blocks by id again rather than through constraintLayouts; both
        // paths reach the same four views.
        requireView().findViewById<View>(ViewIds.data_last_fg_study).findViewById<TextView>(ViewIds.title_item_block).setText(getString(R.string.study_last))
        requireView().findViewById<View>(ViewIds.data_before_fg_study).findViewById<TextView>(ViewIds.title_item_block).setText(getString(R.string.study_before))
        requireView().findViewById<View>(ViewIds.data_history_fg_study).findViewById<TextView>(ViewIds.title_item_block).setText(getString(R.string.study_history))
        //设置历史记录
        requireView().findViewById<View>(ViewIds.data_history_fg_study).findViewById<LinearLayout>(ViewIds.container_item_block).setVisibility(View.INVISIBLE)
        //设置背景圆角
        requireView().findViewById<View>(ViewIds.data_today_fg_study).findViewById<LinearLayout>(ViewIds.container_item_block).setBackground(
            AppUtils.createRoundedBackground(
                AppUtils.dpToPx(40F).toInt(),
                R.color.bhg_study_container,
                true,
                false,
                false,
                true
            )
        )
        //设置打卡按钮
        requireView().findViewById<View>(ViewIds.data_today_fg_study).findViewById<TextView>(ViewIds.clock_btn_item_block).setBackground(AppUtils.createRoundShape(AppUtils.dpToPx(28F).toInt(),R.color.spinner_tri_color))

        // Events posted under the "study_record" key go to StudyDataObserver; this subscription
        // comes after museStatus and constraintLayouts are set up because the observer reads both
        // as soon as data arrives.
        EventBus.getInstance().subscribe(this, "study_record", f.a.j.c.a.a(), StudyDataObserver())

        // Loading is shown before the state manager is handed to the presenter, so the screen
        // starts in the loading state until the presenter or the observer switches it.
        museStatus.showLoading()
        presenter.bindStateManager(museStatus)
    }

    /**
     * Formats study_history_detail with the record count, length / 60 and length % 60, then
     * colours those three numbers by character offsets computed from their digit counts. Example:
     * records 12, length 125 gives values 12, 2 and 5, recordsLength 2, and spans at 3..5, 7..8
     * and 9..10.
     */
    fun buildDetailText(records: Int, length: Int): SpannableStringBuilder{
        val template = getString(
            R.string.study_history_detail,
            records,
            length / 60,
            length % 60
        )
        val spannable = SpannableStringBuilder(template)
        // Span ends depend on how many digits each number has, so a one-digit and a three-digit
        // count shift the later spans differently.
        val recordsLength = records.toString().length
        //偏移量对应详情模板中各数字所在的位置
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.study_data_font
                )
            ),
            3,
            3 + recordsLength,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The second span starts recordsLength + 5 and covers the digits of length / 60; if the
        // template text around the numbers changes, these fixed offsets must change with it.
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.study_data_font
                )
            ),
            recordsLength + 5,
            recordsLength + 5 + (length / 60).toString().length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The third span starts one character after the second span's start and covers the digits
        // of length % 60, e.g. "5" for a remainder of 5.
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.study_data_font
                )
            ),
            recordsLength + 6 + (length / 60).toString().length,
            recordsLength + 6 + (length / 60).toString().length + (length % 60).toString().length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Three separate ForegroundColorSpan objects are used because one span object cannot mark
        // several ranges of the same text at once.
        return spannable
    }

    /**
     * Inner class so it can reach the fragment's views, museStatus and constraintLayouts; it is
     * the only place where the screen is filled with data.
     */
    inner class StudyDataObserver: EventBus.BusObserver<StudyData>(){

        /**
         * scores_data_list must hold at least four entries, since indexes 0 to 3 are read below;
         * fewer would throw IndexOutOfBoundsException.
         */
        override fun onStudyDataChanged(studyDataValue: StudyData) {
            studyData = studyDataValue
            // Entry 3's scores_nums alone decides the empty screen; when it is 0, no block is
            // updated and only the empty state is shown.
            when (studyData.scores_data_list[3].total_data.scores_nums){
                0 -> {
                    museStatus.showEmpty()
                }
                else -> {
                    // 60dp in pixels is the fixed row height used both to size the collapsed lists
                    // and as the step for ExpandAnimator.
                    val item_layout_height = AppUtils.dpToPx(60F).toInt()
                    //设置打卡按钮
                    if (studyData.is_clock == 1) {
                        // When is_clock is 1 the button shows have_clocked with the disabled
                        // colour; otherwise it shows clock and keeps the background set in
                        // setupViews.
                        requireView().findViewById<View>(ViewIds.data_today_fg_study).findViewById<TextView>(ViewIds.clock_btn_item_block).setText(getText(R.string.have_clocked))
                        requireView().findViewById<View>(ViewIds.data_today_fg_study).findViewById<TextView>(ViewIds.clock_btn_item_block).setBackground(AppUtils.createRoundShape(AppUtils.dpToPx(28F).toInt(),R.color.spinner_tri_color_disabled))
                    } else {
                        requireView().findViewById<View>(ViewIds.data_today_fg_study).findViewById<TextView>(ViewIds.clock_btn_item_block).setText(getText(R.string.clock))
                    }
                    // ShareClickAction is attached here each time data arrives, whatever the
                    // is_clock value is.
                    e.d.a.c.a.a(requireView().findViewById<View>(ViewIds.data_today_fg_study).findViewById<TextView>(ViewIds.clock_btn_item_block))
                        .s(200, TimeUnit.MILLISECONDS)
                        .o(ShareClickAction())

                    // Below 10 the tip gets clock and the remainder to 10, e.g. clock 7 gives 7
                    // and 3; from 10 up the full variant gets only clock.
                    requireView().findViewById<View>(ViewIds.data_today_fg_study).findViewById<TextView>(ViewIds.tip_item_block).setText(
                        if (studyData.clock<10) getString(R.string.tip_text_my_study,studyData.clock,10-studyData.clock) else getString(R.string.tip_text_my_study_full,studyData.clock))

                    // Each block reads its own entry, so block i always shows scores_data_list[i].
                    constraintLayouts.forEachIndexed { index, constraintLayout ->

                        val want_data = studyData.scores_data_list[index].total_data

                        if (index == 0){
                            val spannable_info = SpannableStringBuilder(want_data.content)
                            spannable_info.insert(0,getString(R.string.banner_text_my_study_today,want_data.contrast))
                            // 30dp text size applies from offset 6 for as many characters as
                            // contrast has digits, so the inserted banner prefix must place that
                            // number at character 6.
                            spannable_info.setSpan(AbsoluteSizeSpan(30, true),
                                6,
                                6 + want_data.contrast.toString().length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                            requireView().findViewById<ScrollView>(ViewIds.scroll_view_study).findViewById<TextView>(ViewIds.tip_fg_study).setText(spannable_info)
                        }

                        // A block with no scores hides its group and container and shows its
                        // no-data text instead; the other blocks are still filled.
                        if (studyData.scores_data_list[index].total_data.scores_nums == 0) {
                            constraintLayout.findViewById<Group>(ViewIds.group_block_study).setVisibility(View.GONE)
                            constraintLayout.findViewById<LinearLayout>(ViewIds.container_item_block).setVisibility(View.INVISIBLE)
                            constraintLayout.findViewById<TextView>(ViewIds.no_data_study_block).setVisibility(View.VISIBLE)
                        } else {
                            constraintLayout.findViewById<Group>(ViewIds.group_block_study).setVisibility(View.VISIBLE)
                            constraintLayout.findViewById<TextView>(ViewIds.no_data_study_block).setVisibility(View.GONE)
                            // Block 3's container stays INVISIBLE as set in setupViews, so the
                            // history block never shows it even with data.
                            if (index != 3) {
                                constraintLayout.findViewById<LinearLayout>(ViewIds.container_item_block).setVisibility(View.VISIBLE)
                            }

                            constraintLayout
                                .findViewById<View>(ViewIds.data_first_study)
                                .findViewById<TextView>(ViewIds.count_item_data)
                                .setText(want_data.scores_nums.toString())
                            constraintLayout
                                .findViewById<View>(ViewIds.data_second_study)
                                .findViewById<TextView>(ViewIds.count_item_data)
                                .setText(want_data.total_nums.toString())

                            //处理总练习时长的分钟秒
                            var total_length = want_data.total_length
                            // Outside block 3 the value is divided by 60 and rounded down, but any
                            // non-zero value below 60 is raised to 1. Example: 0 stays 0, 45
                            // becomes 1, 150 becomes 2; block 3 shows total_length unchanged.
                            if (index != 3) {
                                total_length = if (total_length == 0) {
                                    0
                                } else if (want_data.total_length < 60) {
                                    1
                                } else {
                                    want_data.total_length / 60
                                }
                            }
                            constraintLayout
                                .findViewById<View>(ViewIds.data_third_study)
                                .findViewById<TextView>(ViewIds.count_item_data)
                                .setText(total_length.toString())

                            // Block 0 repeats the clock tip; blocks 1 and 2 prefix their content
                            // with banner_text_my_study_before and contrast; block 3 gets no tip.
                            if (index != 3) {
                                if (index == 0) {
                                    constraintLayout.findViewById<TextView>(ViewIds.tip_item_block).setText(
                                        if (studyData.clock<10) getString(R.string.tip_text_my_study,studyData.clock,10-studyData.clock) else getString(R.string.tip_text_my_study_full,studyData.clock))
                                } else {
                                    val spannable_info = SpannableStringBuilder(want_data.content)
                                    spannable_info.insert(0,getString(R.string.banner_text_my_study_before,want_data.contrast))
                                    constraintLayout.findViewById<TextView>(ViewIds.tip_item_block).setText(spannable_info)
                                }
                            }

                            val list_data = studyData.scores_data_list[index].score_data
                            val list_size = list_data.size
                            // An empty score_data list hides the record container, so no adapter
                            // is set for that block.
                            if (list_data.isEmpty()) {
                                constraintLayout.findViewById<LinearLayout>(R.id.container_item_study).setVisibility(View.GONE)
                            } else {
                                constraintLayout.findViewById<LinearLayout>(R.id.container_item_study).setVisibility(View.VISIBLE)
                                //需要对于3条及以上的列表做收起处理
                                if (list_size == 1 || list_size == 2) {
                                    // One or two records fit without collapsing, so the expand
                                    // link is hidden and the list is sized to exactly list_size
                                    // rows.
                                    constraintLayout.findViewById<TextView>(ViewIds.expand_more_study).setVisibility(View.GONE)
                                    val record_list = constraintLayout.findViewById<RecyclerView>(ViewIds.recycler_view_study)
                                    val viewGroup_params: ViewGroup.LayoutParams = record_list.layoutParams
                                    viewGroup_params.height = list_size * item_layout_height
                                    record_list.layoutParams = viewGroup_params
                                } else {
                                    // Three or more records start collapsed to two rows, and the
                                    // expand link is shown to grow them.
                                    constraintLayout.findViewById<TextView>(ViewIds.expand_more_study).setVisibility(View.VISIBLE)
                                    val record_list = constraintLayout.findViewById<RecyclerView>(ViewIds.recycler_view_study)
                                    val viewGroup_params: ViewGroup.LayoutParams = record_list.layoutParams
                                    viewGroup_params.height = item_layout_height * 2
                                    record_list.layoutParams = viewGroup_params

                                    // ExpandAnimator gets this block and its list size so the
                                    // growth target is list_size rows of item_layout_height.
                                    val recordsShow = constraintLayout.findViewById<TextView>(ViewIds.expand_more_study)
                                    e.d.a.c.a.a(recordsShow)
                                        .s(200, TimeUnit.MILLISECONDS)
                                        .o(ExpandAnimator(constraintLayout, list_size, item_layout_height))
                                }

                                constraintLayout.findViewById<RecyclerView>(ViewIds.recycler_view_study).setOnGenericMotionListener(
                                    null
                                )
                                // list_data is passed twice, once for the adapter's own divider
                                // logic and once to BaseListAdapter for the rows it binds.
                                constraintLayout.findViewById<RecyclerView>(ViewIds.recycler_view_study)
                                    .setAdapter(HistoryAdapter(list_data,requireActivity(),
                                        list_data, R.layout.item_study_list))
                            }
                        }
                    }
                    // Content is shown only after every block has been filled.
                    museStatus.showContent()
                }
            }
        }
        /**
         * Opens the share screen through the navigation controller found from the first block's
         * view, passing VALUE2SHARE set to true.
         */
        inner class ShareClickAction : f.a.m.c<Unit> {
            override fun a(action: Unit?) {
                val shareArgs = Bundle()
                shareArgs.putBoolean("VALUE2SHARE", true)
                Navigation.findNavController(requireView().findViewById<View>(ViewIds.data_today_fg_study)).navigate(R.id.action_myStudyFragment_to_shareFragment, shareArgs)
            }
        }

        /**
         * Binds one StudyHistory per row; items is kept here only to know the list size when
         * deciding whether to draw the divider line.
         */
        inner class HistoryAdapter(
            private val items: List<StudyHistory>,
            context: Context,
            items1: List<StudyHistory?>?,
            itemRes: Int
        ) : BaseListAdapter<StudyHistory>(
            context, items1, itemRes
        ) {
            /**
             * Fills the 1-based position, the score name and the coloured detail text from
             * buildDetailText, then wires the long press and the divider.
             */
            override fun bindItem(holder: RecyclerView.ViewHolder, nowData: StudyHistory, i: Int) {
                val icon = holder.itemView.findViewById<TextView>(R.id.id_item_list)
                val title = holder.itemView.findViewById<TextView>(R.id.name_item_list)
                val detail = holder.itemView.findViewById<TextView>(R.id.detail_item_list)
                icon.text = (i + 1).toString()
                title.text = nowData.scores_name
                detail.text = buildDetailText(nowData.nums, nowData.length)
                // A long press flips the title's selected state and consumes the event by
                // returning true.
                holder.itemView.setOnLongClickListener(ToggleSelectListener(title))
                // The divider is hidden only on the last row of lists shorter than three. Example:
                // with 2 items, row 0 shows it and row 1 hides it; with 3 items, every row shows
                // it.
                holder.itemView.findViewById<View>(R.id.line_item_list).visibility =
                    if (i != items.size - 1 || items.size >= 3) View.VISIBLE else View.INVISIBLE
            }
            private inner class ToggleSelectListener(private val target: TextView) : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    target.isSelected = !target.isSelected
                    return true
                }
            }
        }
        /**
         * Grows one block's record list from its collapsed two-row height to its full list_size
         * rows.
         */
        inner class ExpandAnimator(
            private val layout: ConstraintLayout,
            private val list_size: Int,
            private val item_layout_height: Int
        ) :
            f.a.m.c<Unit> {
            /**
             * Replaces the expand link's text and marks it non-clickable, then animates the list
             * height over 500 ms.
             */
            override fun a(expand: Unit?) {
                layout.findViewById<TextView>(ViewIds.expand_more_study)
                    .setText(getText(R.string.show_no_more_than_30_items))
                layout.findViewById<TextView>(ViewIds.expand_more_study).setClickable(false)
                // The starting scroll position is captured once so each update adds to a fixed
                // base instead of piling up offsets.
                val scrollY = requireView().findViewById<ScrollView>(ViewIds.scroll_view_study).scrollY //滚到到哪里了

                // ViewWrapper exposes a "height" property that ObjectAnimator can set on the
                // RecyclerView while animating the int value.
                val anim = ObjectAnimator.ofInt(
                    ViewWrapper(layout.findViewById<RecyclerView>(ViewIds.recycler_view_study)),
                    "height",
                    item_layout_height * 2,
                    item_layout_height * list_size
                ).setDuration(500).also { animator->
                    animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        // The page scrolls by half of the height gained so far. Example: 60px rows
                        // and 5 items go from 120 to 300, so by the end the scroll has moved 90px
                        // past its starting point.
                        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                            requireView().findViewById<ScrollView>(ViewIds.scroll_view_study).scrollTo(0,
                            scrollY + (valueAnimator.animatedValue as Int - item_layout_height * 2) / 2
                            )
                        }
                    })
                }
                // The animation runs once per trigger; nothing here collapses the list again.
                anim.start()
            }
        }
    }
}
