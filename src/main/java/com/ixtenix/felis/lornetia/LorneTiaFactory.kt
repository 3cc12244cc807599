/*
 * Builds a LorneTia for an activity by creating a LorneTiaComponents graph from the global
 * FelisComponent2, the activity, its lifecycle scope and its navigation.
 */
package com.ixtenix.felis.lornetia

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.di2.FelisComponent2
import app.navigation.destinations.NavigationFactory
import lornetia.LorneTiaComponents

public object LorneTiaFactory {

    @JvmStatic
    public fun createLorneTia(activity: FragmentActivity): LorneTia {
        // The activity's lifecycleScope is cancelled when the activity is destroyed.
        val component = LorneTiaComponents.builder().create(
            FelisComponent2.instanceOrThrow(),
            activity,
            activity.lifecycleScope,
            NavigationFactory.getNavigation(activity)
        )

        return component.lorneTia
    }
}
