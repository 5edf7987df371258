/*
 * Declares an empty singleton object with no members.
 */
package com.misavex.android.musicscore.util

object KeyBoardListenerUtil
