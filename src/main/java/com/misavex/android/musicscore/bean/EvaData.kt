/*
 * Serializable, mutable record of an MD5 string, a musical string and a URL.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class EvaData(var MD5:String,var musical:String,var url:String) : Serializable
