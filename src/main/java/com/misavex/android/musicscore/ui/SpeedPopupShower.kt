/*
 * On each emitted Unit, the speed popup is set to the width of the speed button found under anchor
 * and dropped below that button, with no horizontal shift and 4 dp lower.
 */
package com.misavex.android.musicscore.ui

import android.widget.TextView

import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.view.SpeedPopup

import f.a.m.Consumer

internal class SpeedPopupShower(
    private val anchor: TextView,
    private val popup: SpeedPopup
) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        popup.setWidth(anchor.findViewById<TextView>(ViewIds.btn_speed_score).getWidth())
        popup.showAsDropDown(
            anchor.findViewById(ViewIds.btn_speed_score), 0,
            AppUtils.dpToPx(4).toInt()
        )
    }
}
