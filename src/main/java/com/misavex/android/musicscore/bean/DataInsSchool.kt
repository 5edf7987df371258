/*
 * Read-only pairing of one ins string with its list of school strings.
 */
package com.misavex.android.musicscore.bean

data class DataInsSchool(val ins:String,val school:List<String>)
