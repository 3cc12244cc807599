/*
 * Holds process-wide ad request settings as mutable singleton fields, with a map of the current
 * request id per ad type. The two helpers update that map, log the change and return the id they
 * replaced or removed.
 */
package com.ixtenix.inventory.navidad.core.common

import app.logging.NavidadLogs
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestMerger

object AdRequestState {
    var initialized: Boolean = false
    var adsEnabled = false
    var configMap: MutableMap<AdTypes, @JvmSuppressWildcards Any>? = null
    var paused: Boolean = false
    var debugMode: Boolean = false
    var testMode: Boolean = false
    var timestamp = -1L
    var communicationClient = RtbRequestMerger()

    val requestIds = mutableMapOf<AdTypes, String?>()

    @JvmStatic
    fun putRequestId(type: AdTypes, requestId: String): String? {
        // put returns the id previously stored for this type, or null if there was none.
        val result = requestIds.put(type, requestId)
        NavidadLogs.getLogger().d { "AdRequestState request id for type $type set to $requestId" }
        return result
    }

    @JvmStatic
    fun removeRequestId(type: AdTypes): String? {
        // Returns null when no id was stored for the type.
        val result = requestIds.remove(type)
        NavidadLogs.getLogger().d { "AdRequestState removed request id $result for type $type" }

        return result
    }
}
