/*
 * Enumerates two promotion action kinds with matching JSON names; fromName returns null for any
 * unmatched, case-sensitive string.
 */
package com.ixtenix.felis.lanvitec.hub.data

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class EmbeddedPromotionActionType {
    @Json(name = "AD")
    AD,

    @Json(name = "OPEN_STORE")
    OPEN_STORE,
    ;

    companion object {
        fun fromName(value: String): EmbeddedPromotionActionType? = entries.firstOrNull { it.name == value }
    }
}
