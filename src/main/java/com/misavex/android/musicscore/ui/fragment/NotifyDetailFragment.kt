/*
 * Shows one invitation notice (the teacher's avatar, name, date and remarks) and lets the user
 * agree or refuse while it is still pending. onViewCreated checks the message id from the
 * arguments, sets up the title bar and list, subscribes to two event bus channels, shows the
 * loading state and asks the presenter to load the notice. The "teacher_notice" channel replaces
 * the one-item list with the loaded message or switches to the error or empty view. The
 * "pass_teacher" channel rewrites that item's consent flag, so the row redraws as agreed or
 * refused.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jakewharton.rxbinding3.view.clicks
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.MessageDetail
import com.misavex.android.musicscore.adapter.BaseListAdapter
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.presenter.NotifyPresenter
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.state.ListStateManager
import com.misavex.android.musicscore.util.bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_common.*
import kotlinx.android.synthetic.main.item_notify_detail.view.*
import java.util.concurrent.TimeUnit

class NotifyDetailFragment : BaseFragment<NotifyPresenter>() {

    /**
     * View state manager.
     */
    lateinit var notifyState: ListStateManager

    /**
     * Message list.
     */
    val messages = mutableListOf<MessageDetail>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Get the message id.
         */
        val msgId: Int = arguments?.let { it.get("msg_id") as? Int } ?: 0
        // A missing argument, a value that is not an Int, and any id below 1 all end here. For
        // example, msg_id passed as the String "7" casts to null and becomes 0, so the screen
        // shows the server error toast and navigates back without loading.
        if (msgId < 1) {
            AppUtils.showToast(R.string.server_error)
            Navigation.findNavController(view).navigateUp()
            return
        }

        // The adapter is attached before the state manager wraps recycler_view_common and before
        // either bus observer can call notifyDataSetChanged on it.
        setupViews()

        registerEvents()

        notifyState = ListStateManager.Builder(recycler_view_common).build()

        // Loading stays visible until a teacher_notice event moves the state to error, empty or
        // content.
        notifyState.showLoading()

        /**
         * Get the message details.
         */
        presenter.load(msgId)
    }

    override fun createPresenter(): NotifyPresenter = NotifyPresenter(requireContext())

    /**
     * The shared fragment_common layout supplies title_bar_muse, title_muse and
     * recycler_view_common, which the synthetic imports reach directly.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_common, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Register some listeners.
     *
     */
    private fun registerEvents() {
        EventBus.getInstance().observe(this, "teacher_notice", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<MessageDetail>() {
            override fun onEvent(message: MessageDetail) {
                // The message id doubles as a status: -1 means error, 0 means empty, and any other
                // id is a loaded notice. The list is cleared first, so it never holds more than
                // one message.
                when (message.id) {
                    -1 -> notifyState.showError()
                    0 -> notifyState.showEmpty()
                    else -> {
                        /**
                         * Update the views.
                         */
                        notifyState.showContent()
                        messages.clear()
                        messages.add(message)
                        recycler_view_common.adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        EventBus.getInstance().observe(this, "pass_teacher", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<Any>() {
            override fun onEvent(result: Any) {
                // The payload is cast straight to Boolean, so any other payload type throws a
                // ClassCastException here.
                setConsent(result as Boolean)
            }

            private fun setConsent(isAgree: Boolean) {
                if (messages.isNotEmpty()) {
                    // Uses the same consent codes the adapter reads: 1 means agreed and 2 means
                    // refused. Only the first and only message is changed, and nothing happens if
                    // the list is still empty.
                    messages[0].is_consent = if (isAgree) 1 else 2
                    recycler_view_common.adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Initialize the views.
     *
     */
    @SuppressLint("CheckResult")
    private fun setupViews() {
        title_bar_muse.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        title_bar_muse.setNavigationOnClickListener { view -> Navigation.findNavController(title_bar_muse).navigateUp() }

        title_muse.text = getString(R.string.invite_notify)

        // The adapter shares the same messages list instance, so the clear and add done in the
        // observer show up once notifyDataSetChanged runs.
        recycler_view_common.adapter = object : BaseListAdapter<MessageDetail>(requireActivity(), messages, R.layout.item_notify_detail) {
            override fun convert(holder: RecyclerView.ViewHolder, nowData: MessageDetail, position: Int) {
                holder.itemView.time_item_notify.text = nowData.date

                // The avatar is requested at 50 dp converted to pixels, cropped to a circle,
                // cached on disk, and shown without a fade.
                Glide.with(context)
                        .load(nowData.head)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(AppUtils.dp2px(50).toInt())
                        .circleCrop()
                        .dontAnimate()
                        .into(holder.itemView.avatar_fg_notify)

                holder.itemView.name_item_notify.text = nowData.teacher_name

                // Child 0 of switch_fg_notify holds the agree and refuse buttons, and child 1
                // holds the result hint. is_consent 0 means the notice is pending. Any value other
                // than 0, 1 or 2 leaves both children as the layout or an earlier binding left
                // them.
                when (nowData.is_consent) {
                    0 -> {
                        /**
                         * Show the agree or refuse buttons.
                         */
                        holder.itemView.switch_fg_notify[0].visibility = View.VISIBLE
                        holder.itemView.switch_fg_notify[1].visibility = View.GONE
                        /**
                         * Register the agree event.
                         */
                        holder.itemView.agree_item_notify.clicks()
                                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                                .subscribe(object : Consumer<Unit> {
                                    // throttleFirst passes the first tap and drops further taps
                                    // within 200 ms, so a double tap sends only one request.
                                    override fun accept(t: Unit) {
                                        /**
                                         * Handle agree event.
                                         */
                                        hideLoading()
                                        // The presenter gets the notice id with true for agree.
                                        presenter.handleConsent(nowData.id, true)
                                    }
                                })
                        /**
                         * Register the refuse event.
                         */
                        holder.itemView.refuse_item_notify.clicks()
                                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                                .subscribe(object : Consumer<Unit> {
                                    override fun accept(t: Unit) {
                                        /**
                                         * Handle refuse event.
                                         */
                                        hideLoading()
                                        // The same notice id is sent with false for refuse.
                                        presenter.handleConsent(nowData.id, false)
                                    }
                                })
                    }
                    1 -> {
                        holder.itemView.switch_fg_notify[0].visibility = View.GONE
                        holder.itemView.switch_fg_notify[1].visibility = View.VISIBLE
                        holder.itemView.hint_fg_notify.text = getString(R.string.agreed)
                    }
                    2 -> {
                        holder.itemView.switch_fg_notify[0].visibility = View.GONE
                        holder.itemView.switch_fg_notify[1].visibility = View.VISIBLE
                        holder.itemView.hint_fg_notify.text = getString(R.string.refused)
                    }
                }

                // The remarks are set for every consent state, pending or decided.
                holder.itemView.msg_fg_notify.text = nowData.remarks
            }
        }
    }
}
