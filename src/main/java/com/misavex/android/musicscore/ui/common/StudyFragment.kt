/*
 * Shows a study-statistics screen with four blocks: today, last, before and history. initView
 * first styles and labels the blocks, then subscribes to StudyData on the "study_record" bus
 * channel, shows the loading state and asks CommonViewModel for data. Each StudyData received
 * fills every block from the matching entry of scores_data_list, so block order and list order
 * must agree. Blocks with listed scores get a RecyclerView that shows up to two rows and can
 * expand with an animation. listDetailSetting formats each row's detail text and colours its
 * numbers.
 */
package com.misavex.android.musicscore.ui.common

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.CommonRecyclerAdapter
import com.misavex.android.musicscore.bean.MagicStudyData
import com.misavex.android.musicscore.bean.StudyData
import com.misavex.android.musicscore.bean.StudyHistory
import com.misavex.android.musicscore.databinding.FragmentStudyBinding
import com.misavex.android.musicscore.util.ViewWrapper
import com.misavex.android.musicscore.util.getDetailRoundStyle
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.getRoundStyle
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.musestatus.ViewType
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

// The views that kotlinx.android.synthetic gave this file, found by their ids in fragment_study.
private val View.scroll_view_study: View get() = findViewById(R.id.scrollView_study)
/**
 * Each access runs a fresh findViewById from the receiver view, and nothing is cached, so repeated
 * use in a loop repeats the lookup.
 */
private val View.data_today_fg_study: View get() = findViewById(R.id.data_today_fgStudy)
private val View.data_last_fg_study: View get() = findViewById(R.id.data_last_fgStudy)
private val View.data_before_fg_study: View get() = findViewById(R.id.data_before_fgStudy)
private val View.data_history_fg_study: View get() = findViewById(R.id.data_history_fgStudy)

/**
 * Uses view binding only for inflation and looks up the rest of its views by id through the
 * extension properties above.
 */
class StudyFragment : Fragment() {
    // Set in onCreateView and used only to supply the root view.
    lateinit var binding: FragmentStudyBinding
    // Created in onCreateView, scoped to this fragment, and used only to request the study data.
    lateinit var viewModel: CommonViewModel
    // Wraps the scroll view and switches between the loading, empty and content states. It must be
    // built in initView before the bus callback can call it.
    lateinit var museStatus: MuseStatus
    // Holds the latest StudyData from the bus. It is lateinit, so it may only be read inside
    // onReceive after it is assigned.
    lateinit var studyData: StudyData
    // Holds the four blocks in the fixed order today, last, before, history. Index i is paired
    // with scores_data_list[i], and index 0 and index 3 get special handling throughout.
    var stupidList = mutableListOf<ConstraintLayout>()
    // Inflates without attaching to the container, because the fragment attaches the returned root
    // itself.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStudyBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(CommonViewModel::class.java)

