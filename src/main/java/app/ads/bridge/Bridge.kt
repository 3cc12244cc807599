/*
 * A Context-loaded component that dispatches named events with an optional handler.
 */
package app.ads.bridge

import android.content.Context
import callback.Loader

interface Bridge: Loader<Context> {

    fun dispatchEvent(name: String, handler: HandlerModule?)
}
