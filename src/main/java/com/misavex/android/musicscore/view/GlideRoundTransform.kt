/*
 * A Glide bitmap transformation that centre-crops to the target size and then rounds the corners.
 * The cache key, equality and hash all depend on the radius in pixels.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide 圆角：先居中裁剪，再按 radiusDp 切圆角
 */
class GlideRoundTransform(context: Context, radiusDp: Int) : BitmapTransformation() {
    /**
     * Rounded to the nearest pixel: 8 dp at density 2.75 gives 22.5, which becomes 22.
     */
    private val radius = (context.resources.displayMetrics.density * radiusDp + 0.5f).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundTransform$radius".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?) = other is GlideRoundTransform && other.radius == radius

    override fun hashCode() = "GlideRoundTransform$radius".hashCode()
}
