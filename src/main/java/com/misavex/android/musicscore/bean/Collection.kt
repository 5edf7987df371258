/*
 * Groups a list of Subject albums with a list of Score entries.
 */
package com.misavex.android.musicscore.bean

data class Collection(var albums:List<Subject>,var scores: List<Score>)
