/*
 * Finds LoadingScreen implementations through ServiceLoader with the interface's own class loader,
 * calls load(activity) on each, and returns the only one, or null when none is registered.
 */
package com.ixtenix.felis.loadingscreen

import androidx.fragment.app.FragmentActivity
import java.util.ServiceLoader

object LoadingScreenLocator {
    fun findLoadingScreen(activity: FragmentActivity): LoadingScreen? {
        val loadingScreenClass = LoadingScreen::class.java

        val serviceLoader = ServiceLoader.load(
            loadingScreenClass,
            loadingScreenClass.classLoader
        )

        val loadingScreens = buildList {
            serviceLoader.forEach {
                // load runs on every implementation found, before the count check below.
                it.load(activity)
                add(it)
            }
        }

        // Two or more implementations throw IllegalStateException rather than choosing one.
        if (loadingScreens.size > 1) {
            error(
                "Multiple implementations available when expecting only one for: '${loadingScreenClass.name}'"
            )
        }

        return loadingScreens.firstOrNull()
    }
}