        return binding.root
    }

    // initView runs here and not in onCreateView because it depends on requireView(), which only
    // works once the view exists.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // Runs once per view creation. It sets the static look of the four blocks, registers the data
    // callback, and only then shows loading and requests the data, so the subscription is in place
    // before getStudyData is called.
    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The empty state shows an empty-list drawable and message. onReceive picks it when the
        // history entry has no scores.
        museStatus = MuseStatus.Builder(requireView().scroll_view_study)
            .setAlertView(ViewType.EMPTY, R.drawable.ic_empty_favourite_score)
            .setAlertMsg(ViewType.EMPTY, R.string.no_exercise_alert_message)
            .build()

        // The list is a fragment field, which outlives a destroyed view. Clearing it stops a
        // recreated view from appending four more blocks, which would break the index pairing with
        // scores_data_list.
        stupidList.clear()
        stupidList.add(requireView().data_today_fg_study as ConstraintLayout)
        stupidList.add(requireView().data_last_fg_study as ConstraintLayout)
        stupidList.add(requireView().data_before_fg_study as ConstraintLayout)
        stupidList.add(requireView().data_history_fg_study as ConstraintLayout)
        // Both drawables are created once and each instance is shared as the background of all
        // three count views in a block. The today block gets the red one, and the others get the
        // study_data_bgd one.
        val specialStyle=getRoundStyle(90f.getDp().toInt(), R.color.title_red_color)
        val commonStyle=getRoundStyle(90f.getDp().toInt(), R.color.study_data_bgd)
        stupidList.forEachIndexed { index, it ->
            var barColor: GradientDrawable? = null
            if (index == 0) {
                barColor = specialStyle
            } else {
                barColor = commonStyle
            }
            val first = this.getString(R.string.score_count)
            val second = this.getString(R.string.exercise_count)
            // The third figure is labelled in days for the history block (index 3) and in minutes
            // for the others. This matches onReceive, which shows total_length as it is for index
            // 3 and converts it to minutes elsewhere.
            val third = if (index == 3) this.getString(R.string.time_scope_days) else this.getString(
                R.string.time_scope_minutes
            )
            it.findViewById<View>(R.id.data_first_study)
                .findViewById<TextView>(R.id.count_item_data).background = barColor
            it.findViewById<View>(R.id.data_second_study)
                .findViewById<TextView>(R.id.count_item_data)
                .background =
                barColor
            it.findViewById<View>(R.id.data_third_study).findViewById<TextView>(R.id.count_item_data)
                .background = barColor

            it.findViewById<View>(R.id.data_first_study)
                .findViewById<TextView>(R.id.title_item_data).text = first
            it.findViewById<View>(R.id.data_second_study)
                .findViewById<TextView>(R.id.title_item_data).text = second
            it.findViewById<View>(R.id.data_third_study)
                .findViewById<TextView>(R.id.title_item_data).text = third
            // Only the today block shows the clock button.
            it.findViewById<TextView>(R.id.clock_btn_item_block).visibility =
                if (index == 0) View.VISIBLE else View.GONE

        }

        requireView().data_today_fg_study.findViewById<TextView>(R.id.title_item_block).text =
            this.getString(R.string.study_today)
        requireView().data_last_fg_study.findViewById<TextView>(R.id.title_item_block).text =
            this.getString(R.string.study_last)
        requireView().data_before_fg_study.findViewById<TextView>(R.id.title_item_block).text =
            this.getString(R.string.study_before)
        requireView().data_history_fg_study.findViewById<TextView>(R.id.title_item_block).text =
            this.getString(R.string.study_history)

        // The history block's container starts invisible and stays that way, because onReceive
        // only makes containers visible for indices 0 to 2.
        requireView().data_history_fg_study.findViewById<LinearLayout>(R.id.container_item_block).visibility =
            View.INVISIBLE
        requireView().data_today_fg_study.findViewById<LinearLayout>(R.id.container_item_block).background =
            getDetailRoundStyle(40f.getDp().toInt(), R.color.bhg_study_container, true, false, false, true)

        // Default clock-button look. onReceive replaces it with the disabled colour when today is
        // already clocked.
        requireView().data_today_fg_study.findViewById<TextView>(R.id.clock_btn_item_block).background =
            getRoundStyle(28f.getDp().toInt(), R.color.spinner_tri_color)


        // The subscription is tied to viewLifecycleOwner and observed on the Android main thread
        // scheduler, so onReceive can update views directly.
        MuseRxBus.get().subscribe<StudyData>(
            viewLifecycleOwner,
            "study_record",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<StudyData>() {
                // The code expects scores_data_list to hold at least four entries, each a
                // MagicStudyData. Fewer entries throw an index exception, and another type throws
                // a ClassCastException from the casts.
                override fun onReceive(t: StudyData) {
                    studyData = t

                    // The history entry's score count decides the whole page. Zero shows the empty
                    // state and skips filling the blocks.
                    if ((studyData.scores_data_list[3] as MagicStudyData).total_data.scores_nums == 0) {
                        museStatus.showEmpty()
                    } else {
                        // Row height for the score lists. A list's visible height is a multiple of
                        // it.
                        val dp60 = 60f.getDp().toInt()
                        // is_clock equal to 1 means already clocked: the button reads have_clocked
                        // and turns the disabled colour. Any other value shows the clock label.
                        if (studyData.is_clock == 1) {
                            requireView().data_today_fg_study.findViewById<TextView>(R.id.clock_btn_item_block).text =
                                this@StudyFragment.getText(R.string.have_clocked)

                            requireView().data_today_fg_study.findViewById<TextView>(R.id.clock_btn_item_block).background =
                                getRoundStyle(
                                    28f.getDp().toInt(),
                                    R.color.spinner_tri_color_disabled
                                )
                        } else {
                            requireView().data_today_fg_study.findViewById<TextView>(R.id.clock_btn_item_block).text =
                                this@StudyFragment.getText(R.string.clock)
                        }
                        // The click is attached whatever the clock state, and it navigates to the
                        // share screen with VALUE2SHARE set to true. Each new StudyData attaches
                        // it again.
                        requireView().data_today_fg_study.findViewById<TextView>(R.id.clock_btn_item_block)
                            .click {
                                val bundle = Bundle()
                                bundle.putBoolean("VALUE2SHARE", true)
                                Navigation.findNavController(requireView().data_today_fg_study)
                                    .navigate(
                                        R.id.action_myStudyFragment_to_shareFragment,
                                        bundle
                                    )
                            }
                        // Below 10 clocks the tip gets the count and the remainder. For example,
                        // clock 7 formats with 7 and 3. From 10 up the full variant gets only the
                        // count.
                        requireView().data_today_fg_study.findViewById<TextView>(R.id.tip_item_block).text =
                            if (studyData.clock < 10) this@StudyFragment.getString(
                                R.string.tip_text_my_study,
                                studyData.clock,
                                10 - studyData.clock
                            )
                            else
                                this@StudyFragment.getString(
                                    R.string.tip_text_my_study_full,
                                    studyData.clock
                                )

                        // Walks the blocks in list order, reading scores_data_list at the same
                        // index for each.
                        stupidList.forEachIndexed { index, linearLayout ->
                            val data =
                                (studyData.scores_data_list[index] as MagicStudyData).total_data
                            if (index == 0) {
                                // The banner is content with the formatted contrast prefix
                                // inserted before it.
                                val bannerText = SpannableStringBuilder(data.content)
                                bannerText.insert(
                                    0,
                                    this@StudyFragment.getString(R.string.banner_text_my_study_today, data.contrast)
                                )

                                // Enlarges the contrast digits to 30dp. This relies on the
                                // formatted prefix placing the contrast value at character 6. For
                                // example, contrast 12 covers characters 6 to 8, with 8 excluded.
                                bannerText.setSpan(
                                    AbsoluteSizeSpan(30, true),
                                    6,
                                    6 + data.contrast.toString().length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // The today banner goes to the page-level tip view, not into the
                                // block itself.
                                requireView().scroll_view_study.findViewById<TextView>(R.id.tip_fgStudy).text =
                                     bannerText
                            }


                            // A block with zero scores hides its figures and container and shows
                            // the no-data text instead. This check is made per block,
                            // independently of the page-level check.
                            if ((studyData.scores_data_list[index] as MagicStudyData).total_data.scores_nums == 0) {
                                linearLayout.findViewById<Group>(R.id.group_block_study).visibility =
                                    View.GONE
                                linearLayout.findViewById<LinearLayout>(R.id.container_item_block).visibility =
                                    View.INVISIBLE
                                linearLayout.findViewById<TextView>(R.id.no_data_study_block).visibility =
                                    View.VISIBLE
                            } else {
                                linearLayout.findViewById<Group>(R.id.group_block_study).visibility =
                                    View.VISIBLE
                                linearLayout.findViewById<TextView>(R.id.no_data_study_block).visibility =
                                    View.GONE
                                // The history block (index 3) never has its container made visible
                                // here.
                                if (index != 3)
                                    linearLayout.findViewById<LinearLayout>(R.id.container_item_block).visibility =
                                        View.VISIBLE

                                linearLayout.findViewById<View>(R.id.data_first_study)
                                    .findViewById<TextView>(R.id.count_item_data).text =
                                    data.scores_nums.toString()
                                linearLayout.findViewById<View>(R.id.data_second_study)
                                    .findViewById<TextView>(R.id.count_item_data).text =
                                    data.total_nums.toString()
                                // For index 3, total_length is shown as it is (days). Other blocks
                                // show minutes: 0 stays 0, 1 to 59 rounds up to 1, and otherwise
                                // it is divided by 60. For example, 150 shows 2 and 45 shows 1.
                                linearLayout.findViewById<View>(R.id.data_third_study)
                                    .findViewById<TextView>(R.id.count_item_data).text =
                                    (
                                            if (index == 3) {
                                                data.total_length
                                            } else
                                                if (data.total_length == 0) 0
                                                else if (data.total_length < 60) 1 else data.total_length / 60).toString()
                                // History gets no tip. The today block repeats the clock tip,
                                // while the last and before blocks get a contrast banner.
                                if (index != 3)
                                    if (index == 0) {
                                        linearLayout.findViewById<TextView>(R.id.tip_item_block).text =
                                            if (studyData.clock < 10) this@StudyFragment.getString(
                                                R.string.tip_text_my_study,
                                                studyData.clock,
                                                10 - studyData.clock
                                            )
                                            else
                                                this@StudyFragment.getString(
                                                    R.string.tip_text_my_study_full,
                                                    studyData.clock
                                                )
                                    } else {
                                        // Same banner construction as for today, but with the
                                        // banner_text_my_study_before prefix and no size span.
                                        val bannerText = SpannableStringBuilder(data.content)
                                        bannerText.insert(
                                            0,
                                            this@StudyFragment.getString(
                                                R.string.banner_text_my_study_before,
                                                data.contrast
                                            )
                                        )
                                        linearLayout.findViewById<TextView>(R.id.tip_item_block).text =
                                            bannerText
                                    }

                                // score_data supplies the rows listed under this block.
                                val showList =
                                    (studyData.scores_data_list[index] as MagicStudyData).score_data
                                val listSize = showList.size
                                // With no rows, the list container is hidden and the block keeps
                                // only its totals.
                                if (showList.isEmpty()) {
                                    linearLayout.findViewById<LinearLayout>(R.id.container_item_study).visibility =
                                        View.GONE
                                } else {
                                    linearLayout.findViewById<LinearLayout>(R.id.container_item_study).visibility =
                                        View.VISIBLE

                                    // One or two rows fit without expanding, so the list height is
                                    // exactly that many rows and no expand button is shown.
                                    if (listSize == 1 || listSize == 2) {
                                        linearLayout.findViewById<TextView>(R.id.expand_more_study).visibility =
                                            View.GONE
                                        val view =
                                            linearLayout.findViewById<RecyclerView>(R.id.recyclerView_study)
                                        val params = view.layoutParams
                                        params.height = dp60 * listSize
                                        linearLayout.findViewById<RecyclerView>(R.id.recyclerView_study)
                                            .layoutParams = params
                                    } else {
                                        // Three or more rows start collapsed to two rows' height,
                                        // and the expand button shows.
                                        linearLayout.findViewById<TextView>(R.id.expand_more_study).visibility =
                                            View.VISIBLE
                                        val view =
                                            linearLayout.findViewById<RecyclerView>(R.id.recyclerView_study)
                                        val params = view.layoutParams
                                        params.height = dp60 * 2
                                        linearLayout.findViewById<RecyclerView>(R.id.recyclerView_study)
                                            .layoutParams = params

                                        // One expansion per list: the button text changes and the
                                        // button stops being clickable, so the animation cannot
                                        // start twice.
                                        linearLayout.findViewById<TextView>(R.id.expand_more_study)
                                            .click {
                                                linearLayout.findViewById<TextView>(R.id.expand_more_study).text =
                                                    this@StudyFragment.getText(R.string.show_no_more_than_30_items)
                                                linearLayout.findViewById<TextView>(R.id.expand_more_study).isClickable = false

                                                // The scroll position is captured at click time, so
                                                // every animation frame offsets from the same base.
                                                val scrollView = requireView().scroll_view_study
                                                val sYAT =
                                                    scrollView.scrollY
                                                val view =
                                                    linearLayout.findViewById<RecyclerView>(R.id.recyclerView_study)
                                                // ObjectAnimator drives the "height" property by
                                                // calling a matching setter on the target, so the
                                                // RecyclerView is wrapped in ViewWrapper rather than
                                                // passed directly.
                                                val target =
                                                    ViewWrapper(view)
                                                // Grows from two rows to every row over 500 ms. For
                                                // example, 5 rows goes from 120dp to 300dp, and the
                                                // scroll listener below ends 90dp lower than sYAT.
                                                val anim = ObjectAnimator.ofInt(
                                                    target,
                                                    "height",
                                                    dp60 * 2,
                                                    dp60 * listSize

                                                ).setDuration(500)
                                                // keep the expanding list in view by scrolling half of the added height
                                                anim.addUpdateListener { valueAnimator ->
                                                    scrollView.scrollTo(
                                                        0,
                                                        sYAT + (valueAnimator.animatedValue as Int - dp60 * 2) / 2
                                                    )
                                                }
                                                anim.start()
                                            }
                                    }

                                    // Clears any generic-motion listener on the list.
                                    linearLayout.findViewById<RecyclerView>(R.id.recyclerView_study)
                                        .setOnGenericMotionListener(null)
                                    // A new adapter is built on every data delivery, bound to this
                                    // block's showList and the item_study_list row layout.
                                    linearLayout.findViewById<RecyclerView>(R.id.recyclerView_study).adapter =
                                        object : CommonRecyclerAdapter<StudyHistory>(
                                            requireActivity(),
                                            showList,
                                            R.layout.item_study_list
                                        ) {
                                            override fun convert(
                                                holder: RecyclerView.ViewHolder,
                                                nowData: StudyHistory,
                                                position: Int
                                            ) {
                                                val id =
                                                    holder.itemView.findViewById<TextView>(R.id.id_item_list)
                                                val name =
                                                    holder.itemView.findViewById<TextView>(R.id.name_item_list)
                                                val detail =
                                                    holder.itemView.findViewById<TextView>(R.id.detail_item_list)


                                                // Rows are numbered from 1 by adapter position.
                                                id.text = (position + 1).toString()
                                                name.text = nowData.scores_name
                                                // nums and length (seconds) become the coloured
                                                // detail line from listDetailSetting.
                                                detail.text = listDetailSetting(
                                                    nowData.nums,
                                                    nowData.length
                                                )
                                                // A long press toggles the name's selected state,
                                                // and returning true consumes the event.
                                                holder.itemView.setOnLongClickListener {
                                                    name.isSelected = !name.isSelected
                                                    true
                                                }
                                                // The divider is hidden only under the last row of a
                                                // list with fewer than three rows. Longer lists keep
                                                // every divider.
                                                holder.itemView.findViewById<View>(R.id.line_item_list).visibility =
                                                    if (position == showList.size - 1 && showList.size < 3) View.INVISIBLE else View.VISIBLE
                                            }
                                        }
                                }
                            }

                        }
                        // The content state is shown only after all four blocks are filled.
                        museStatus.showContent()
                    }
                }
            }
        )
        // Loading shows until a StudyData arrives and onReceive picks the empty or the content
        // state.
        museStatus.showLoading()

        // The screen updates only through the onReceive callback registered above.
        viewModel.getStudyData()


    }

    // highlights the three numbers of the formatted detail text
    @SuppressLint("PrivateResource")
    fun listDetailSetting(count: Int, duration: Int): SpannableStringBuilder {


        // Duration is split into whole minutes and leftover seconds. For example, 125 becomes 2
        // and 5.
        val text = this.getString(
            R.string.study_history_detail,
            count,
            duration / 60,
            duration % 60
        )

        val res = SpannableStringBuilder(text)
        // The offsets assume the formatted text has fixed-width text around each number: 3
        // characters before the count, 2 after it, and 1 after the minutes. For example, count 12
        // with duration 125 colours the ranges 3 to 5, 7 to 8 and 9 to 10.
        res.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.study_data_font
                )
            ),
            3,
            3 + count.toString().length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Minutes span. It starts 2 characters after the end of the count and is as long as the
        // digits of duration/60.
        res.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.study_data_font
                )
            ),
            5 + count.toString().length,
            5 + count.toString().length + (duration / 60).toString().length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Seconds span. It starts 1 character after the minutes and is as long as the digits of
        // duration%60.
        res.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.study_data_font
                )
            ),
            6 + count.toString().length + (duration / 60).toString().length,
            6 + count.toString().length + (duration / 60).toString().length + (duration % 60).toString().length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The builder is returned as it is and set directly as the row's detail text.
        return res
    }

}
