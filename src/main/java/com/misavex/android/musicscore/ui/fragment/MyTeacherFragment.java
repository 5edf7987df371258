/*
 * Shows the user's teacher screen. On view creation it rounds the avatar, moves a ViewFlipper
 * forward one page, starts the presenter and subscribes to two EventBus keys: one for the teacher
 * list and one for a load failure. An empty list wires a button to the add-teacher action. A
 * non-empty list fills the avatar and name from the first teacher and makes the name open the
 * rename destination. Views are reached through findCachedView, whose map clearCache empties when
 * p0 runs.
 */
package com.misavex.android.musicscore.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigatorExtrasKt;

import com.bumptech.glide.Glide;
import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.ViewIds;
import com.misavex.android.musicscore.base.BaseFragment;
import com.misavex.android.musicscore.bean.Teacher;
import com.misavex.android.musicscore.presenter.MyTeacherPresenter;
import com.misavex.android.musicscore.util.AppUtils;
import com.misavex.android.musicscore.util.bus.EventBus;

import g.n;
import g.r;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * @description 我的老师界面
 */
public final class MyTeacherFragment extends BaseFragment<MyTeacherPresenter> {

    /**
     * Maps boxed view ids to views found under the view returned by O(). It is created on the
     * first lookup and emptied by clearCache.
     */
    private HashMap viewCache;

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView avatar = (ImageView) findCachedView(ViewIds.avatar_fg_teacher);
        AppUtils.makeCircle(avatar);

        // This is the first of up to three one-page advances: here, again on any list result, and
        // once more when the list is non-empty. A failure steps back one page instead.
        showNextFlipperPage();

        // The same simple name goes to init and is appended to both event keys, giving
        // "teacher_listMyTeacherFragment" and "teacher_List_failedMyTeacherFragment".
        getPresenter().init(MyTeacherFragment.class.getSimpleName());
        EventBus.getInstance().observe(this, "teacher_list" + MyTeacherFragment.class.getSimpleName(), f.a.j.c.a.a(), new EventBus.BusObserver<ArrayList<Teacher>>() {
            @SuppressLint("CheckResult")
            @Override
            public void onEvent(final ArrayList<Teacher> teachers) {
                showNextFlipperPage();
                // Only element 0 is read. With an empty list the flipper ends one advance short of
                // the non-empty case.
                if (teachers.isEmpty()) {
                    TextView button = (TextView) findCachedView(ViewIds.btn_fg_teacher);
                    e.d.a.c.a.a(button).s(200, TimeUnit.MILLISECONDS).o(new f.a.m.c<r>() {
                        @Override
                        public void a(r unit) {
                            TextView button = (TextView) findCachedView(ViewIds.btn_fg_teacher);
                            Navigation.findNavController(button).navigate(R.id.action_myTeacherFragment_to_addTeacherFragment);
                        }
                    });
                } else {
                    showNextFlipperPage();
                    Glide.with(MyTeacherFragment.this)
                            .load(teachers.get(0).getHead())
                            .c()
                            .d()
                            .g(com.bumptech.glide.load.o.j_2.a_4)
                            .into((ImageView) findCachedView(ViewIds.avatar_fg_teacher));
                    TextView teName = (TextView) findCachedView(ViewIds.name_fg_teacher);
                    teName.setText(teachers.get(0).getTeacher_name());
                    TextView nameTV = (TextView) findCachedView(ViewIds.name_fg_teacher);
                    e.d.a.c.a.a(nameTV).s(200, TimeUnit.MILLISECONDS).o(new f.a.m.c<r>() {
                        @Override
                        public void a(r unit) {
                            TextView nameTV = (TextView) findCachedView(ViewIds.name_fg_teacher);
                            NavController controller = Navigation.findNavController(nameTV);
                            Bundle bundle = new Bundle();
                            // The name is read from the text view at click time, not from the
                            // Teacher, and is sent with the relationship id.
                            bundle.putInt("VALUE2CHANGENAME", teachers.get(0).getRelationship_id());
                            TextView teName = (TextView) findCachedView(ViewIds.name_fg_teacher);
                            bundle.putString("NAME2CHANGENAME", teName.getText().toString());
                            // No nav options are passed. The extras pair the name view with the
                            // transition name "teacher_name" through FragmentNavigatorExtras.
                            controller.navigate(R.id.changeNameFragment,
                                    bundle,
                                    null,
                                    FragmentNavigatorExtrasKt.FragmentNavigatorExtras(
                                            n.a((TextView) findCachedView(ViewIds.name_fg_teacher), "teacher_name")));
                        }
                    });
                }
            }
        });

        EventBus.getInstance().observe(this, "teacher_List_failed" + MyTeacherFragment.class.getSimpleName(), f.a.j.c.a.a(), new EventBus.BusObserver() {
            @Override
            public void onEvent(Object value) {
                // The payload is cast to boolean. A non-Boolean value throws ClassCastException,
                // and null throws NullPointerException on unboxing.
                showError((boolean) value);
            }

            public void showError(boolean failed) {
                ViewFlipper flipper = (ViewFlipper) findCachedView(ViewIds.flipper_fg_teacher);
                flipper.showPrevious();
                AppUtils.showToast(R.string.network_error);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void showNextFlipperPage() {
        ViewFlipper flipper = (ViewFlipper) findCachedView(ViewIds.flipper_fg_teacher);
        flipper.showNext();
    }

    /**
     * Searches under O() on the first request for an id and caches the result. If O() is null,
     * nothing is cached and null is returned. An id that findViewById misses is stored as null, so
     * the next call searches again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.O();
            if (root != null) {
                view = root.findViewById(id);
                viewCache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public MyTeacherPresenter createPresenter() {
        FragmentActivity activity = requireActivity();
        return new MyTeacherPresenter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_teacher, container, false);
    }

    /**
     * Empties the cache after the superclass step, so later lookups go back to O() instead of
     * returning views held from before.
     */
    @Override
    public void p0() {
        super.p0();
        clearCache();
    }
}
