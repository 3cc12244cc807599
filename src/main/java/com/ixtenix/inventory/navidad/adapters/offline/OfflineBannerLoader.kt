/*
 * Decodes one configured offline banner resource into a Bitmap on the given scope and delivers it
 * to the callback on the main dispatcher. Successive calls move to the next resource in turn.
 */
package com.ixtenix.inventory.navidad.adapters.offline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.ads4.AdsSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OfflineBannerLoader(
    private val settings: AdsSettings,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultScope: CoroutineScope
) {
    companion object {
        // Shared across instances so consecutive loads rotate through the offline banners.
        private var rotationIndex = 0
    }

    fun loadBitmap(context: Context, onLoaded: (Bitmap?) -> Unit) {
        val offlineResources = settings.offlineBannerResources
        // With no resources, the callback gets null at once on the caller's thread, and nothing is
        // launched.
        if (offlineResources.isEmpty()) {
            onLoaded(null)
            return
        }

        defaultScope.launch {
            val loadIndex = rotationIndex++
            val resource = offlineResources[loadIndex % offlineResources.size]
            val bitmap = BitmapFactory.decodeResource(context.resources, resource)
            withContext(mainDispatcher) { onLoaded(bitmap) }
        }
    }
}
