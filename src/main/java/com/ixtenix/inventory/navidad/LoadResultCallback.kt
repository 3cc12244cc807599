/*
 * Reduces load outcomes to one Boolean: true on success, false on any failure.
 */
package com.ixtenix.inventory.navidad

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import app.ads2.AdLoadListener

internal class LoadResultCallback(private val onComplete: (success: Boolean) -> Unit) :
    AdLoadListener {
    override fun onLoadSuccess() {
        onComplete(true)
    }

    /**
     * The error type and message are dropped.
     */
    override fun onLoadFailed(error: AdAdapterLoadErrors, errorMessage: String) {
        onComplete(false)
    }
}
