/*
 * Loader over a Context that answers per-placement show checks and keeps analytics listeners.
 */
package ads.core

import android.content.Context
import app.analytics.AnalyticsEvent
import callback.Loader

interface AdManager : Loader<Context> {

    fun canShow(placement: String): Boolean
    fun addListener(listener: AnalyticsEvent)
    fun removeListener(listener: AnalyticsEvent)

}
