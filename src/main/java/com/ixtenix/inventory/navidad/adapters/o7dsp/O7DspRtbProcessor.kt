/*
 * Adapts the generic RTB bid flow for the O7DSP network in two stages: addRequestFields decorates
 * the outgoing request, and createRtbContext turns the fetched response into an RtbContext for the
 * bid. Both stages share one lazily created RtbBidAdapter, which first adds the standard request
 * fields and later builds creative targeting for each bid. Request decoration adds creative size,
 * admEncoding and ad-type entries to every impression extension and, for AUTO_NEWS, an offers list
 * built from in-app purchase products. Response handling checks for a fetch error, bidders, seat
 * bids and bids in that order, returning early with an error on the first failure.
 */
package com.ixtenix.inventory.navidad.adapters.o7dsp

import android.content.Context
import android.util.Base64
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.FetchResult
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.common.AdRequestState
import com.ixtenix.inventory.navidad.core.common.pairsToMap
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import app.ads2.Point2
import ads.errors.AdLoadFailure
import navidad.logging.NavidadLoggerProvider
import app.ads4.ZenmeViaIapOfferProduct
import ads.rtb.RtbBidAdapter
import ads.rtb.RtbRequestInfo
import ads.rtb.RtbStep
import java.util.Objects

/**
 * An admEncoding of 1 means bid markup arrives Base64-encoded, while any other value leaves it
 * untouched; an empty zenmeViaIapOfferProducts list adds no offers.
 */
