/*
 * Renders the account page: it wires the menu rows and header to navigation through the host, and
 * shows either a logged-out placeholder or the user's profile. onViewCreated runs initView to
 * label the rows and attach click handlers, then initObserver to subscribe to two MuseRxBus
 * topics, then setLoginState. When logged in, setLoginState only calls
 * commonViewModel.getUserInfo(); the header is filled by userHasLogged once a UserInfo arrives on
 * the "personal_center" topic. Every navigation click goes through listener.showSettingFragment
 * with a destination id and a boolean flag.
 */
package com.misavex.android.musicscore.ui.account

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.baselibrary.ext.click
import com.example.baselibrary.ext.loadCircle
import com.example.baselibrary.utils.xLog
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.UserInfo
import com.misavex.android.musicscore.databinding.FragmentMyAccountBinding
import com.misavex.android.musicscore.itf.RequestOpenDrawer
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class MyAccountFragment : Fragment(R.layout.fragment_my_account) {

    /**
     * Log tag passed to every xLog.d call in this class.
     */
    private val TAG = "MyAccountFragment"

    /**
     * Scoped to the host activity through activityViewModels, so this fragment shares the instance
     * with other fragments of the same activity.
     */
    private val commonViewModel: CommonViewModel by activityViewModels()

    private val binding by FragmentViewBinding(FragmentMyAccountBinding::class.java, this)

    //获取宿主
    private val listener by lazy {
        // The host context must implement RequestOpenDrawer, or this cast throws
        // ClassCastException. Because the property is lazy, the cast runs on the first click that
        // uses listener, not when the fragment attaches.
        context as RequestOpenDrawer
    }


    companion object {
        @JvmStatic
        fun newInstance() = MyAccountFragment()
    }

    //-----------------------------------------------------------------------------
    //生命周期
    //-----------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView and setLoginState call requireView(), which is non-null from this callback on.
        // Subscribing before setLoginState means a UserInfo posted in response to getUserInfo has
        // a receiver.
        super.onViewCreated(view, savedInstanceState)

        //初始化view
        initView()

        //初始化监听处理
        initObserver()

        setLoginState()
    }

    private fun initObserver() {
        //登录
        MuseRxBus.get()
            .subscribe(this, "personal_center", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<UserInfo>() {
                // Callbacks are delivered on the main thread, which userHasLogged needs because it
                // changes views directly.
                override fun onReceive(userInfo: UserInfo) {
                    userHasLogged(userInfo)
                }
            })

        //刷新ui
        MuseRxBus.get()
            .subscribe(this, "REFRESH_LOGIN_DATA", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Int>() {
                // The Int payload is ignored; any event on this topic re-reads the login state and
                // redraws the header.
                override fun onReceive(t: Int) {
                    setLoginState()
                }

            })
    }

    private fun initView() {
        // Each row is an included layout that reuses the id title_item_account, so the row is
        // found first and its title is looked up inside it.
        val tempView = requireView().findViewById<View>(R.id.item_unlock_record)
        tempView.findViewById<TextView>(R.id.title_item_account).text = "解锁记录"
        tempView.findViewById<TextView>(R.id.title_item_account)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_unlock_record, 0, 0, 0)
        // The click extension is used on every row, including the parent view of the unlock row.
        tempView.click {
            listener.showSettingFragment(R.id.unlockFragment, true)
        }

        requireView().findViewById<View>(R.id.item_about_account)
            .findViewById<TextView>(R.id.title_item_account)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_about_us, 0, 0, 0)

        requireView().findViewById<View>(R.id.item_guide_account)
            .findViewById<TextView>(R.id.title_item_account)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_user_guide, 0, 0, 0)

        requireView().findViewById<View>(R.id.item_feedback_account)
            .findViewById<TextView>(R.id.title_item_account)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_feedback, 0, 0, 0)

        requireView().findViewById<View>(R.id.item_setting_account)
            .findViewById<TextView>(R.id.title_item_account)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_setting, 0, 0, 0)

        // These four rows get their titles from string resources, while the unlock row's title is
        // a literal string.
        requireView().findViewById<View>(R.id.item_about_account).findViewById<TextView>(R.id.title_item_account)
            .setText(R.string.about_us)

        requireView().findViewById<View>(R.id.item_guide_account).findViewById<TextView>(R.id.title_item_account)
            .setText(R.string.user_guide)

        requireView().findViewById<View>(R.id.item_feedback_account).findViewById<TextView>(R.id.title_item_account)
            .setText(R.string.feedback)

        requireView().findViewById<View>(R.id.item_setting_account).findViewById<TextView>(R.id.title_item_account)
            .setText(R.string.setting)


        // The user name and the avatar both open the same user info destination.
        binding.userNameAccount.click {
            listener.showSettingFragment(R.id.userInfoFragment, true)
        }

        binding.avatarFragmentAccount.click {
            listener.showSettingFragment(R.id.userInfoFragment, true)
        }

        //vip会员跳转
        requireView().findViewById<LinearLayout>(R.id.item_vip_fragment).click {
            listener.showSettingFragment(R.id.orderFragment, true)
        }

        requireView().findViewById<LinearLayout>(R.id.item_record_account).click {
            listener.showSettingFragment(R.id.myStudyFragment, true)
        }

        requireView().findViewById<LinearLayout>(R.id.item_teacher_account).click {
            listener.showSettingFragment(R.id.myTeacherFragment, true)
        }

        requireView().findViewById<LinearLayout>(R.id.item_exercise_account).click {
            listener.showSettingFragment(R.id.recordFragment, true)
        }

        requireView().findViewById<View>(R.id.item_about_account).click {
            // The about and guide rows pass false as the second argument, and all the other rows
            // pass true. The meaning of the flag is decided by the host.
            listener.showSettingFragment(R.id.aboutFragment, false)
        }

        requireView().findViewById<View>(R.id.item_guide_account).click {
            listener.showSettingFragment(R.id.webViewFragment_main, false)
        }

        requireView().findViewById<View>(R.id.item_feedback_account).click {
            listener.showSettingFragment(R.id.feedbackFragment, true)
        }

        requireView().findViewById<View>(R.id.item_setting_account).click {
            listener.showSettingFragment(R.id.settingFragment, true)
        }

    }


    //设置登录状态
    fun setLoginState(){
        // The logged-in branch does not touch any views here; the views change only when
        // userHasLogged runs.
        if (isLogin()) {
            xLog.d(TAG, "setLoginState: login")
            commonViewModel.getUserInfo()
        } else {
            xLog.d(TAG, "setLoginState: unlogin")
            // This branch undoes each style change userHasLogged makes (size 26, bold, no
            // background, black text). If the user logs out after being logged in, the name view
            // returns to the placeholder look.
            requireView().findViewById<ImageView>(R.id.vip_fragment_account).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.user_name_account).text = getText(R.string.login_now)
            requireView().findViewById<TextView>(R.id.user_name_account).textSize = 18f
            requireView().findViewById<TextView>(R.id.user_name_account).typeface = Typeface.DEFAULT
            requireView().findViewById<TextView>(R.id.user_name_account)
                .setBackgroundResource(R.drawable.background_avatar_no_login)
            requireView().findViewById<TextView>(R.id.user_name_account)
                .setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
            requireView().findViewById<ImageView>(R.id.avatar_fragment_account)
                .setImageResource(R.drawable.ic_default_avatar)
            binding.itemDescVip.text = "开通会员解锁所有曲谱"
            binding.jifenText.visibility = View.INVISIBLE
        }
    }

    fun userHasLogged(u: UserInfo) {
        xLog.d(TAG,"userHasLogged: ")
        // The avatar is loaded only when head is non-empty. The justModifyAvatar early return is
        // inside that check, so an avatar-only update with an empty head goes on to update the
        // name and the rest.
        if (u.head.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.avatar_fragment_account).apply {
                loadCircle(u.head)
            }

            if (u.justModifyAvatar) {//如果仅仅是修改了头像，则此处返回
                return
            }
        }

        requireView().findViewById<TextView>(R.id.user_name_account).text = u.name

        // A name-only update stops here and leaves the VIP badge, points and name styling as they
        // were.
        if (u.justModifyName) {//如果仅仅是修改了名字，则此处返回
            return
        }

        //查询vip到期时间
        if (u.is_vip == 1) {
            requireView().findViewById<ImageView>(R.id.vip_fragment_account).visibility = View.VISIBLE
            binding.itemDescVip.text = "会员到期时间:" + u.expiration_time.replace("到期", "")
        } else {
            requireView().findViewById<ImageView>(R.id.vip_fragment_account).visibility = View.INVISIBLE
            binding.itemDescVip.text = "开通会员解锁所有曲谱"
        }

        //查询积分
        if (u.new_points == 0) {
            binding.jifenText.visibility = View.INVISIBLE
        } else {
            binding.jifenText.text = "积分:" + u.new_points.toString()
            binding.jifenText.visibility = View.VISIBLE
        }

        // The logged-in name styling is applied last, so it is reached only on a full update and
        // not on an early return.
        requireView().findViewById<TextView>(R.id.user_name_account).textSize = 26f
        requireView().findViewById<TextView>(R.id.user_name_account).typeface = Typeface.DEFAULT_BOLD
        requireView().findViewById<TextView>(R.id.user_name_account).background = null
        requireView().findViewById<TextView>(R.id.user_name_account).setTextColor(Color.BLACK)
    }
}
