package com.misavex.android.musicscore.ui

import com.misavex.android.musicscore.bean.ScoreSpBean
import e.c.b.x.a

/** Type token for [ScoreSpBean]. */
internal class ScoreSpBeanTypeToken : a<ScoreSpBean>()
