package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.navigation.extension.activityNavigation
import navigation.NavigationDestination

interface VideoGallery {

    fun canOpen(url: String): Boolean

    fun open(url: String, title: String? = null, onExit: (String?) -> Unit = {})

    /**
     * Shared check that implementations use before opening: true only if the activity's navigation
     * can reach the destination.
     */
    fun isDestinationReachable(destination: NavigationDestination, activity: FragmentActivity): Boolean {
        return activity.activityNavigation().canNavigate(destination)
    }
}
