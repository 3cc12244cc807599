/*
 * Builds a share component from the host component and an activity, then returns its Share.
 */
package com.ixtenix.felis.share

import android.app.Activity
import injection.HostComponentFactory
import app.share.ShareComponentFactory
import app.share.ShareProvider

object ShareFactory {

    /**
     * Each call builds a new component; nothing is cached.
     */
    internal fun buildShareComponent(activity: Activity): ShareProvider {
        return ShareComponentFactory.builder().create(
            HostComponentFactory.getHostComponent(),
            activity
        )
    }

    @JvmStatic
    fun createShare(activity: Activity): Share {
        return buildShareComponent(activity).getShare()
    }
}
