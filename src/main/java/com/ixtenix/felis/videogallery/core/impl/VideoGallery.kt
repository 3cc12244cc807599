/*
 * Defines a video gallery that checks whether it can handle a URL, opens it and reports back
 * through an exit callback.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import app.navigation.destinations.Destination
import com.ixtenix.felis.navigation.extension.getNavigation

interface VideoGallery {

    fun canHandle(url: String): Boolean

    fun open(url: String, analyticsName: String? = null, onExit: (String?) -> Unit = {})

    /**
     * The default defers to the activity's navigation.
     */
    fun canNavigate(destination: Destination, activity: FragmentActivity): Boolean {
        return activity.getNavigation().canNavigate(destination)
    }
}
