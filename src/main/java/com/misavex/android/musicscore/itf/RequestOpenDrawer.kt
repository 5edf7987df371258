/*
 * Lets a screen ask its host to show a creating page or a setting destination.
 */
package com.misavex.android.musicscore.itf

import androidx.navigation.NavDestinationDsl

interface RequestOpenDrawer {
    fun showCreatingFragment(page: Int)

    fun showSettingFragment(@NavDestinationDsl dstId: Int, needUserLogin: Boolean)

}
