/*
 * Wraps a banner ad view in a vertical layout inside a host container, with a top label image, a
 * frame for the ad and a bottom label image. `attach` must run first, because `showAd`,
 * `getCurrentAd` and the label update read the lateinit container, `appServices` and `adUnit`.
 * `showAd` dismisses a different previous ad, moves the new ad view into the frame and sizes the
 * frame and layout to the ad's pixel size. It then widens the host to the max banner width and
 * refreshes the labels. At most one label is visible, chosen by `labelPosition` and by a
 * per-ad-unit flag in the stored inventory config.
 */
package com.ixtenix.inventory.navidad.ads.banners.autorefresh

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import ads.model.BannerAd
import app.logging2.Logger3
import app.logging2.NameRegistry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.R
import com.ixtenix.inventory.navidad.core.common.BannerSizes
import com.ixtenix.inventory.renderer.common.removeFromParent
import app.logging.NavidadLogs

class BannerAutoRefreshView: BannerContainerDecorator {

    private val logger: Logger3 = NameRegistry.interned("BANNER")
    private lateinit var container: ViewGroup
    private lateinit var appServices: AppServices
    private lateinit var adUnit: AdUnits
    private var currentAd: BannerAd? = null
    /**
     * The ids are generated once per instance, so `findViewById` on the container finds the
     * layout, frame and labels that `createContainerLayout` tagged with them.
     */
    private val layoutId = View.generateViewId()
    private val adContainerId = View.generateViewId()
    private val topLabelId = View.generateViewId()
    private val bottomLabelId = View.generateViewId()
    private var labelPosition: BannerAdLabelPosition = BannerAdLabelPosition.BOTTOM

    override fun attach(activity: Activity, container: ViewGroup, appServices: AppServices, adUnit: AdUnits) {
        // Re-attaching clears every view of the previous container, including the layout built
        // last time, so an old ad view is not left in it.
        if (this::container.isInitialized) {
            this.container.removeAllViews()
        }
        this.container = container
        this.appServices = appServices
        this.adUnit = adUnit
        // Index 0 puts the layout before any children the container already has.
        container.addView(createContainerLayout(activity), 0, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        })
    }

    override fun setLabelPosition(to: BannerAdLabelPosition) {
        labelPosition = to
        if (this::appServices.isInitialized) {
            updateLabels()
        }
    }

    // Only returns the current ad while it still fits the max banner width
    override fun getCurrentAd(): BannerAd? {
        // A too-wide ad yields null but stays in `currentAd`, so a later call with a wider max
        // width can return it again. Example: an ad converting to 1200 px against a max of 1080 px
        // returns null.
        return currentAd?.takeIf { ad ->
            val fits = appServices.computeBannerWidth(container.context as Activity) >=
                    ad.size.width.toPx { BannerSizes.dpToPixels(it, container.context) }
            if (!fits) {
                NavidadLogs.getLogger().debug("BannerSize: current ad is larger than current max banner size")
            }
            fits
        }?.also {
            NavidadLogs.getLogger().debug("BannerSize: current ad is within max banner size current ad | $it")
        }
    }

    override fun showAd(ad: BannerAd, activity: Activity) {
        NavidadLogs.getLogger().debug("showAd: same as current ad = ${currentAd == ad}")
        // Only a different previous ad is dismissed; showing the same ad again keeps it alive and
        // just redoes its layout.
        currentAd?.takeIf { it != ad }?.apply {
            NavidadLogs.getLogger().debug("Hiding previous banner | $this")
            onDismiss()
        }
        currentAd = ad

        val maxWidth = appServices.computeBannerWidth(activity)
        val width = ad.size.width.toPx { BannerSizes.dpToPixels(it, activity) }
        val height = ad.size.height.toPx { BannerSizes.dpToPixels(it, activity) }

        // A view can have only one parent, so it is detached first; otherwise adding it to the
        // frame would throw.
        val adAdapterView = ad.adView.apply {
            removeFromParent()
        }

        val adContainer = container.findViewById<FrameLayout>(adContainerId)
        val layout = container.findViewById<LinearLayout>(layoutId)
        // Either lookup is null if the container's children were removed after `attach`, and that
        // step is then skipped.
        if (adContainer != null) {
            adContainer.removeAllViews()
            adContainer.addView(adAdapterView)
            // The layout params are reassigned only when the size changes, which avoids needless
            // relayouts.
            if (adContainer.layoutParams.width != width || adContainer.layoutParams.height != height) {
                adContainer.layoutParams = adContainer.layoutParams.apply {
                    this.width = width
                    this.height = height
                }
            }
        }

        if (layout != null) {
            // Only the width is pinned; the height stays wrap-content so the labels stack above
            // and below the ad.
            if (layout.layoutParams.width != width) {
                layout.layoutParams = layout.layoutParams.apply {
                    this.width = width
                }
            }
        }

        // The host only grows, never shrinks. Its measured width is 0 before the first layout
        // pass, so the first `showAd` widens it.
        container.takeIf { it.width < maxWidth }?.run {
            layoutParams = layoutParams.apply {
                this.width = maxWidth
            }
        }

        updateLabels()
    }

    override fun setVisible(isVisible: Boolean) {
        // Calls made before `attach` are ignored.
        if (this::container.isInitialized) {
            NavidadLogs.getLogger().debug("setVisible: $isVisible")
            container.apply {
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    fun createLabelImage(activity: Activity, @DrawableRes imageRes: Int, viewId: Int): ImageView {
        return ImageView(activity).apply {
            id = viewId
            // Labels start hidden; `updateLabels` decides which one shows.
            visibility = View.GONE
            setImageResource(imageRes)
            scaleType = ImageView.ScaleType.FIT_START
            layoutParams = LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    fun createContainerLayout(activity: Activity): LinearLayout {
        return LinearLayout(activity).apply {
            id = layoutId
            // Blocks focus from entering the ad view and its children.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Child order is top label, ad frame, bottom label, stacked vertically.
            addView(createLabelImage(activity, R.drawable.ad_label_top, topLabelId))
            addView(FrameLayout(activity).apply {
                id = adContainerId
                layoutParams = LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            })
            addView(createLabelImage(activity, R.drawable.ad_label, bottomLabelId))
            gravity = Gravity.CENTER
        }
    }

    private fun updateLabels() {
        appServices.apply {
            // The result is null when the config, its section, the unit list or a matching entry
            // is missing. Null counts as not disabled, so with TOP and no config the top label
            // shows and the bottom one hides; true hides both.
            val disabledLabel = persistenceService.getInventoryConfig()
                    ?.navidadConfig
                    ?.validAdUnits
                    ?.firstOrNull { it.adUnits == adUnit }
                    ?.disabledAdLabel

            val showTopLabel = disabledLabel != true
                    && labelPosition == BannerAdLabelPosition.TOP
            val showBottomLabel = disabledLabel != true
                    && labelPosition == BannerAdLabelPosition.BOTTOM

            container.apply {
                findViewById<ImageView>(topLabelId)?.visibility =
                        if (showTopLabel) View.VISIBLE else View.GONE
                findViewById<ImageView>(bottomLabelId)?.visibility =
                        if (showBottomLabel) View.VISIBLE else View.GONE
            }
        }
    }

}
