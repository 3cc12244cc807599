/*
 * Runs an RTB auction for a DSP and saves ad images to local files. runAuction passes the ad
 * request details and the paused-state flag to a processor, builds a fetcher from the payload's
 * server URL, and hands both to the RtbAdapterCreator with the selection timeout. It then takes
 * the RtbContext from the processor and copies the winning bid's creative id, campaign id and
 * creative type onto it. loadAndSaveImage loads an image with Coil and writes it through
 * saveBitmap as a PNG in the cache directory.
 */
package com.ixtenix.inventory.navidad.adapters.o7dsp

import android.content.Context
import android.graphics.Bitmap

import coil3.d0_2
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.toBitmap

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAuctionHelper
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbAdapterCreator
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.common.AdRequestState
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls

import ads.rtb.RtbRequestInfo
import app.ads2.Point2

import java.io.File

internal class DspProxy(
    private val rtbClient: RtbAdapterCreator,
    private val appServices: AppServices,
) : RtbAuctionHelper(
    rtbClient,
    appServices,
) {

    /**
     * Evaluated once when the proxy is constructed, so every auction sees the paused state from
     * creation time, not from when it runs.
     */
    private val loadFlag = if (!AdRequestState.isPaused()) 1 else 0

    override fun runAuction(
        context: Context,
        adType: AdTypes,
        adNetworkName: String,
        adapterPayload: RtbAdapterPayload,
        creativeSize: Point2,
        rtbAdAdapterId: String,
        adAdapterFactoryImplementation: AdAdapterFactoryImpls,
        provider: RtbRequestInfo,
        adSelection: AdSelection?
    ): RtbContext {

        val loadFlag = loadFlag

        // Only AUTO_NEWS requests get the network list from settings; every other type gets an
        // empty list.
        val zenmeViaNetworks = getZenmeViaNetworks(adType)

        // The processor's adNetworkName receives rtbAdAdapterId; the adNetworkName parameter is
        // not passed on.
        val processor: O7DspRtbProcessor = O7DspRtbProcessor(
            context = context,
            adType = adType,
            adapterPayload = adapterPayload,
            provider = provider,
            adNetworkName = rtbAdAdapterId,
            adAdapterFactoryImplementation = adAdapterFactoryImplementation,
            creativeSize = creativeSize,
            loadFlag = loadFlag,
            zenmeViaNetworks = zenmeViaNetworks
        )
        // A missing server URL is passed on as an empty string.
        val fetcher = RtbFetcher(adapterPayload.serverUrl ?: "", context)
        // Without an AdSelection, the timeout passed is null.
        val adapter = rtbClient.createAdapter(fetcher, processor, adapterPayload, adSelection?.timeoutMillis)

        val rtbContext = processor.createRtbContext(adapter)

        // When there is no seat bid or winning bid, the creative and campaign ids are set to null.
        val winningBid = rtbContext.seatBid?.winningBid

        rtbContext.creativeId = winningBid?.crId

        rtbContext.campaignId = winningBid?.cId

        // The type is written only when it and the whole ext.prebid chain are non-null.
        winningBid?.admDsp?.type?.let {
           rtbContext.seatBid?.winningBid?.ext?.prebid?.type = it
        }

        return rtbContext
    }

    /**
     * Loads the image at [url] (forced to HTTPS) with the shared image loader, saves it as a PNG
     * in the cache directory and returns the file path, or null when no image was loaded.
     */
    suspend fun loadAndSaveImage(context: Context, url: String): String? {
        val request = ImageRequest.Builder(context)
            .data(url.replace("http://","https://"))
            .allowHardware(false) // Disable hardware Bitmaps.
            .k(CachePolicy.DISABLED)
            .build()

        val imageLoader = d0_2.a(context)

        val result = imageLoader.execute(request)

        val image = result.image
        if (image != null) {
            // The file name is the text after the last slash of the original URL. For example,
            // ".../img/b.jpg" is saved as b.jpg holding PNG data, and a later image with the same
            // name overwrites it.
            return saveBitmap(context, image.toBitmap(), url.substringAfterLast("/"))
        }
        return null
    }


    private fun getZenmeViaNetworks(adType: AdTypes): List<String> {
        if (adType == AdTypes.AUTO_NEWS) {
            return appServices.config.settings.zenmeViaNetworks
        }
        return emptyList()
    }

    /**
     * The use block closes the stream even when compression throws, and any I/O error propagates
     * to the caller.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, filename: String): String {
        val file = File(context.cacheDir, filename)
        file.outputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        }
        return file.absolutePath
    }
}
