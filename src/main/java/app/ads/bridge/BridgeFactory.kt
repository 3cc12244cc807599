/*
 * Each call creates a new component factory for the context and returns its bridge.
 */
package app.ads.bridge

import android.content.Context
import app.di2.AppComponentFactory

internal object BridgeFactory {

    @JvmStatic
    fun createBridge(context: Context): Bridge =
        AppComponentFactory.newFactory()
            .create(context)
            .getBridge()
}
