package com.example.baselibrary.navigation

/**
 * Nav host for a DialogFragment's content. The dialog window takes its own back key, so this host
 * never takes over the activity's back button, even when it is the primary navigation fragment.
 */
open class NavHostFragment : androidx.navigation.fragment.NavHostFragment() {
    override fun onPrimaryNavigationFragmentChanged(isPrimaryNavigationFragment: Boolean) {
        super.onPrimaryNavigationFragmentChanged(false)
    }
}
