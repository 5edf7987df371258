/*
 * Configurable dialog in builder style: most setters only record title, message, texts, icon,
 * listeners and size in fields and return this. Nothing reaches the views until onCreate calls
 * setupViews on first show. setupViews inflates the given layout, sizes the window and, when the
 * default layout is on, fills the views it finds by known ids. It also attaches
 * CancelClickListener and ConfirmClickListener, which read the listeners back through the static
 * getters. Setters that only store fields must therefore run before show().
 */
package com.misavex.android.musicscore.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.util.CommonUtilKt;

public final class MuseDialog extends Dialog {

    /**
     * Read by CancelClickListener through getCancelListener after it has dismissed the dialog;
     * null means cancel only closes.
     */
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener confirmListener;
    private final int layoutId;
    /**
     * When non-null, this replaces message in the message view, so a spanned text wins over
     * setMessageRes.
     */
    private Spanned spannedMessage;
    private String confirmText;
    /**
     * Set only by setSize. When true, setupViews applies width and height and skips both the
     * full-screen sizing and the filling of the default views.
     */
    private boolean customSize;
    private String cancelText;
    private String message;
    private boolean fullScreen;
    private int height;
    /**
     * True by default; disableDefaultLayout clears it so setupViews leaves the layout's views
     * untouched.
     */
    private boolean defaultLayout;
    private int gravity;
    private MovementMethod movementMethod;
    private int iconRes;
    private String title;
    private int width;

    public MuseDialog(Context context, int layoutId) {
        this(context, R.style.MuseClearDialogTheme, layoutId);
    }

    public MuseDialog(Context context, @StyleRes int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
        // Defaults: the title is the splash_hint string, the message and button texts are empty,
        // the icon is the update slice, and the message is centred.
        String hint = context.getString(R.string.splash_hint);
        title = hint;
        message = "";
        gravity = Gravity.CENTER;
        width = 470;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        confirmText = "";
        cancelText = "";
        iconRes = R.drawable.slice_dialog_update;
        defaultLayout = true;
        width = (int) CommonUtilKt.getDp(470);
    }

    /**
     * These static accessors let the click listener classes in this package read the private
     * listener fields.
     */
    public static DialogInterface.OnClickListener getCancelListener(MuseDialog dialog) {
        return dialog.cancelListener;
    }

    public static DialogInterface.OnClickListener getConfirmListener(MuseDialog dialog) {
        return dialog.confirmListener;
    }

    /**
     * don't fill icon, texts and buttons of the default layout
     */
    public MuseDialog disableDefaultLayout() {
        defaultLayout = false;
        return this;
    }

    /**
     * remove dim behind
     */
    public MuseDialog removeDimBehind() {
        // getWindow may be null, in which case nothing changes; otherwise the flag is cleared on
        // the window at once instead of waiting for setupViews.
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    /**
     * get content frame layout
     */
    public FrameLayout getContentFrame() {
        // Returns null when there is no window or decor view; otherwise returns the
        // android.R.id.content frame that holds the inflated layout.
        FrameLayout frame = null;
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                frame = decorView.findViewById(android.R.id.content);
            }
        }

        return frame;
    }


    /**
     * set the content layout, size the window and fill the default views
     */
    public void setupViews() {
        // Fields are read at the moment this runs, so setters called after the first show are not
        // reflected unless this runs again.
        setContentView(layoutId);
        // setSize wins and is applied alone. Otherwise, full screen fills the window and adds
        // FLAG_FULLSCREEN, and the default is a getDp(470) width with content height.
        if (!customSize) {
            Window window = getWindow();
            if (window != null) {
                if (fullScreen) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    window.setLayout((int) CommonUtilKt.getDp(470), ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // Each view is looked up by id and filled only if present, so a layout may leave
                // out any of icon, title, message, cancel or confirm.
                if (defaultLayout) {
                    View contentRoot = window.getDecorView().findViewById(android.R.id.content);

                    ImageView img = contentRoot.findViewById(R.id.img_muse_dialog);
                    if (img != null) {
                        img.setImageResource(iconRes);
                    }
                    TextView titleView = contentRoot.findViewById(R.id.title_muse_dialog);
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                    TextView msgView = contentRoot.findViewById(R.id.msg_muse_dialog);
                    if (msgView != null) {
                        msgView.setText(spannedMessage == null ? message : spannedMessage);
                        msgView.setGravity(gravity);
                        msgView.setMovementMethod(movementMethod);
                    }
                    TextView cancelView = contentRoot.findViewById(R.id.cancel_muse_dialog);
                    if (cancelView != null) {
                        cancelView.setText(cancelText);
                        // The cancel view dismisses and then notifies, while the confirm view
                        // below only notifies, so confirm listeners decide whether the dialog
                        // closes.
                        cancelView.setOnClickListener(new CancelClickListener(cancelView, this));
                    }
                    TextView confirmView = contentRoot.findViewById(R.id.confirm_muse_dialog);
                    if (confirmView != null) {
                        confirmView.setText(confirmText);
                        confirmView.setOnClickListener(new ConfirmClickListener(confirmView, this));
                    }
                }
            }
        } else {
            Window window = getWindow();
            if (window != null) {
                window.setLayout(width, height);
            }
        }
    }

    /**
     * Applied at once through Dialog.setCancelable, which controls whether back cancels the
     * dialog.
     */
    public MuseDialog setAllowCancel(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * fill the whole screen and use WindowManager.LayoutParams.FLAG_FULLSCREEN
     */
    public MuseDialog setFullScreen() {
        this.fullScreen = true;
        return this;
    }

    public MuseDialog setCancelText(int cancel) {
        // String setters resolve the resource immediately with getContext(), so an unknown id
        // throws here rather than at show time.
        cancelText = getContext().getString(cancel);
        return this;
    }

    public MuseDialog setConfirmText(int confirm) {
        confirmText = getContext().getString(confirm);
        return this;
    }

    public MuseDialog setDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    /**
     * set dialog icon res when default layout on
     */
    public MuseDialog setIconRes(int icon) {
        iconRes = icon;
        return this;
    }

    public MuseDialog setMessageRes(int message) {
        this.message = getContext().getString(message);
        return this;
    }

    public MuseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MuseDialog setMessageMovement(MovementMethod movement) {
        movementMethod = movement;
        return this;
    }

    @Override
    protected void onCreate(Bundle roots) {
        super.onCreate(roots);
        // setupViews runs after super.onCreate, so it is the one place where the stored settings
        // reach the window and views.
        setupViews();
    }

    public MuseDialog setCancelListener(DialogInterface.OnClickListener negativeClickListener) {
        this.cancelListener = negativeClickListener;
        return this;
    }

    public MuseDialog setConfirmListener(DialogInterface.OnClickListener negativeClickListener) {
        this.confirmListener = negativeClickListener;
        return this;
    }

    public MuseDialog setSpannedMessage(Spanned spanned) {
        this.spannedMessage = spanned;
        return this;
    }

    public MuseDialog setTitleRes(int title) {
        this.title = getContext().getString(title);
        return this;
    }

    /**
     * Width and height go straight to Window.setLayout, so they are pixel sizes or LayoutParams
     * constants such as WRAP_CONTENT.
     */
    public MuseDialog setSize(int width, int height) {
        customSize = true;
        this.width = width;
        this.height = height;
        return this;
    }
}
