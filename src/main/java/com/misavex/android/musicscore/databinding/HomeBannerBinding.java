/*
 * Binds the home_banner layout: a ConstraintLayout root containing a Banner, two ImageViews, two
 * ShadowLayouts and five TextViews, all exposed as final fields. inflate builds the tree and
 * passes the root to bind. bind looks up ten child ids in order and reuses the root itself for
 * homeBannerMotion. If any child lookup returns null, bind throws a NullPointerException naming
 * the first missing id. A root that is not a ConstraintLayout throws a ClassCastException instead.
 * A returned binding therefore has every field set.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.misavex.android.musicscore.R;
import com.youth.banner.Banner;

/**
 * Besides platform views, the fields use the Banner type from com.youth.banner and ShadowLayout
 * from com.lihang, so those libraries must be on the classpath.
 */
public final class HomeBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Banner banner;

    /**
     * Same object as rootView: bind assigns the cast root here rather than looking up a child, so
     * this field can never be reported missing.
     */
    @NonNull
    public final ConstraintLayout homeBannerMotion;

    @NonNull
    public final ImageView imageView19;

    @NonNull
    public final ImageView imageView20;

    @NonNull
    public final ShadowLayout newTask;

    @NonNull
    public final TextView newTaskGogo;

    @NonNull
    public final TextView newTaskJifen1;

    @NonNull
    public final TextView newTaskJifen2;

    @NonNull
    public final TextView newTaskTime;

    @NonNull
    public final ShadowLayout shadowLayout;

    @NonNull
    public final TextView taskTitle;

    private HomeBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
                              @NonNull ConstraintLayout homeBannerMotion,
                              @NonNull ImageView imageView19, @NonNull ImageView imageView20,
                              @NonNull ShadowLayout newTask, @NonNull TextView newTaskGogo,
                              @NonNull TextView newTaskJifen1, @NonNull TextView newTaskJifen2,
                              @NonNull TextView newTaskTime, @NonNull ShadowLayout shadowLayout,
                              @NonNull TextView taskTitle) {
        this.rootView = rootView;
        this.banner = banner;
        this.homeBannerMotion = homeBannerMotion;
        this.imageView19 = imageView19;
        this.imageView20 = imageView20;
        this.newTask = newTask;
        this.newTaskGogo = newTaskGogo;
        this.newTaskJifen1 = newTaskJifen1;
        this.newTaskJifen2 = newTaskJifen2;
        this.newTaskTime = newTaskTime;
        this.shadowLayout = shadowLayout;
        this.taskTitle = taskTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the explicit addView, so attachToParent true with a null parent
        // throws there.
        View root = inflater.inflate(R.layout.home_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeBannerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run banner, imageView19, imageView20, new_task, new_task_gogo, newTaskJifen1,
        // newTaskJifen2, newTaskTime, shadowLayout, task_title. Id names mix snake and camel case,
        // so each field name is derived from its id as written.
        missingId:
        {
            id = R.id.banner;
            Banner banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            // No findViewById here: the root itself fills this slot. The cast also makes a
            // non-ConstraintLayout root fail early, right after banner is found.
            ConstraintLayout homeBannerMotion = (ConstraintLayout) rootView;

            id = R.id.imageView19;
            ImageView imageView19 = rootView.findViewById(id);
            if (imageView19 == null) {
                break missingId;
            }

            id = R.id.imageView20;
            ImageView imageView20 = rootView.findViewById(id);
            if (imageView20 == null) {
                break missingId;
            }

            id = R.id.new_task;
            // findViewById is generic, so a view with this id of a type other than ShadowLayout
            // throws ClassCastException at this assignment.
            ShadowLayout newTask = rootView.findViewById(id);
            if (newTask == null) {
                break missingId;
            }

            id = R.id.new_task_gogo;
            TextView newTaskGogo = rootView.findViewById(id);
            if (newTaskGogo == null) {
                break missingId;
            }

            id = R.id.newTaskJifen1;
            TextView newTaskJifen1 = rootView.findViewById(id);
            if (newTaskJifen1 == null) {
                break missingId;
            }

            id = R.id.newTaskJifen2;
            TextView newTaskJifen2 = rootView.findViewById(id);
            if (newTaskJifen2 == null) {
                break missingId;
            }

            id = R.id.newTaskTime;
            TextView newTaskTime = rootView.findViewById(id);
            if (newTaskTime == null) {
                break missingId;
            }

            id = R.id.shadowLayout;
            ShadowLayout shadowLayout = rootView.findViewById(id);
            if (shadowLayout == null) {
                break missingId;
            }

            id = R.id.task_title;
            TextView taskTitle = rootView.findViewById(id);
            if (taskTitle == null) {
                break missingId;
            }

            // rootView is cast again here, so the rootView and homeBannerMotion fields hold the
            // same instance.
            return new HomeBannerBinding((ConstraintLayout) rootView, banner, homeBannerMotion,
                    imageView19, imageView20, newTask, newTaskGogo, newTaskJifen1, newTaskJifen2,
                    newTaskTime, shadowLayout, taskTitle);
        }
        // Example: if banner through new_task resolve but new_task_gogo does not, id holds
        // R.id.new_task_gogo and the message names that resource. The later ids are never looked
        // up.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
