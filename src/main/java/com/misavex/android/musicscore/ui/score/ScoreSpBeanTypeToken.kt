/*
 * Gson type token subclass that captures the ScoreSpBean type for deserialization.
 */
package com.misavex.android.musicscore.ui.score

import com.google.gson.reflect.TypeToken
import com.misavex.android.musicscore.bean.ScoreSpBean

class ScoreSpBeanTypeToken : TypeToken<ScoreSpBean>()
