/*
 * Sends RTB MISS or LOAD notifications as GET requests for each given RtbContext.
 * invokeNotification first writes any given click URL, seat id and price into each context.
 * buildNotificationUrls then turns each of the context's templates into a URL with query
 * parameters, and every URL is enqueued through Http with logging callbacks. Contexts are changed
 * in place, so these overrides stay on them after the call.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import android.net.Uri
import com.ixtenix.inventory.networking.Http
import logging.Logger2

open class NotificationClient {

    open fun invokeNotification(
        notificationReason: RtbNotificationReason,
        rtbContextList: List<RtbContext>?,
        seatId: String? = null,
        price: Double? = null,
        clickUrl: String? = null
    ): Unit? {
        // Returns null for a null or empty list, and Unit otherwise, even when no URL was sent.
        if (rtbContextList.isNullOrEmpty()) return null

        for (rtbContext in rtbContextList) {
            clickUrl?.let { rtbContext.renderUrl = it }
            seatId?.let { rtbContext.bidderName = it }
            price?.let { rtbContext.price = it }

            val urls = buildNotificationUrls(notificationReason, rtbContext)
            // A context that yields no URLs is skipped with an error log, and the remaining
            // contexts are still processed.
            if (urls.isNullOrEmpty()) {
                Logger2.getLogger().error("Notification url is null")
                continue
            }
            for (url in urls) {
                Logger2.getLogger().trace("Notification call: {}", url)
                // Each request carries the context's ad unit id, and its outcome is only logged.
                Http.enqueueGetRequest(
                    url,
                    rtbContext.adUnitId,
                    { body -> onNotificationSuccess(body) },
                    { body -> onNotificationFailure(body) }
                )
            }
        }
        return Unit
    }

    private fun buildNotificationUrls(
        notificationReason: RtbNotificationReason,
        context: RtbContext?
    ): List<String>? {
        // rendererIds is taken as the list of URL templates and adType as the cI value. If the
        // context or either of these is null, no URLs are built.
        @Suppress("UNCHECKED_CAST")
        val trackingUrlsTemplates = context?.rendererIds as List<String>?
        val landingUrl = context?.adType
        if (context == null || trackingUrlsTemplates == null || landingUrl == null) {
            return null
        }

        val finalUrls = mutableListOf<String>()

        for (template in trackingUrlsTemplates) {
            val builder = Uri.parse(template).buildUpon()
            builder.appendQueryParameter("c", notificationReason.name)
            builder.appendQueryParameter("cI", landingUrl)

            // aD is added only when the token is present and non-empty.
            context.token?.takeIf { it.isNotEmpty() }?.let {
                builder.appendQueryParameter(
                    "aD",
                    it
                )
            }

            // LOAD adds rI. MISS adds sI, plus eCP only when the price is above 0.0, e.g. 0.0 adds
            // nothing while 1.5 adds eCP=1.5.
            when (notificationReason) {
                RtbNotificationReason.LOAD -> {
                    builder.appendQueryParameter("rI", context.renderUrl)
                }

                RtbNotificationReason.MISS -> {
                    builder.appendQueryParameter("sI", context.bidderName)
                    context.price?.takeIf { it > 0.0 }?.let {
                        builder.appendQueryParameter(
                            "eCP",
                            context.price.toString()
                        )
                    }
                }
            }

            finalUrls.add(builder.build().toString())
        }

        return finalUrls
    }

    companion object {
        private fun onNotificationSuccess(url: String) {
            Logger2.getLogger().trace("Notification call success: {}", url)
        }

        private fun onNotificationFailure(url: String) {
            Logger2.getLogger().errorFormatted("Notification call failed: {}", url)
        }
    }
}
