/*
 * Shows the app's open-source library list, built from the R.array.open_source string array with
 * rows laid out in code rather than XML. Each array entry is split on "_" into three values for an
 * OpenSourceBean, and OpenSourceAdapter turns each bean into a row with a label, a description and
 * a divider. Tapping a row opens WebViewActivity on a GitHub URL made from the same formatted
 * label, and the toolbar's navigation icon pops the back stack.
 */
package com.misavex.android.musicscore.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.OpenSourceBean
import com.misavex.android.musicscore.ui.WebViewActivity
import com.misavex.android.musicscore.util.AppUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_common.*
import java.util.concurrent.TimeUnit

/**
 * 开源库
 */
class OpenSourceFragment : Fragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return layoutInflater.inflate(R.layout.fragment_common, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    title_bar_muse.setNavigationOnClickListener(NavigateUpListener(view))
    title_muse.setText(R.string.about_open_source)
    val repos = resources.getStringArray(R.array.open_source)
    val list = ArrayList<OpenSourceBean>(repos.size)
    repos.forEach {
      // An entry needs at least two underscores, otherwise element[2] throws; parts after the
      // third are dropped, so "a_b_c_d" yields "a", "b", "c".
      val element = it.split("_")
      list.add(OpenSourceBean(element[0], element[1], element[2]))
    }
    recycler_view_common.adapter = OpenSourceAdapter(this, list)
  }

  /**
   * Keeps the fragment's root view so navigateUp uses the NavController that view belongs to.
   */
  private class NavigateUpListener(val view: View) : View.OnClickListener {
    override fun onClick(v: View) {
      view.findNavController().navigateUp()
    }

  }

  private class OpenSourceAdapter(private val fragment: OpenSourceFragment, private val list: List<OpenSourceBean>) :
      RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Children are reached by index, so the order in which onCreateViewHolder adds them (label,
     * description, divider) must stay in step with this binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      (holder.itemView as FrameLayout).apply {
        // 文字
        val text = fragment.getString(R.string.text_separate, list[position].author, list[position].name)
        // 设置Github仓库链接
        holder.itemView.clicks()
            .throttleFirst(200L, TimeUnit.MILLISECONDS)
            .subscribe(GithubLinkListener(text, this@OpenSourceAdapter, position))
        (getChildAt(0) as TextView).text = text
        (getChildAt(1) as TextView).text = list[position].desc
      }
    }

    override fun getItemCount(): Int {
      return list.size
    }

    /**
     * FrameLayout stacks its children, so the description's 32 dp top margin against the label's
     * 12 dp is what puts it below the label.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val itemView = FrameLayout(fragment.requireContext()).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setPaddingRelative(AppUtils.dp2px(12).toInt(), 0, AppUtils.dp2px(12).toInt(), 0)
        val typedValue = TypedValue()
        // Resolves the theme's selectableItemBackground so the row shows the standard touch
        // feedback as its foreground.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        foreground = ContextCompat.getDrawable(context, typedValue.resourceId)
        addView(TextView(fragment.requireContext()).apply {
          layoutParams = FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
          ).apply {
            topMargin = AppUtils.dp2px(12).toInt()
          }
          textSize = 16f
          typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        })
        addView(TextView(fragment.requireContext()).apply {
          layoutParams = FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
          ).apply {
            topMargin = AppUtils.dp2px(32).toInt()
            bottomMargin = AppUtils.dp2px(4).toInt()
          }
          textSize = 12f
        })
        // 1-pixel divider pinned to the bottom edge by gravity.
        addView(View(fragment.requireContext()).apply {
          layoutParams = FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              1
          ).apply {
            gravity = Gravity.BOTTOM
          }
          setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.divider_color))
        })
      }
      return OpenSourceViewHolder(itemView)
    }

    private class OpenSourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class GithubLinkListener(
        val text: String,
        val adapter: OpenSourceAdapter,
        private val position: Int
    ) : Consumer<Unit> {
      override fun accept(t: Unit) {
        adapter.fragment.startActivity(
            Intent(adapter.fragment.requireActivity(), WebViewActivity::class.java)
                .putExtra("url", "https://github.com/$text")
        )
      }
    }
  }
}
