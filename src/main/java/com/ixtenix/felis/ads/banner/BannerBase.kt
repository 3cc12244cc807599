/*
 * Shows and hides a banner inside a caller-supplied container and reports the banner area's size
 * as it changes. Subclasses supply startBanner and stopBanner, and show and hide run them on
 * mainDispatcher. Before starting the banner, show records the container weakly, looks for its
 * single FrameLayout child and hands the caller a flow of size updates.
 */
package com.ixtenix.felis.ads.banner

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.AdCallbacks
import ads.AdsApi
import com.ixtenix.felis.core.info.AppInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import services.ServiceLookup
import logging.felisLogger
import java.lang.ref.WeakReference

abstract class BannerBase(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val adManager: AdsApi?,
    private val environmentInfo: AppInfo,
) : Banner {
    /**
     * Held weakly so this object does not keep the view tree alive; it stays null until the first
     * show.
     */
    private var container: WeakReference<ViewGroup>? = null
    abstract fun AdsApi.startBanner(
        container: ViewGroup,
        callback: AdCallbacks
    ): Unit?
    abstract fun AdsApi.stopBanner(): Unit?

    override fun show(container: ViewGroup, sizeUpdate: (Flow<Pair<Int, Int>>?) -> Unit, onClick: () -> Unit) {
        scope.launch(mainDispatcher) {
            if (getContainer() != container) {
                setContainer(container)
            }
            // The ad goes only into a container with exactly one child that is a FrameLayout; any
            // other layout gives null here.
            val frameLayout = getContainer()
                .takeIf { it?.childCount == 1 }
                ?.getChildAt(0) as? FrameLayout

            if(frameLayout == null) {
                felisLogger().warn(ServiceLookup.instance.inventoryService(), "Banner Host Container does not have a single FrameLayout child!")
            }

            // The size flow is handed over even when no FrameLayout was found, so the caller can
            // track size whether or not a banner starts.
            sizeUpdate(getContainer()?.let { layoutChanges(it) })
            if (frameLayout != null) {
                felisLogger().info(ServiceLookup.instance.inventoryService(), "Starting banners")
                adManager?.let {
                    it.startBanner(frameLayout, ShowCallback(onClick))
                }
            }
        }
    }

    private fun getContainer(): ViewGroup? {
        return container?.get()
    }

    /**
     * Returns Screen Rect on which this View was drawn.
     */
    private fun getScreenRect(view: View): Rect {
        val location = getScreenLocation(view)

        val left = location[0]
        val top = location[1]
        // Falls back to the device screen width while the view has no width yet
        val right = left + (if (view.width == 0) {
            environmentInfo.deviceInfo.screenSize().width()
        } else {
            view.width
        })
        val bottom = top + view.height
        // For a view at screen (0, 1200) with width 0 and height 150 on a 1080-wide screen, the
        // result is Rect(0, 1200, 1080, 1350).
        return Rect(left, top, right, bottom)
    }

    private fun getScreenLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }

    /**
     * After each layout with a non-empty rect, emits the on-screen width and the manager's banner
     * max height, or 0 without a manager. The listener is removed through awaitClose when
     * collection ends.
     */
    private fun layoutChanges(view: View): Flow<Pair<Int, Int>> = callbackFlow {
        val listener =
            View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                getScreenRect(view)
                    .takeIf { it.width() > 0 && it.height() > 0 }
                    ?.let { trySend(Pair(it.right - it.left, adManager?.bannerMaxHeight() ?: 0)) }
            }

        view.addOnLayoutChangeListener(listener)
        awaitClose {
            view.removeOnLayoutChangeListener(listener)
        }
    }

    private fun setContainer(container: ViewGroup) {
        this.container = WeakReference(container)
    }

    override fun hide() {
        scope.launch(mainDispatcher) {
            adManager?.let { it.stopBanner() }
        }
    }
}
