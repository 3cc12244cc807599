/*
 * Models the creative payload of a bid response as a sealed type with three variants, each decoded
 * from JSON by a Moshi adapter. Every variant exposes a common ad markup string and a BidType.
 * Both values are recomputed on each access from the variant's nullable parts, and ad falls back
 * to an empty string, so callers can read them without null checks.
 */
package com.ixtenix.felis.core.rtb.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
sealed class DspCreative {

    abstract val type: BidType
    abstract val ad: String

    @Keep
    @JsonClass(generateAdapter = true)
    data class Default(
        @Json(name = "html") val creative: String?,
        @Transient val overrideType: BidType? = null
    ) : DspCreative() {
        /**
         * A missing html key decodes to a null creative, which shows up here as an empty string.
         */
        override val ad: String
            get() {
                return creative ?: ""
            }
        /**
         * The JSON adapter always builds Default with overrideType null, so a decoded instance
         * reports MRAID unless a copy sets the override.
         */
        override val type: BidType
            get() {
                return overrideType ?: BidType.MRAID
            }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class TalbeVio(
        @Json(name = "gridButton") val imageButton: GridButton,
        @Json(name = "mraid") val mraid: Mraid? = null,
        @Json(name = "video") val vast: Vast? = null
    ) : DspCreative() {
        /**
         * MRAID markup takes precedence over the video creative when both are present; with
         * neither, ad is empty.
         */
        override val ad: String
            get() {
                return mraid?.creative ?: vast?.creative ?: ""
            }
        /**
         * Only the vast creative decides the type: a null or empty vast gives MRAID, and a vast
         * creative of "x" gives VAST.
         */
        override val type: BidType
            get() {
                return if (vast?.creative.isNullOrEmpty()) {
                    BidType.MRAID
                } else {
                    BidType.VAST
                }
            }

        @Keep
        @JsonClass(generateAdapter = true)
        data class GridButton(
            @Json(name = "url") val imageUrl: String
        )

        @Keep
        @JsonClass(generateAdapter = true)
        data class Mraid(
            @Json(name = "html") val creative: String
        )

        @Keep
        @JsonClass(generateAdapter = true)
        data class Vast(
            @Json(name = "video") val creative: String
        )
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class IxbeVan(
        @Json(name = "mraid") val mraid: TalbeVio.Mraid? = null,
        @Json(name = "vast") val vast: TalbeVio.Vast? = null,
        @Json(name = "options") val options: Options? = null
    ) : DspCreative() {
        override val ad: String
            get() {
                return mraid?.creative ?: vast?.creative ?: ""
            }
        override val type: BidType
            get() {
                // Same rule as TalbeVio: VAST only when the vast creative is non-empty.
                return if (vast?.creative.isNullOrEmpty()) {
                    BidType.MRAID
                } else {
                    BidType.VAST
                }
            }

        @Keep
        @JsonClass(generateAdapter = true)
        data class Options(
            @Json(name = "width") val width: Int? = null,
            @Json(name = "height") val height: Int? = null,
            @Json(name = "heightScale") val overlayUrl: Double? = null
        )
    }
}
