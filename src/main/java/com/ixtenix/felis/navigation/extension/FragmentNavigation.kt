package com.ixtenix.felis.navigation.extension

import androidx.fragment.app.Fragment
import app.navigation.destinations.NavigationFactory
import com.ixtenix.felis.navigation.Navigation

/**
 * Get the Navigation associated with this Fragment's containing
 * [Activity].
 *
 */
fun Fragment.getNavigation(): Navigation {
    // Throws IllegalStateException if the fragment is not attached.
    val activity = requireActivity()
    return NavigationFactory.getNavigation(activity)
}
