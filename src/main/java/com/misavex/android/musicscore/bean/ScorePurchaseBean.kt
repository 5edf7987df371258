/*
 * Mutable state that starts unpurchased with empty audio_url and fp_txt, filled in after
 * construction.
 */
package com.misavex.android.musicscore.bean

class ScorePurchaseBean {
    var hasPurchased = false
    var audio_url = ""
    var fp_txt = ""
}
