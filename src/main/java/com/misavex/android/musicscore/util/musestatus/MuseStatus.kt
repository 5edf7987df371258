/*
 * Keeps one status view per type, inflated the first time it is shown and then reused. The
 * constructor settles which view gets hidden and which parent receives the status views. create
 * inflates a layout, fills in a default image and text or progress bar that it lacks, and inserts
 * it after the content. show binds the builder's image and message each time and sets visibility.
 */
package com.misavex.android.musicscore.util.musestatus

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.solver.widgets.ConstraintWidget
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import com.misavex.android.musicscore.databinding.ViewStatusEmptyBinding
import com.misavex.android.musicscore.databinding.ViewStatusLoadingBinding
import com.misavex.android.musicscore.databinding.ViewStatusNetErrorBinding
import com.misavex.android.musicscore.databinding.ViewStatusServerErrorBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Switches a content view with the empty, loading, net-error and server-error views. Each status
 * view is inflated on first use and placed beside the content in its parent with the content's
 * layout params; only one of them or the content is visible at a time. A parent that holds a
 * single child (scroll views, switchers, refresh layouts) is taken as the content instead.
 */
class MuseStatus private constructor(private val builder: Builder) {
    private val content: View
    private val parent: ViewGroup
    private val views = HashMap<ViewType, View>()

    init {
        var c = builder.view
        var p = c.parent as ViewGroup
        // For a list inside a refresh layout, the refresh layout becomes the content and its
        // parent receives the status views. Each parent on the way must be a ViewGroup, or the
        // cast throws.
        while (p is ScrollView || p is NestedScrollView || p is HorizontalScrollView || p is ViewAnimator || p is RefreshLayout) {
            c = p
            p = p.parent as ViewGroup
        }
        content = c
        parent = p
    }

    fun getBuilder() = builder

    fun showContent() = show(null)
    fun showEmpty() = show(ViewType.EMPTY)
    fun showLoading() = show(ViewType.LOADING)
    fun showNetError() = show(ViewType.NET_ERROR)
    fun showServerError() = show(ViewType.SERVER_ERROR)

    private fun show(type: ViewType?) {
        // A null type means content: target stays null, so every status view is hidden.
        val target = type?.let { views.getOrPut(it) { create(it) } }
        // Bound on every show, so builder values changed after build, through getBuilder, still
        // appear.
        if (type != null && target != null) bindAlert(type, target)
        content.visibility = if (target == null) View.VISIBLE else View.GONE
        views.values.forEach { it.visibility = if (it === target) View.VISIBLE else View.GONE }
    }

    private fun create(type: ViewType): View {
        val inflater = LayoutInflater.from(parent.context)
        val root = when (type) {
            ViewType.EMPTY -> ViewStatusEmptyBinding.inflate(inflater, parent, false).root
            ViewType.LOADING -> ViewStatusLoadingBinding.inflate(inflater, parent, false).root
            ViewType.NET_ERROR -> ViewStatusNetErrorBinding.inflate(inflater, parent, false).root
            ViewType.SERVER_ERROR -> ViewStatusServerErrorBinding.inflate(inflater, parent, false).root
        }
        addAlertHolder(root, type)
        // The listener is read only when the net-error view is first created; one set later is
        // never attached.
        if (type == ViewType.NET_ERROR) builder.netErrorClick?.let { root.setOnClickListener(it) }
        // Index + 1 places the status view right after the content, so in a linear layout it takes
        // the content's slot once that is GONE.
        parent.addView(root, parent.indexOfChild(content) + 1, copyParams(content.layoutParams))
        return root
    }

    /** Layouts without an image and text (or a progress bar, for loading) get them added, centred. */
    private fun addAlertHolder(root: View, type: ViewType) {
        if (root !is ViewGroup) return
        val ctx = root.context
        val holder = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        if (type == ViewType.LOADING) {
            // A layout keeps its own widgets if one of the needed type exists anywhere in its
            // tree, and then no holder is added.
            if (find(root, ProgressBar::class.java) != null) return
            holder.addView(ProgressBar(ctx))
        } else {
            if (find(root, TextView::class.java) != null) return
            holder.addView(ImageView(ctx))
            holder.addView(TextView(ctx).apply { gravity = Gravity.CENTER })
        }
        (root as? NestedScrollView)?.isFillViewport = true
        root.addView(holder, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun bindAlert(type: ViewType, root: View) {
        builder.images[type]?.let { find(root, ImageView::class.java)?.setImageResource(it) }
        // Only an Int string resource or a String is applied; with no message, the inflated text
        // stays.
        when (val msg = builder.messages[type]) {
            is Int -> find(root, TextView::class.java)?.setText(msg)
            is String -> find(root, TextView::class.java)?.text = msg
        }
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        // Searches depth-first, the view before its children, so bindAlert fills the first
        // ImageView and TextView in layout order.
        if (type.isInstance(view)) return type.cast(view)
        return (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it, type) }
    }

    /** The status view sits where the content sits; ConstraintLayout's copy would share its solver widget. */
    private fun copyParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        if (lp is ConstraintLayout.LayoutParams) {
            return ConstraintLayout.LayoutParams(lp).also {
                // The copy is given a fresh ConstraintWidget through reflection, so it keeps the
                // content's constraints but is solved separately.
                ConstraintLayout.LayoutParams::class.java.getDeclaredField("widget")
                    .apply { isAccessible = true }.set(it, ConstraintWidget())
            }
        }
        // Other params go through their class's public copy constructor, such as
        // LinearLayout.LayoutParams(source). Without one, the fallback keeps only margins or size
        // and loses fields such as weight.
        return runCatching { lp.javaClass.getConstructor(lp.javaClass).newInstance(lp) }
            .getOrElse { if (lp is ViewGroup.MarginLayoutParams) ViewGroup.MarginLayoutParams(lp) else ViewGroup.LayoutParams(lp) }
    }

    class Builder(internal val view: View) {
        internal val images = HashMap<ViewType, Int>()
        internal val messages = HashMap<ViewType, Any>()
        internal var netErrorClick: View.OnClickListener? = null

        fun setAlertView(type: ViewType, @DrawableRes image: Int) = apply { images[type] = image }
        fun setAlertMsg(type: ViewType, @StringRes msg: Int) = apply { messages[type] = msg }
        fun setAlertMsg(type: ViewType, msg: String) = apply { messages[type] = msg }
        fun setNetErrorClickListener(listener: View.OnClickListener) = apply { netErrorClick = listener }
        fun build() = MuseStatus(this)
    }
}
