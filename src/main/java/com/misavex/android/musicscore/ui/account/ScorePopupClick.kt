/*
 * Shows a popup of four scores for a recording below the row's action label. Each score is read
 * from nameInfo by fixed index: index 8 picks the mode and indexes 4 to 7 hold the values. While
 * the popup is open, the label shows the pack_up text, and the dismiss listener switches it back
 * to the detail text.
 */
package com.misavex.android.musicscore.ui.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.misavex.android.musicscore.R

internal class ScorePopupClick(private val itemView: View,
                               private val fragment: RecordFragment,
                               private val nameInfo: List<String>) : (TextView) -> Unit {
    override fun invoke(tvAction: TextView) {
        itemView.findViewById<TextView>(R.id.action_item_record).text = fragment.getString(R.string.pack_up)
        val contentView = LayoutInflater.from(fragment.requireActivity()).inflate(R.layout.view_pop_score, null)
        // nameInfo must have at least 9 entries, and each read entry must parse as an Int or toInt
        // throws. Any mode other than 0 or 1 leaves the four views with their layout text.
        when (nameInfo[8].toInt()) {
            0 -> {//count模式（速度，力度，流畅度，准确度）
                // Both modes fill the same four views, but indexes 5 and 6 trade places. In mode
                // 0, index 6 goes to the strength view and 5 to fluency, while mode 1 puts 5 in
                // the strength view and 6 in the fluency view.
                contentView.findViewById<TextView>(R.id.speed_view_pop).text = "速 度:" + nameInfo[4].toInt()
                contentView.findViewById<TextView>(R.id.strength_view_pop).text = "力 度:" + nameInfo[6].toInt()
                contentView.findViewById<TextView>(R.id.fluency_view_pop).text = "流畅度:" + nameInfo[5].toInt()
                contentView.findViewById<TextView>(R.id.accuracy_view_pop).text = "准确度:" + nameInfo[7].toInt()
            }
            1 -> {//sight模式（速度，音准，完整度，力度）
                contentView.findViewById<TextView>(R.id.speed_view_pop).text = "速 度:" + nameInfo[4].toInt()
                contentView.findViewById<TextView>(R.id.strength_view_pop).text = "音 准:" + nameInfo[5].toInt()
                contentView.findViewById<TextView>(R.id.fluency_view_pop).text = "完整度:" + nameInfo[6].toInt()
                contentView.findViewById<TextView>(R.id.accuracy_view_pop).text = "力 度:" + nameInfo[7].toInt()
            }
        }

        // The last argument makes the window focusable from creation, so it receives key events
        // such as back while shown.
        val popupWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = false

        // With clipping off, the popup may extend past the screen edge instead of being pushed
        // inside it.
        popupWindow.isClippingEnabled = false
        popupWindow.setOnDismissListener {
            itemView.findViewById<TextView>(R.id.action_item_record).text = fragment.getString(R.string.detail)
        }
        popupWindow.showAsDropDown(itemView.findViewById<TextView>(R.id.action_item_record))
        popupWindow.isFocusable = true
    }
}
