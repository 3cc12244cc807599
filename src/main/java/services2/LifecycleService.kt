package services2

import android.content.Context
import android.content.Intent
import callback.Loader

/**
 * Service loaded by [ServiceRegistry] that receives dispatched intents.
 */
interface LifecycleService : Loader<Context> {
    /**
     * Receives each dispatched intent first, before the other services; it may be null.
     */
    fun handleIntent(intent: Intent?)
    fun reset()
    fun getTag(): String?
}
