/*
 * Immutable record of a name, an Author and a desc string.
 */
package com.misavex.android.musicscore.bean

data class OpenSourceBean(val name: String,
                          val Author: String,
                          val desc: String)
