/*
 * A Gson type token that captures ScoreSpBean as a full type.
 */
package com.misavex.android.musicscore.ui.score

import com.google.gson.reflect.TypeToken
import com.misavex.android.musicscore.bean.ScoreSpBean

class ScoreSpBeanTypeToken : TypeToken<ScoreSpBean>(){}
