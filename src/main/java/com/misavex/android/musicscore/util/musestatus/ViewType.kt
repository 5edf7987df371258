/*
 * Lists the four status views MuseStatus can show besides content.
 */
package com.misavex.android.musicscore.util.musestatus

enum class ViewType { EMPTY, LOADING, NET_ERROR, SERVER_ERROR }
