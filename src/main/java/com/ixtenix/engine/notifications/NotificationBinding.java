/*
 * Declares setting reminders from a JSON string and clearing them, plus a holder that keeps an
 * Intent's extras until they are taken once.
 */
package com.ixtenix.engine.notifications;

import android.content.Intent;
import android.os.Bundle;

import app.logging2.Logger2;
import app.locator.TimestampFormats;
import app.services.ServiceLocator;

public interface NotificationBinding {
    public static final NotificationExtras helper = NotificationExtras.instance;

    void clearReminders();

    void setReminders(String jsonString);

    final class NotificationExtras {
        public static final NotificationExtras instance = new NotificationExtras();
        /**
         * A single static slot shared by all callers, so storeExtras overwrites any bundle not yet
         * taken.
         */
        public static Bundle pendingExtras;

        private NotificationExtras() {
        }

        /**
         * Returns the stored bundle and empties the slot, so a second call returns null until
         * storeExtras runs again.
         */
        public final Bundle takePendingExtras() {
            Bundle bundle = pendingExtras;
            pendingExtras = null;
            return bundle;
        }

        public final void storeExtras(Intent intent) {
            Bundle extras;
            // A null intent, or one without extras, returns early and leaves any earlier pending
            // bundle in place.
            if (intent == null || (extras = intent.getExtras()) == null) {
                return;
            }
            Logger2 logger = TimestampFormats.getLogger();
            ServiceLocator.instance.notifications();
            extras.toString();
            // fails fast if no logger is available
            logger.getClass();
            pendingExtras = extras;
        }
    }
}
