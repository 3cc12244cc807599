/*
 * Builds per-renderer notification URLs from RtbContext values and sends them as GET requests
 * through Http. invokeNotification first copies any given render URL, bidder name and price into
 * each context, then calls buildNotificationUrls and enqueues each resulting URL, logging success
 * or failure.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import android.net.Uri
import app.logging.NavidadLogs
import com.ixtenix.inventory.networking.Http

/** Builds and sends the RTB notification URLs of the given contexts. */
open class RtbNotifier {

  /**
   * Returns null when rendererIds or adType is missing; otherwise one URL per renderer id, each
   * with c set to the reason name, cI to adType and aD to a non-empty token. LOAD also adds rI,
   * and MISS adds sI plus eCP only for a price above zero, so a MISS with price 0.0 carries no
   * eCP.
   */
  fun buildNotificationUrls(
    reason: RtbNotificationReason,
    context: RtbContext?
  ): List<String>? {

    @Suppress("UNCHECKED_CAST")
    val nUrls: List<String>? = context?.rendererIds as List<String>?
    val adType: String? = context?.adType

    if (nUrls == null || adType == null) return null

    val notificationUrls = mutableListOf<String>()
    for (nUrl in nUrls) {
      val uriBuilder = Uri.parse(nUrl).buildUpon()
      uriBuilder.appendQueryParameter("c", reason.name)
      uriBuilder.appendQueryParameter("cI", adType)

      val token = context.token?.takeIf { it.isNotEmpty() }
      token?.let { uriBuilder.appendQueryParameter("aD", it) }

      if (reason == RtbNotificationReason.LOAD) {
        uriBuilder.appendQueryParameter("rI", context.renderUrl)
      } else if (reason == RtbNotificationReason.MISS) {
        uriBuilder.appendQueryParameter("sI", context.bidderName)
        context.price?.takeIf { it > 0.0 }?.let { uriBuilder.appendQueryParameter("eCP", context.price.toString()) }
      }

      notificationUrls.add(uriBuilder.build().toString())
    }

    return notificationUrls
  }

  open fun invokeNotification(
      notificationReason: RtbNotificationReason,
      list: List<RtbContext>?,
      bidderName: String? = null,
      price: Double? = null,
      renderUrl: String? = null,
  ): Unit? {
    if (list == null) return null

    // An empty list also returns null through takeIf, otherwise forEach yields Unit. The setters
    // change the caller's contexts in place, and the run branch logs whenever no URLs were built
    // for a context.
    return list.takeIf { it.isNotEmpty() }?.forEach {
      renderUrl?.let { renderUrl -> it.setRenderUrl(renderUrl) }
      bidderName?.let { bidderName -> it.setBidderName(bidderName) }
      price?.let { price -> it.setPrice(price) }

      buildNotificationUrls(notificationReason, it)?.takeIf { it.isNotEmpty() }?.forEach { url ->
        NavidadLogs.getLogger().log("Sending impressionUrl: $url")
        Http.enqueueGetRequest(
          url,
          userAgent = it.adUnitId,
          onSuccess = ::onImpressionSuccess,
          onError = ::onImpressionFailure,
        )
      } ?: run {
        NavidadLogs.getLogger().log("RTB adType was null, could not send notification")
      }
    }
  }

  companion object {
    private fun onImpressionSuccess(it: String) {
      NavidadLogs.getLogger().log(
        "RTB Impression tracked successfully. Impression url: $it"
      )
    }

    private fun onImpressionFailure(it: String) {
      NavidadLogs.getLogger().log(
        "RTB Impression failed to load. Impression url: $it"
      )
    }
  }
}
