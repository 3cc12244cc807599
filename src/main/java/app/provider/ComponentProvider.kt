/*
 * Declares a provider of an optional authenticated game center, plus a factory that builds
 * providers from an activity and a context.
 */
package app.provider

import android.app.Activity
import android.content.Context
import gamecenter.AuthenticatedGameCenter

interface ComponentProvider {

    fun getFactory(): AuthenticatedGameCenter?

    interface ComponentFactory {
        fun create(activity: Activity, context: Context): ComponentProvider
    }
}
