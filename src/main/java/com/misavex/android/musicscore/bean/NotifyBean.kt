/*
 * Holds a no_view count together with the list of Message entries it accompanies.
 */
package com.misavex.android.musicscore.bean

data class NotifyBean(
        val no_view: Int,
        val result: List<Message>
)