class O7DspRtbProcessor(
    val context: Context,
    val adType: AdTypes,
    val adapterPayload: RtbAdapterPayload,
    val rtbParameterProvider: RtbRequestInfo,
    val rtbAdAdapterId: String,
    val adAdapterFactoryImpls: AdAdapterFactoryImpls,
    val creativeSize: Point2,
    val admEncoding: Int,
    val zenmeViaIapOfferProducts: List<ZenmeViaIapOfferProduct> = emptyList()
) : RtbStep {

    val sizeKey: String = ""
    val zenmeViaValue: String = ""
    val talbeVioValue: String = ""
    val ixbeVanValue: String = ""
    val impressionExtKey: String = ""
    val offersKey: String = "offers"
    val offerIdKey: String = ""
    val offerNameKey: String = ""
    val rtbExtensionKey: String = ""
    val adTypeKey: String = ""
    val widthKey: String = ""
    val heightKey: String = ""

    /**
     * Created on first access from either stage, so AdRequestState.isInitialized is read at that
     * moment rather than at construction.
     */
    val requestBuilderLazy: Lazy<RtbBidAdapter> = lazy { createRequestBuilder() }
    val requestBuilder: RtbBidAdapter by requestBuilderLazy
    /**
     * Recomputed on every read; only the three news-style types contribute an entry, and every
     * other type yields an empty map.
     */
    val adTypeValues: Map<String, String?>
        get() = mapOf(
            *when (adType) {
                AdTypes.AUTO_NEWS -> arrayOf(
                    adTypeKey to zenmeViaValue
                )
                AdTypes.MANUAL_NEWS -> arrayOf(
                    adTypeKey to talbeVioValue
                )
                AdTypes.DREAM_BUBBLE -> arrayOf(
                    adTypeKey to ixbeVanValue
                )
                else -> emptyArray()
            }
        )

    private fun createRequestBuilder(): RtbBidAdapter {
        return RtbBidAdapter(
            isInitialized = AdRequestState.isInitialized,
            rtbRequestInfo = rtbParameterProvider,
            appContext = context,
            rtbAdapterPayload = adapterPayload,
            creativeSize = creativeSize,
            adType = adType,
            auctionIds = emptyList(),
            adapterId = rtbAdAdapterId,
            adapterFactoryImpls = adAdapterFactoryImpls
        )
    }

    override fun addRequestFields(
        builder: RtbRequestPayload.Builder,
        loadTimestamp: Long?
    ): RtbRequestPayload.Builder {
        // The base adapter fills the standard fields first, and the built request then receives
        // the decorated impressions.
        val response = requestBuilder.addRequestFields(builder, loadTimestamp)
        val request = response.build()

        val impressions = response.impressions
        for (impression in impressions) {
            // Under Map.plus, a key present in both maps takes the right-hand value, so pairs
            // built here replace adTypeValues entries on shared keys; for a 320x50 creative the
            // width and height entries are 320 and 50.
            val map = adTypeValues + pairsToMap(
                widthKey to creativeSize.x,
                heightKey to creativeSize.y,
                sizeKey to admEncoding,
                adTypeKey to adType.toAdTypeName()
            )
            impression.mergeExtWith(mapOf(impressionExtKey to map))
        }
        request.impressions = impressions

        // Reuses any existing network extension map so that its entries survive; a missing value,
        // or one that is not a map, starts a new empty map.
        var rtbExt = response.build()?.extension?.get(rtbExtensionKey) as? MutableMap<String, Any?>
        if (rtbExt == null) rtbExt = mutableMapOf()
        if (adType == AdTypes.AUTO_NEWS &&
            zenmeViaIapOfferProducts.isNotEmpty()
        ) {
            // Each product becomes a map of its iapId and formattedPrice, so two products give a
            // two-element offers list.
            val offers = zenmeViaIapOfferProducts.map { product ->
                mapOf(offerIdKey to product.iapId, offerNameKey to product.formattedPrice)
            }
            rtbExt[offersKey] = offers
        }

        // Ensures an extension map exists, then stores the merged map under impressionExtKey and
        // drops the rtbExtensionKey entry, moving the data to the new key.
        if (response.build()?.extension.isNullOrEmpty()) {
            response.build()?.extension = mutableMapOf()
        }
        response.build()?.extension?.let {
            it[impressionExtKey] = rtbExt
            it.remove(rtbExtensionKey)
        }
        return response
    }

    override fun createRtbContext(fetchResult: FetchResult?): RtbContext {
        val rtbContext = RtbContext()
        // A fetch error is passed through unchanged; a null fetchResult skips this check and then
        // fails below as a missing seatbid.
        if (fetchResult != null && fetchResult.error != null) {
            rtbContext.error = fetchResult.error
            return rtbContext
        }

        val bidders = adapterPayload.bidders
        if (bidders.isNullOrEmpty()) {
            rtbContext.error = AdLoadFailure(
                AdAdapterLoadErrors.SDK_INVALID_REQUEST, "Missing RTB bidders list."
            )
            return rtbContext
        }
        val seatBids = fetchResult?.responseBody?.seatBid
        if (seatBids.isNullOrEmpty()) {
            rtbContext.error = AdLoadFailure(
                AdAdapterLoadErrors.SDK_INVALID_REQUEST, "Missing seatbid in RTB response."
            )
            return rtbContext
        }
        // Only the first seat bid is read; any further seat bids in the response are not examined.
        val seatBid = seatBids.firstOrNull()
        val bids = seatBid?.bid
        if (bids.isNullOrEmpty()) {
            rtbContext.error = AdLoadFailure(
                AdAdapterLoadErrors.NO_FILL, "Missing bid in RTB seatBid response."
            )
            return rtbContext
        }

        for (bid in bids) {
            rtbContext.extensions = requestBuilder.buildCreativeTargeting(
                emptyMap(),
                bid,
                bid.id,
                bid.crId,
                bid.cId
            )
            rtbContext.bidder = adapterPayload.bidders?.values?.firstOrNull()
            rtbContext.bidder.rendererIds = listOf(rtbAdAdapterId)
            rtbContext.renderUrl = rtbAdAdapterId
            rtbContext.price = bid.price
            rtbContext.omidPartner = "Outfit7"
            rtbContext.omidVendor = ""
            // Uses the payload's validity period in seconds, defaulting to 300, so a null period
            // gives the current time plus 300,000 ms.
            rtbContext.loadTimestamp = System.currentTimeMillis() + (adapterPayload.hbValidPeriodSeconds
                ?: 300) * 1_000
            rtbContext.seatBid = seatBid

            bid.ext?.renderingControl?.takeIf { it.isNotEmpty() }?.let {
                NavidadLoggerProvider.getLogger()
                Objects.toString(rtbContext.bidder.interstitialRenderingControlMap)
                rtbContext.bidder = rtbContext.bidder.copy(
                    interstitialRenderingControlMap = rtbContext.bidder.interstitialRenderingControlMap.orEmpty() +
                            bid.ext?.renderingControl.orEmpty()
                )
                NavidadLoggerProvider.getLogger()
                Objects.toString(rtbContext.bidder.interstitialRenderingControlMap)
            }

            bid.exp?.let { rtbContext.expiryTimestamp = it.toLong() }
            // When admEncoding is 1 the markup is Base64-decoded and read as UTF-8 text; otherwise
            // the markup string is used as is.
            bid.adm?.let { payload: String ->
                rtbContext.impressionUrl = if (admEncoding == 1) {
                    String(Base64.decode(payload, Base64.DEFAULT))
                } else {
                    payload
                }
            }

            // omidEnabled is set only when the payload flag is true; a null or false flag leaves
            // the RtbContext default in place.
            adapterPayload.isOmEnabled?.takeIf { it }?.let { rtbContext.omidEnabled = true }
        }

        return rtbContext
    }

    /**
     * Only the three display formats get a name; the news-style types and any other type return
     * null.
     */
    fun AdTypes.toAdTypeName(): String? {
        return when (this) {
            AdTypes.REWARDED -> "REWARDED"
            AdTypes.INTERSTITIAL -> "INTERSTITIAL"
            AdTypes.BANNER -> "BANNER"
            else -> null
        }
    }
}
