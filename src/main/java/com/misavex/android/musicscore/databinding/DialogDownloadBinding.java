/*
 * Holds typed references to the four views of the download dialog layout and to the ScoreViewModel
 * it shows, and creates instances from that layout. The inflate and bind overloads without a
 * component argument pass DataBindingUtil's default component to their counterparts, which call
 * into ViewDataBinding with R.layout.dialog_download. DialogDownloadBindingImpl implements setVm
 * and keeps the progress bar in step with the model.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.vm.ScoreViewModel;

public abstract class DialogDownloadBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeDialog;
    @NonNull
    public final TextView downloadInfo;
    @NonNull
    public final TextView downloading;
    @NonNull
    public final ProgressBar updateDownloadProgress;
    @Bindable
    protected ScoreViewModel mVm;

    protected DialogDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ImageView closeDialog, TextView downloadInfo, TextView downloading,
                                    ProgressBar updateDownloadProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeDialog = closeDialog;
        this.downloadInfo = downloadInfo;
        this.downloading = downloading;
        this.updateDownloadProgress = updateDownloadProgress;
    }

    /**
     * Implementations store the model and schedule a rebind. Passing null is allowed and leaves
     * the progress bar at 0.
     */
    public abstract void setVm(@Nullable ScoreViewModel vm);

    @Nullable
    public ScoreViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The three-argument form supplies the default component, so a caller needing a custom
        // component must use the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogDownloadBinding>inflateInternal(inflater, R.layout.dialog_download, root, attachToRoot, component);
    }

    @NonNull
    public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root is created without parent layout params and is not
        // attached anywhere.
        return ViewDataBinding.<DialogDownloadBinding>inflateInternal(inflater, R.layout.dialog_download, null, false, component);
    }

    @NonNull
    public static DialogDownloadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogDownloadBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of a dialog_download layout.
        return (DialogDownloadBinding)bind(component, view, R.layout.dialog_download);
    }
}
