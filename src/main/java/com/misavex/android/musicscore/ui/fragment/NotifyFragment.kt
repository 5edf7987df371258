/*
 * Shows the message centre list and keeps it in step with two event-bus channels. "message_center"
 * delivers either a list of Message objects or a single Int error code, and the list is diffed
 * into the shared `messages` list that the adapter reads. "message_center_count" delivers an
 * unread total, and a mismatch with the local count triggers a reload through the presenter.
 * Tapping a row marks an unread message read, updates only its badge, then routes by message type
 * to a web page, AppUtils content handling or a detail screen.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.misavex.android.musicscore.MainApplication
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.BaseListAdapter
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.Message
import com.misavex.android.musicscore.callback.FragmentHost
import com.misavex.android.musicscore.presenter.NotifyPresenter2
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.WebViewActivity
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.bus.EventBus
import com.misavex.android.musicscore.util.state.ListStateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_notify.*
import kotlinx.android.synthetic.main.item_notify_list.view.*
import java.util.concurrent.TimeUnit

/**
 * 消息中心
 */
class NotifyFragment : BaseFragment<NotifyPresenter2>() {
  /**
   * Number of entries with view == 0 in the last list received on "message_center"; compared
   * against counts posted on "message_center_count".
   */
  var unreadCount = 0
  /**
   * Read by D0 and by both bus handlers, so it has to be built before any of them runs; it is
   * assigned only at the end of onViewCreated.
   */
  lateinit var notifyState: ListStateManager
  /**
   * Backing list handed to the adapter; the "message_center" handler mutates it in place rather
   * than replacing the reference, so the adapter keeps seeing it.
   */
  val messages: MutableList<Message> = ArrayList()

