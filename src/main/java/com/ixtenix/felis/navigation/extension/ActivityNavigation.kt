/*
 * Returns the Navigation that NavigationFactory provides for this Activity; anything other than a
 * FragmentActivity fails with IllegalStateException.
 */
package com.ixtenix.felis.navigation.extension

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.navigation.destinations.NavigationFactory
import com.ixtenix.felis.navigation.Navigation

/**
 * Get the [Navigation] associated with this Activity.
 *
 */
fun Activity.getNavigation(): Navigation {
    check(this is FragmentActivity) { "Navigation can be used only with FragmentActivity" }
    return NavigationFactory.getNavigation(this)
}
