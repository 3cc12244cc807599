package com.ixtenix.felis.share

import android.app.Activity
import app.di2.FelisComponent2
import share.DaggerShareComponent
import share.ShareComponent

/**
 * Entry point for obtaining [Share] instances.
 */
object ShareProvider {

    /**
     * Create and return a new [Share] instance.
     */
    @JvmStatic
    fun getShare(activity: Activity): Share = createShareBuilder(activity).share

    /**
     * Each call builds a new component from the shared FelisComponent2, so the returned Share is
     * bound to the given activity.
     */
    private fun createShareBuilder(activity: Activity): ShareComponent {
        return DaggerShareComponent.builder()
            .create(FelisComponent2.instanceOrThrow(), activity)
    }

}
