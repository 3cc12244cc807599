/*
 * Builds the header-bidding loader's load-failure event as a NewsEntry. The failure's reason goes
 * into the entry's reason slot. Selector, request and error details are serialized to a JSON
 * string through the shared Moshi instance. The JSON is produced once, inside the superclass
 * constructor call, so JsonData must stay serializable by MoshiHolder.moshi, here through its
 * generated adapter.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.errors.AdLoadFailure
import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

class HbLoaderAdLoadFailed(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    endTime: Long,
    adSelectorId: String,
    requestId: Long,
    sessionId: Long?,
    adRequestError: AdLoadFailure
) : NewsEntry(
    AdEventId.HB_LOADER_LOAD_FAILED.id,
    NavidadAdEventGroupId.HB.id,
    adUnit.id,
    adProviderId,
    startTime,
    endTime,
    adRequestError.loadErrors.reason,
    MoshiHolder.moshi.toJson(
        JsonData::class.java,
        JsonData(
            adSelectorId = adSelectorId,
            requestId = requestId,
            errorMessage = adRequestError.details,
            errorCode = adRequestError.reason,
            errorDomain = if (adRequestError.adapterName != null) {
                /**
                 * When the failure names an adapter, the domain repeats the details text;
                 * otherwise it is left null.
                 */
                adRequestError.details
            } else {
                null
            }
        )
    ),
    sessionId,
    true
) {
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long,
        /**
         * Error message.
         */
        val errorMessage: String?,

        /**
         * Error code.
         */
        val errorCode: String? = null,

        /**
         * Error domain.
         */
        val errorDomain: String? = null,
    )
}
