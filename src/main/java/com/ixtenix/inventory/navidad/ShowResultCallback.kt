/*
 * Relays each AdShowListener event to exactly one AdCallback method, and drops the error details
 * and the event name and info.
 */
package com.ixtenix.inventory.navidad

import app.ads.render.AdCallback
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import app.ads2.AdShowListener

internal class ShowResultCallback(private val callback: AdCallback) : AdShowListener {
    override fun onAdShown() {
        callback.onLoad()
    }

    override fun onAdEvent(eventName: String?, eventInfo: String?) = callback.onClose()

    override fun onAdClosed() {
        callback.onComplete()
    }

    override fun onAdCompleted() {
        callback.onClick()
    }

    /**
     * Any show failure, even one with a null error and message, becomes a plain onError call.
     */
    override fun onShowFailed(error: AdAdapterShowErrors?, errorMessage: String?) {
        callback.onError()
    }
}
