package services2

import android.content.Context
import android.content.Intent
import callback.Loader

/**
 * Service loaded by [ServiceRegistry] that receives dispatched intents.
 */
interface NotificationService : Loader<Context?> {
    val channelName: String
    /**
     * Receives each dispatched intent second, after LifecycleService; it may be null.
     */
    fun handleIntent(intent: Intent?)
}
