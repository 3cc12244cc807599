/*
 * Declares a full-screen ad that can be loaded with success or failure callbacks, awaited until
 * loaded, and shown with callbacks for shown, finished or skipped, and dismissed.
 */
package com.ixtenix.felis.ads

import app.loader.Loader

interface FullScreenAds : Loader, FullScreenAdsInternal {
    fun show(
        onShown: (event: String) -> Unit = { _ -> },
        onFinished: (event: String, isSkipped: Boolean) -> Unit = { _, _ -> },
        onDismissed: (event: String) -> Unit = {},
    ): Boolean

    suspend fun awaitLoaded(): Boolean

    fun load(
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    )
}