  /**
   * Switches the list to its loading state before asking the presenter for messages; the result
   * arrives later on "message_center".
   */
  override fun D0() {
    super.D0()
    notifyState.showLoading()
    presenter.loadMessages()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
    // obj is captured when the event arrives, but unreadCount is read 1.5 s later, so a list
    // delivered in between can cancel the reload.
    EventBus.get().subscribe(this, "message_center_count", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<Int>() {
      override fun onEvent(obj: Int) {
        // 消息数量有变化时,刷新列表
        view.postDelayed({
          if (obj != unreadCount) {
            presenter.loadMessages()
          }
        }, 1500)
      }
    })
    // 接收消息列表
    EventBus.get().subscribe(this, "message_center", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<ArrayList<Any?>>() {
      override fun onEvent(array: ArrayList<Any?>) {
        // Reset first so an error payload also leaves the count at 0.
        unreadCount = 0
        // A leading Int marks an error result instead of messages: 0 shows the network-error
        // state, any other value the generic error. An empty array has no first element and goes
        // on as an empty message list.
        if (array.firstOrNull() is Int) {
          messages.clear()
          if ((array[0] as Int) == 0) {
            notifyState.showNetworkError()
          } else {
            notifyState.showError()
          }
          return
        }
        array.forEach {
          if ((it as Message).view == 0) unreadCount++
        }
        // The diff must be computed while `messages` still holds the old rows, because the
        // callback reads both lists; moves are not detected. Rows match by id and count as
        // unchanged when their view flag is equal.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
          override fun getOldListSize(): Int {
            return messages.size
          }

          override fun getNewListSize(): Int {
            return array.size
          }

          override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return messages[oldItemPosition].view == (array[newItemPosition] as Message).view
          }

          override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return messages[oldItemPosition].id == (array[newItemPosition] as Message).id
          }
        }, false)
        messages.clear()
        array.forEach {
          messages.add(it as Message)
        }
        recycler_view_notify.adapter?.apply { diffResult.dispatchUpdatesTo(this) }
        // For an empty array the diff removes every old row, content is shown, then the empty
        // state replaces it.
        notifyState.showContent()
        // 数据为空时,显示空数据状态
        if (array.isEmpty()) notifyState.showEmpty()
      }
    })
    notifyState = ListStateManager.Builder(recycler_view_notify).build()
  }

  @SuppressLint("CheckResult")
  private fun setupRecyclerView() {
    // Loaded once per setup and shared by every row; the first three are type icons, the badge
    // marks unread rows.
    val supportDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.slice_notify_exercise)
    val homeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.slice_notify_vip)
    val activityDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.slice_notify_notifications)
    val badgeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_badge)

    recycler_view_notify.apply {
      adapter = object : BaseListAdapter<Message>(
          requireActivity(),
          messages,
          R.layout.item_notify_list
      ) {
        override fun bindItem(holder: RecyclerView.ViewHolder, item: Message, position: Int) {
          holder.itemView.time_item_notify.text = item.create_time
          // Type "b" or "c" gets the first icon, "d" the second, and any other type, including "s"
          // and "t", gets the third.
          holder.itemView.avatar_item_notify.background = when (item.type) {
            "b", "c" -> supportDrawable
            "d" -> homeDrawable
            else -> activityDrawable
          }
          holder.itemView.name_item_notify.text = item.title
          holder.itemView.avatar_item_notify.setImageDrawable(
              if (item.view == 0) badgeDrawable else null
          )
          // throttleFirst keeps the first tap in any 200 ms window and drops the rest.
          holder.itemView.border_item_notify.clicks()
              .throttleFirst(200L, TimeUnit.MILLISECONDS)
              .subscribe {
                // 未读消息
                if (item.view == 0) {
                  // 更改已点击状态
                  item.view = 1
                  (requireActivity() as MainActivity).presenter
                      .readMessage(item.id, item.type)
                  // 减少总消息数量
                  MainApplication.instance.launchCount = Math.max(0, MainApplication.instance.launchCount - 1)
                  // The position is read at click time because the bound position may have moved
                  // since binding; NO_POSITION means the row is leaving the list.
                  val currentPosition = holder.adapterPosition
                  // Payload 0 takes the partial-bind path in onBindViewHolder below, which only
                  // clears the badge.
                  if (currentPosition != RecyclerView.NO_POSITION) notifyItemChanged(currentPosition, 0)
                  // Only type "s" posts the new total. Example: unreadCount 3, launchCount 3, tap
                  // gives 2, the count observer sees 2 ≠ 3 and reloads after 1.5 s.
                  if (item.type == "s") {
                    EventBus.get().post("message_center_count", MainApplication.instance.launchCount)
                  }
                }
                // Routing runs for read and unread messages alike: "b", "c" and "d" open a web
                // page built from type and id, "t" passes content to AppUtils, and anything else
                // navigates to the detail screen with msg_id.
                when (item.type) {
                  "b", "c", "d" -> {
                    // 打开网页
                    startActivity(
                        Intent(requireActivity(), WebViewActivity::class.java).putExtra(
                            "url",
                            "https://www.scoreapp.example/app/app-msg/" + item.type + "?msgid=" + item.id)
                    )
                  }
                  "t" -> {
                    AppUtils.handleContent(item.content)
                  }
                  else -> {
                    recycler_view_notify.findNavController().navigate(
                        R.id.action_notifyFragment_to_notifyDetailFragment,
                        Bundle().apply { putInt("msg_id", item.id) }
                    )
                  }
                }
              }
          // 显示消息内容
          holder.itemView.msg_fg_notify.text = item.content
        }

        // A non-empty payload only clears the badge image and skips the full bindItem.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
          if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
          }
          holder.itemView.avatar_item_notify.setImageDrawable(null)
        }
      }
    }
  }

  /**
   * The `as` cast throws ClassCastException when the host does not implement FragmentHost, failing
   * attachment early.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    // 宿主 Activity 必须实现 FragmentHost
    context as FragmentHost
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_notify, container, false)
  }

  override fun createPresenter(): NotifyPresenter2 {
    return NotifyPresenter2(requireActivity())
  }
}
