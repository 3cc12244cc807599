/*
 * Models DSP creative payloads as a sealed family whose members each give the creative text as ad
 * and its BidType as type, both derived from the parsed fields. Default reads the html field.
 * IxbeVan and TalbeVio read nested mraid and vast objects, taking ad from mraid first and type
 * from vast first.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class wrapper for DSP creatives data text/html/video and possible options
 */
@Keep
sealed class DspCreative {
    abstract val ad: String
    abstract val type: BidType

    @Keep
    @JsonClass(generateAdapter = true)
    data class Default(
        @Json(name = "html")
        val creative: String?,

        @Transient
        val overrideType: BidType? = null,
    ) : DspCreative() {
        override val ad: String
            get() = creative ?: ""

        override val type: BidType
            get() = overrideType ?: BidType.MRAID
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class IxbeVan(
        @Json(name = "mraid")
        val mraid: TalbeVio.Mraid? = null,
        @Json(name = "vast")
        val vast: TalbeVio.Vast? = null,
        @Json(name = "options")
        val options: Options? = null
    ) : DspCreative() {
        override val ad: String
            get() = mraid?.creative ?: vast?.creative ?: ""

        /**
         * ad and type can come from different parts: with both mraid and vast text present, ad is
         * the mraid markup while type is VAST.
         */
        override val type: BidType
            get() = if (vast?.creative?.isNotEmpty() == true) BidType.VAST else BidType.MRAID

        @JsonClass(generateAdapter = true)
        @Keep
        data class Options(
            @Json(name = "width")
            val width: Int? = null,
            @Json(name = "height")
            val height: Int? = null,
            @Json(name = "heightScale")
            val overlayUrl: Double? = null
        )
    }

    /**
     * gridButton has no default, so parsing fails when it is absent; the vast property is read
     * from the video key, whose object again holds the text under video.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class TalbeVio(
        @Json(name = "gridButton")
        val imageButton: GridButton,
        @Json(name = "mraid")
        val mraid: Mraid? = null,
        @Json(name = "video")
        val vast: Vast? = null
    ) : DspCreative() {
        override val ad: String
            get() = mraid?.creative ?: vast?.creative ?: ""

        override val type: BidType
            get() = if (vast?.creative?.isNotEmpty() == true) BidType.VAST else BidType.MRAID

        @Keep
        @JsonClass(generateAdapter = true)
        data class GridButton(
            @Json(name = "url")
            val imageUrl: String,
        )

        @Keep
        @JsonClass(generateAdapter = true)
        data class Mraid(
            @Json(name = "html")
            val creative: String,
        )

        @Keep
        @JsonClass(generateAdapter = true)
        data class Vast(
            @Json(name = "video")
            val creative: String,
        )
    }
}
