/*
 * Describes popup limits keyed by a required id: silence durations, session counts and caps, all
 * nullable ints. An optional list of Transition entries is read from sTSIds. It is the only
 * property with a default, null, which it takes when that key is missing from the JSON.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopupSettings(
        val id: String,
        @Json(name = "fSSD")
        val firstStartSilenceDuration: Int?,
        @Json(name = "fSSSC")
        val firstStartSilenceSessionCount: Int?,
        @Json(name = "pSSD")
        val prepareSessionSilenceDuration: Int?,
        @Json(name = "pLSSD")
        val prepareLastShowSilenceDuration: Int?,
        @Json(name = "sSSD")
        val showSessionSilenceDuration: Int?,
        @Json(name = "sLSSD")
        val showLastShowSilenceDuration: Int?,
        @Json(name = "dC")
        val dailyCap: Int?,
        @Json(name = "fSC")
        val firstStartCap: Int?,
        @Json(name = "aUC")
        val appUpdateCap: Int?,
        @Json(name = "lSSSC")
        val lastShowSilenceSessionCount: Int?,
        @Json(name = "sTSIds")
        val validTransitionList: List<Transition>? = null
)
