/*
 * Gson type token that captures BeatPlay as the target type when deserializing.
 */
package com.misavex.android.musicscore.ui.score

import com.google.gson.reflect.TypeToken
import com.misavex.android.musicscore.bean.BeatPlay

class BeatPlayTypeToken : TypeToken<BeatPlay>()
