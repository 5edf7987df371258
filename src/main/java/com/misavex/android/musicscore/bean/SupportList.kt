/*
 * Generic holder pairing a name with a list of T; it is not a data class, so equality is by
 * reference.
 */
package com.misavex.android.musicscore.bean

class SupportList<T>(var name: String, var list: List<T>)
