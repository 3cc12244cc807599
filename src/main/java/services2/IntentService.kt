package services2

import android.content.Context
import android.content.Intent
import callback.Loader

/**
 * Service loaded by [ServiceRegistry] that receives dispatched intents.
 */
interface IntentService : Loader<Context?> {
    /**
     * Receives each dispatched intent last, after the other two services; it may be null.
     */
    fun handleIntent(intent: Intent?)
}
