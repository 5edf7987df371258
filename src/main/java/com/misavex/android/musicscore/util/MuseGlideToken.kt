/*
 * Glide URL whose cache key depends only on id, and for non-cover pages also on index, never on
 * the URL.
 */
package com.misavex.android.musicscore.util

import com.bumptech.glide.load.model.GlideUrl

class MuseGlideToken(url: String, val id: Int, private val isCover: Boolean, val index: Int) : GlideUrl(url) {
    override fun getCacheKey(): String {
        return if (isCover) {
            "muse_cover_${id}"
        } else {
            "muse_score${id}_${index}"
        }
    }

}
