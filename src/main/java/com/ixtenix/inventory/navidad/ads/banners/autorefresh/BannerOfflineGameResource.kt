/*
 * Builds a local fallback banner from bundled image resources. getOfflineAd decodes an image on
 * the default dispatcher and builds its ImageView on the main dispatcher. It checks the image
 * height against the analytics maximum, then returns a BannerAd sized to the bitmap with zero
 * display and reload times. It returns null when no resources are configured or decoding fails.
 */
package com.ixtenix.inventory.navidad.ads.banners.autorefresh

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import app.ads4.AdInventoryListener
import app.ads4.AdsSettings
import banner.ads.Analytics2
import ads.model.AdSize
import ads.model.BannerAd
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.common.BannerSizes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import navidad.logging.NavidadLoggerProvider

class BannerOfflineGameResource(
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) {

    suspend fun getOfflineAd(
        adUnitsSettings: AdsSettings,
        activity: Activity,
        onAdClick: AdInventoryListener?,
        adUnits: AdUnits
    ): BannerAd? {
        return withContext(defaultDispatcher) {
            val resources = adUnitsSettings.offlineBannerResources
            // The empty case returns null before the modulo, which also avoids dividing by zero.
            // The shared BannerAutoRefreshImpl.refreshCount is post-incremented, so with 3
            // resources successive calls use indices 0, 1, 2, 0. Each entry is converted to an Int
            // resource id.
            if (resources.isEmpty()) return@withContext null

            // Cycle through the offline banner images on every call
            val bitmap = BitmapFactory.decodeResource(
                activity.resources,
                resources[BannerAutoRefreshImpl.refreshCount++ % resources.size].toInt()
            ) ?: return@withContext null

            // Android views must be created on the UI thread, so only the view construction
            // switches to mainDispatcher.
            val view = withContext(mainDispatcher) {
                ImageView(activity).apply {
                    setImageBitmap(bitmap)
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // A tap reports onAdClosed for these ad units; a null listener makes the tap
                    // do nothing.
                    setOnClickListener { onAdClick?.onAdClosed(adUnits) }
                }
            }

            // Runs back on the default dispatcher once the view exists.
            checkBannerHeight(bitmap)

            BannerAd(
                adView = view,
                displayTime = 0.seconds,
                reloadTime = 0.seconds,
                size = AdSize.Exact(
                    widthDp = BannerSizes.pixelsToDp(bitmap.width),
                    heightDp = BannerSizes.pixelsToDp(bitmap.height)
                )
            )
        }
    }

    /**
     * Converts the bitmap height to dp and compares it with Analytics2.maxBannerHeight. Only a
     * strictly greater height records a new size, with width -1 and that height; an equal or
     * smaller height leaves the setting unchanged.
     */
    fun checkBannerHeight(bitmap: Bitmap) {
        val maxBannerHeight = Analytics2.maxBannerHeight
        val bitmapHeight = BannerSizes.pixelsToDp(bitmap.height)

        if (bitmapHeight > maxBannerHeight) {
            NavidadLoggerProvider.getNavidadLogger()
            Analytics2.setBannerSize(AdSize.Exact(-1, bitmapHeight))
        }
    }
}
