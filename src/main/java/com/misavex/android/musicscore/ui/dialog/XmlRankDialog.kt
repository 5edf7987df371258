/*
 * Shows a performance score: a total plus four labelled sub-scores read from data, with a save
 * button and a cancel button. How data is laid out depends on isAI. When a button is pressed, the
 * choice is passed to the listener, and show() sizes the window before the dialog appears.
 */
package com.misavex.android.musicscore.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.itf.OnItemClickListener

class XmlRankDialog(context: Context, themeResId: Int, private val avg: Int, private val data: IntArray, private val isAI: Boolean) : Dialog(context, themeResId) {

    var mItemClickListener: OnItemClickListener?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_xml_rank)
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.text_total).bringToFront()
        val textTotalResult = findViewById<TextView>(R.id.text_total_result)
        textTotalResult.bringToFront()
        val text1 = findViewById<TextView>(R.id.text_1)
        val text2 = findViewById<TextView>(R.id.text_2)
        val text3 = findViewById<TextView>(R.id.text_3)
        val text4 = findViewById<TextView>(R.id.text_4)
        // AI data needs four entries, and the total is their integer average: 80, 90, 85 and 70
        // sum to 325, which shows as 81分.
        if (isAI) {
            text1.text = "速    度:${data[0]}"
            text2.text = "音    准:${data[1]}"
            text3.text = "完整度:${data[2]}"
            text4.text = "力    度:${data[3]}"
            textTotalResult.text = "${data.sum() / 4}分"
        } else {
            // Other data needs five entries: index 0 is the total, and the sub-scores are shown in
            // the order 1, 3, 2, 4.
            textTotalResult.text = "${data[0]}分"
            text1.text = "速    度:${data[1]}"
            text2.text = "完整度:${data[3]}"
            text3.text = "流畅度:${data[2]}"
            text4.text = "准确度:${data[4]}"
        }
        val saveButton = findViewById<Button>(R.id.save_mp3)
        val cancelButton = findViewById<Button>(R.id.cancel)
        cancelButton.text=if (isAI) "再来一次" else "暂不保存"
        // Save reports 0 and cancel reports 1 before dismissing; if no listener is set, the
        // buttons only close the dialog.
        saveButton.click {
            mItemClickListener?.onItemSelected(0)
            dismiss()
        }
        cancelButton.click {
            mItemClickListener?.onItemSelected(1)
            dismiss()
        }
        // Closes the dialog without notifying the listener.
        findViewById<ImageView>(R.id.close_dialog).click { dismiss() }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        mItemClickListener = itemClickListener
    }

    override fun show() {
        // The attributes are set before super.show(), so the dialog first appears centered, at
        // full height and wrap-content width.
        val dialogWindow: Window = this.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT //宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER
        dialogWindow.attributes = lp
        super.show()
    }
}
