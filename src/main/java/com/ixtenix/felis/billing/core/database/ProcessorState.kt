/*
 * Moshi writes each state under its short @Json name, so constants can be renamed freely, but
 * changing a name stops earlier stored JSON from parsing.
 */
package com.ixtenix.felis.billing.core.database

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ProcessorState {
    @Json(name = "e") Expired,
    @Json(name = "bP") BuyPending,
    @Json(name = "bC") BuyCompleted,
    @Json(name = "cBC") ConfirmedByConsumer,
    @Json(name = "cOS") ConfirmedOnStore,
}
