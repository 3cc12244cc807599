/*
 * Defines a reminder contract and a holder that keeps the latest intent extras until they are read
 * once.
 */
package com.ixtenix.engine.notifications

import android.content.Intent
import android.os.Bundle
import services.ServiceLookup
import logging.felisLogger

interface NotificationBinding {

    fun setReminders(jsonString: String)
    fun clearReminders()

    companion object PendingExtras {
        private var pendingExtras: Bundle? = null

        // Hands back the held extras and clears them, so a second call returns null.
        fun consumePendingExtras(): Bundle? {
            val extras = pendingExtras
            pendingExtras = null
            return extras
        }

        // A null intent or missing extras leaves the earlier stored value in place.
        fun storeExtras(intent: Intent?) {
            val extras = intent?.extras ?: return

            felisLogger().trace(ServiceLookup.notificationsService, "Received new extras: '$extras'")
            pendingExtras = extras
        }
    }
}
