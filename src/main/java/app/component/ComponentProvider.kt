/*
 * Exposes one ActivityHandler, with a nested Factory that builds a ComponentProvider from a
 * Context.
 */
package app.component

import android.content.Context
import app.launch.ActivityHandler

/**
 * Provides the [ActivityHandler] component.
 */
interface ComponentProvider {
    fun getComponent(): ActivityHandler

    interface Factory {
        fun create(context: Context): ComponentProvider
    }
}
