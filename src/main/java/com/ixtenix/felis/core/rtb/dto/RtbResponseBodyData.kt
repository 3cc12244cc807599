/*
 * Models the JSON body of a real-time-bidding response as Moshi data classes: the top-level
 * response holds seat bids, each seat holds bids, and each bid carries nested extension data.
 * Every field has a default, so keys missing from the JSON decode to empty, zero or null rather
 * than failing. SeatBid picks one bid per seat and reads its ad type. Bid turns its ad markup into
 * a DspCreative on first access, and records an absolute expiry time when it is constructed.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.di2.FelisComponent2
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The top-level response. Its own ext is kept as an untyped map, while the nested classes below
 * describe a typed shape.
 */
@JsonClass(generateAdapter = true)
data class RtbResponseBodyData(
    @Json(name = "cur") val cur: String = "",
    @Json(name = "ext") val ext: Map<String, Any>? = null,
    @Json(name = "id") val id: String = "",
    @Json(name = "bidid") val bidId: String? = null,
    @Json(name = "seatbid") val seatBid: List<SeatBid> = emptyList()
) {
    /**
     * The prebid field reuses the Prebid type declared under Bid.Ext, so both levels share one
     * adapter shape.
     */
    @JsonClass(generateAdapter = true)
    data class Ext(
        @Json(name = "debug") val debug: Debug? = null,
        @Json(name = "errors") val errors: Map<String, Any>? = null,
        @Json(name = "prebid") val prebid: SeatBid.Bid.Ext.Prebid? = null,
        @Json(name = "responsetimemillis") val responseTimeMillis: Map<String, Int>? = null,
        @Json(name = "tmaxrequest") val tMaxRequest: Int = 0
    ) {
        @JsonClass(generateAdapter = true)
        data class Debug(
            @Json(name = "httpcalls") val httpCalls: Map<String, Any?>? = null,
            @Json(name = "resolvedrequest") val resolvedRequest: ResolvedRequest? = null
        ) {
            @JsonClass(generateAdapter = true)
            data class ResolvedRequest(
                @Json(name = "app") val app: Map<String, Any?>? = null,
                @Json(name = "at") val at: Int = 0,
                @Json(name = "device") val device: Map<String, Any?>? = null,
                @Json(name = "id") val id: String = "",
                @Json(name = "imp") val imp: List<ImpressionData> = emptyList(),
                @Json(name = "regs") val regs: Map<String, Any?>? = null,
                @Json(name = "source") val source: Map<String, Any?>? = null,
                @Json(name = "test") val test: Int = 0,
                @Json(name = "tmax") val tMax: Int = 0,
                @Json(name = "user") val user: UserData? = null,
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class SeatBid(
        @Json(name = "bid") val bid: List<Bid> = emptyList(),
        @Json(name = "seat") val seat: String = ""
    ) {

        /**
         * Falls back to MRAID when there is no bid, or when the chosen bid has no ext or prebid.
         * For example, with bids [A with targeting, B without], A wins and A's prebid type is
         * returned.
         */
        fun resolveBidType(): BidType = findWinningBid()?.ext?.prebid?.type ?: BidType.MRAID

        // Last bid with non-empty targeting, otherwise the last bid.
        fun findWinningBid(): Bid? =
            bid.findLast { !it.ext?.prebid?.targeting.isNullOrEmpty() } ?: bid.lastOrNull()

        @JsonClass(generateAdapter = true)
        data class Bid(
            @Json(name = "adm") val adm: String? = null,
            @Json(name = "adomain") val aDomain: List<String> = emptyList(),
            @Json(name = "crid") val crId: String? = null,
            @Json(name = "cid") val cId: String? = null,
            @Json(name = "exp") val expDuration: Int? = null,
            @Json(name = "ext") val ext: Ext? = null,
            @Json(name = "h") val height: Int = 0,
            @Json(name = "id") val id: String = "",
            @Json(name = "impid") val impId: String = "",
            @Json(name = "iurl") val iUrl: String? = null,
            @Json(name = "nurl") val nUrl: String? = null,
            @Json(name = "price") val price: Double = 0.0,
            @Json(name = "priceSlot") val priceSlot: String? = null,
            @Json(name = "w") val width: Int = 0,
            @Json(name = "api") val api: Int = 0,
        ) {

            // Parsing is deferred until creative.value is first read, and then runs at most once
            // per Bid instance. Because this is a body property and not a constructor parameter,
            // copy() gives the new instance its own fresh lazy.
            val creative: Lazy<DspCreative> = lazy { createCreative() }
            // The expiry is fixed when the Bid is constructed, usually at decode time, and not
            // when it is used. For example, exp = 300 gives now + 300 × 1000 ms. A missing exp
            // leaves the expiry null. The Int × Long product is a Long.
            val expiryTimeMillis: Long? = expDuration?.let {
                System.currentTimeMillis() + it * 1.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
            }

            @JsonClass(generateAdapter = true)
            data class Ext(
                @Json(name = "bidid") val bidId: String? = null,
                @Json(name = "bidtype") val bidType: Int = 0,
                @Json(name = "dspid") val dspId: Int = 0,
                @Json(name = "origbidcpm") val origBidCPM: Double? = null,
                @Json(name = "origbidcur") val origBidCur: String = "",
                @Json(name = "prebid") val prebid: Prebid? = null,
                @Json(name = "rC") val renderingControl: Map<String, Any>? = null
            ) {
                /**
                 * type is a var with an MRAID default, so it can be changed after decoding.
                 * createCreative passes it on as the override type.
                 */
                @JsonClass(generateAdapter = true)
                data class Prebid(
                    @Json(name = "cache") val cache: Cache = Cache(),
                    @Json(name = "impressions") val impressions: List<String>? = null,
                    @Json(name = "meta") val meta: Meta = Meta(),
                    @Json(name = "targeting") val targeting: Map<String, Any?>? = null,
                    @Json(name = "type") var type: BidType = BidType.MRAID,
                    @Json(name = "video") val video: Video = Video(),
                    @Json(name = "client_load_trackers") val notificationUrls: List<String>? = null,
                    @Json(name = "aD") val auctionData: String? = null
                ) {

                    /**
                     * Cache location data as returned in the prebid extension, with an optional
                     * nested bids entry.
                     */
                    @JsonClass(generateAdapter = true)
                    data class Cache(
                        @Json(name = "bids") val bids: Bids? = null,
                        @Json(name = "key") val key: String? = null,
                        @Json(name = "url") val url: String? = null
                    ) {
                        @JsonClass(generateAdapter = true)
                        data class Bids(
                            @Json(name = "cacheId") val cacheId: String? = null,
                            @Json(name = "url") val url: String? = null
                        )
                    }

                    @JsonClass(generateAdapter = true)
                    data class Meta(@Json(name = "adaptercode") val adapterCode: String = "")

                    @JsonClass(generateAdapter = true)
                    data class Video(
                        @Json(name = "duration") val duration: Int = 0,
                        @Json(name = "primary_category") val primaryCategory: String? = null
                    )
                }
            }

            /**
             * Returns the Base64-decoded markup, or the raw markup if it can't be decoded.
             */
            @OptIn(ExperimentalEncodingApi::class)
            fun decodeMarkup(): String? =
                adm?.let { adm ->
                    runCatching {
                        // An invalid Base64 string makes decode throw, and runCatching turns that
                        // into null, so the elvis operator returns the raw adm. Plain markup that
                        // happens to be valid Base64 is still decoded. A null adm gives null.
                        String(Base64.Default.decode(adm), Charsets.UTF_8)
                    }.getOrNull()
                } ?: adm

            // Builds the creative that the lazy property returns. Any failure falls back to a
            // Default creative that wraps the decoded markup and the prebid type, so this function
            // returns a creative instead of throwing. Failures include a missing component, a
            // parse error or a null parse result.
            private fun createCreative(): DspCreative =
                runCatching {
                    // Null markup is passed as an empty string, which leads to the Default
                    // fallback unless the parser returns an object for it. checkNotNull turns a
                    // null parse result into an exception, which sends it down the same fallback
                    // path.
                    checkNotNull(FelisComponent2.instanceOrThrow().jsonParser.fromJson(DspCreative::class.java, decodeMarkup() ?: ""))
                }.getOrElse {
                    DspCreative.Default(creative = decodeMarkup(), overrideType = ext?.prebid?.type)
                }
        }
    }
}
