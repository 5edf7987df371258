package com.misavex.android.musicscore.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 乐谱分段图片（由 Glide 按地址加载）
 */
class ImageUrlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
