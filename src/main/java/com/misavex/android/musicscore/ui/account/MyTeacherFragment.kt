/*
 * Shows the user's teacher, or an add-teacher prompt when there is none, and switches a
 * ViewFlipper between states as the request progresses. On view creation it advances the flipper,
 * asks the presenter for the teacher list, and subscribes to two MuseRxBus events whose keys end
 * with this class's simple name. Both callbacks run on the main thread. A success event fills in
 * the first teacher's avatar and name, and a failure event steps the flipper back and shows a
 * network-error toast.
 */
package com.misavex.android.musicscore.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.Teacher
import com.misavex.android.musicscore.presenter.MyTeacherPresenter
import com.misavex.android.musicscore.util.hideSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

class MyTeacherFragment : BaseFragment<MyTeacherPresenter>() {
    /**
     * Each getter calls findViewById on every access, so these work only while the fragment has a
     * view; requireView throws before onCreateView returns or after the view is destroyed.
     */
    private val avatar_fg_teacher get() = requireView().findViewById<ImageView>(R.id.avatar_fg_teacher)
    private val flipper_fg_teacher get() = requireView().findViewById<ViewFlipper>(R.id.flipper_fg_teacher)
    private val name_fg_teacher get() = requireView().findViewById<TextView>(R.id.name_fg_teacher)
    private val btn_fg_teacher get() = requireView().findViewById<TextView>(R.id.btn_fg_teacher)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_teacher, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        avatar_fg_teacher.hideSoftInput()
        initView()
        // The simple class name is passed as a suffix, and the same suffix is added to both bus
        // keys below, so the replies reach these subscriptions.
        mPresenter.getTeacherList(this@MyTeacherFragment.javaClass.simpleName)
        MuseRxBus.get().subscribe(
            this,
            "teacher_list" + this@MyTeacherFragment.javaClass.simpleName,
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<ArrayList<Teacher>>() {
                override fun onReceive(temp: ArrayList<Teacher>) {
                    // The flipper moves one step here. A non-empty list moves it one more step, so
                    // the two outcomes end on different children: from child 0, initView goes to
                    // 1, then 2 for an empty list or 3 for a non-empty one. showNext wraps around
                    // if there are fewer children.
                    flipper_fg_teacher.showNext()
                    if (temp.isNotEmpty()) {
                        flipper_fg_teacher.showNext()
                        // Only the first teacher is shown. With disk caching off, the avatar is
                        // fetched again on every load.
                        Glide.with(this@MyTeacherFragment).load(temp[0].head).centerCrop().circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(
                                avatar_fg_teacher
                            )
                        name_fg_teacher.text = temp[0].teacher_name
                        name_fg_teacher.click {
                            // Passes the relationship id and the name currently displayed, with a
                            // shared-element transition named "teacher_name".
                            name_fg_teacher.findNavController().navigate(R.id.changeNameFragment, Bundle().apply {
                                putInt("VALUE2CHANGENAME", temp[0].relationship_id)
                                putString("NAME2CHANGENAME", name_fg_teacher.text.toString())
                            }, null, FragmentNavigatorExtras(name_fg_teacher to "teacher_name"))
                        }
                    } else {
                        // The add-teacher click handler is attached only when the list is empty.
                        btn_fg_teacher.click {
                            btn_fg_teacher.findNavController().navigate(R.id.action_myTeacherFragment_to_addTeacherFragment)
                        }
                    }
                }
            }
        )
        MuseRxBus.get().subscribe(
            this,
            "teacher_List_failed" + this@MyTeacherFragment.javaClass.simpleName,
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                override fun onReceive(res: Boolean) {
                    // Steps back the one child that initView advanced, so the flipper returns from
                    // child 1 to child 0.
                    flipper_fg_teacher.showPrevious()
                    showTextToast(R.string.network_error)
                }
            }
        )
    }

    private fun initView() {
        flipper_fg_teacher.showNext()
    }

    /**
     * Uses the hosting activity; requireActivity throws if the fragment is not attached.
     */
    override fun getPresenter(): MyTeacherPresenter = MyTeacherPresenter(requireActivity())

}
