/*
 * Shows an ad banner inside a caller-supplied container whose single FrameLayout child hosts the
 * ads, and aligns that container to the top or bottom of its ConstraintLayout parent. show stores
 * the container weakly and makes it visible. It then hands the caller a flow of (width, max
 * height) pairs driven by layout changes, and after that starts banners through the inventory.
 * hide cancels the show job and sets the container GONE, while setAlignment rewrites the
 * constraints and reports the new position to the inventory. View changes run on mainDispatcher,
 * and the container reference set by show is the state every method reads.
 */
package com.ixtenix.felis.ads.banner

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import logging.logger
import app.services.ServiceLocator
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.core.BannerPosition
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

internal class BannerImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val bannerController: AdInventory?,
    private val activity: Activity,
    private val environmentInfo: EnvironmentInfo,
) : Banner, DefaultLifecycleObserver {

    @VisibleForTesting
    internal var containerRef: WeakReference<ViewGroup>? = null
    private var alignment = Banner.Alignment.ALIGN_CHILD_TOP
    /**
     * Holds only the job from the most recent show call; hide cancels it.
     */
    private var updateJob: Job? = null

    override fun setAlignment(to: Banner.Alignment) {
        alignment = to
        scope.launch(mainDispatcher) {
            // Only containers with ConstraintLayout params can be realigned; any other container
            // falls to the warning branch.
            val container = getContainer()?.takeIf {
                it.layoutParams is ConstraintLayout.LayoutParams
            }
            if (container != null) {
                when (to) {
                    Banner.Alignment.ALIGN_CHILD_TOP -> {
                        val clp = container.layoutParams as ConstraintLayout.LayoutParams
                        // Pins the top to the parent and clears the bottom constraint, since
                        // keeping both would center the view vertically.
                        clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        clp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        // Reassigning layoutParams makes the view lay out again so the new
                        // constraints apply.
                        container.layoutParams = clp
                    }
                    Banner.Alignment.ALIGN_CHILD_BOTTOM -> {
                        val clp = container.layoutParams as ConstraintLayout.LayoutParams
                        clp.topToTop = ConstraintLayout.LayoutParams.UNSET
                        clp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        container.layoutParams = clp
                    }
                }
            } else {
                logger().warn("$to alignment not set, given container contains ${getContainer()?.layoutParams}")
            }
            // Reported even when the constraints could not be changed; every value other than
            // bottom maps to TOP.
            bannerController?.bannerPositionChanged(
                if (to == Banner.Alignment.ALIGN_CHILD_BOTTOM) BannerPosition.BOTTOM
                else BannerPosition.TOP
            )
        }
    }

    override fun show(
        container: ViewGroup,
        sizeUpdate: (Flow<Pair<Int, Int>>?) -> Unit,
        onClick: () -> Unit
    ) {
        // Keeps the existing WeakReference when the same container is passed again.
        if (getContainer() != container) {
            setContainer(container)
        }
        // The ad view must be the one and only child and a FrameLayout; no child, several children
        // or another type gives null.
        val child = getContainer()
            ?.takeIf { it.childCount == 1 }
            ?.getChildAt(0) as? FrameLayout
        if (child == null) {
            logger().warn("Cannot show banner. Does AdsManager of type ${ServiceLocator.INSTANCE.inventory()::class.java} provide AdsBannerView to use?")
            return
        }

        scope.launch(mainDispatcher) {
            getContainer()?.visibility = View.VISIBLE
        }

        // Runs on the scope's own dispatcher, not mainDispatcher; sizeUpdate receives null if the
        // container was already collected.
        updateJob = scope.launch {
            sizeUpdate(getContainer()?.layoutChangesFlow())
            bannerController?.startBanners(
                activity,
                child,
                createAdListener { onClick() }
            )
        }
    }

    @VisibleForTesting
    internal fun createAdListener(onClick: () -> Unit) = AdListener(onClick)

    @VisibleForTesting
    internal fun getContainer() = containerRef?.get()

    override fun hide() {
        updateJob?.cancel()
        scope.launch(mainDispatcher) {
            getContainer()?.visibility = View.GONE
        }
    }

    @VisibleForTesting
    internal fun View.layoutChangesFlow() = callbackFlow {
        val layoutChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val rect = v.getViewRect()
            if (rect.width() > 0 && rect.height() > 0) {
                trySend(
                    Pair(
                        rect.width(),
                        bannerController?.bannerMaxHeight() ?: 0
                    )
                )
            }
        }
        addOnLayoutChangeListener(layoutChangeListener)
        awaitClose {
            removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    @VisibleForTesting
    internal fun View.getViewRect(): Rect {
        val screenLocation = getScreenLocation()
        val x = screenLocation[0]
        val y = screenLocation[1]

        val width = if (width != 0) {
            width
        } else {
            environmentInfo.deviceInfo.screenProperties.width
        }

        return Rect(x, y, x + width, y + height)
    }

    @VisibleForTesting
    internal fun View.getScreenLocation(): IntArray {
        // Filled by getLocationOnScreen with x at index 0 and y at index 1.
        val screenLocation = IntArray(2)
        getLocationOnScreen(screenLocation)
        return screenLocation
    }

    @VisibleForTesting
    internal fun setContainer(container: ViewGroup) {
        containerRef = WeakReference(container)
    }

    /**
     * Each lifecycle override only calls the default implementation.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    @VisibleForTesting
    internal class AdListener(private val onClick: () -> Unit): AdInventoryListener {
        override fun onAdLoaded(adUnits: AdUnits, adProviderId: String) {
            // ignored
        }

        override fun onAdLoadResult(adUnits: AdUnits, adProviderId: String, result: Boolean) {
            // ignored
        }

        override fun onAdClosed(adUnits: AdUnits) {
            onClick()
        }

        override fun onAdError(adUnits: AdUnits, adProviderId: String, error: String) {
            // ignored
        }

        override fun onAdRewarded(adUnits: AdUnits, adProviderId: String, parameters: Map<String, Any?>) {
            // ignored
        }

        override fun onAdClicked(adUnits: AdUnits, adProviderId: String) {
            // ignored
        }
    }
}
