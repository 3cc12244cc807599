/*
 * Renders VAST ads for InventoryRenderer. load builds a VastController from the given content, and
 * show either opens a fullscreen activity or returns the controller's view for inline display.
 * cleanup calls controller.start. The controller reports back through resultReceiver as result
 * codes, which are decoded with optional error data and forwarded to the listener. load must run
 * before show or cleanup, because controller is lateinit and reading it unset throws.
 */
package com.ixtenix.inventory.renderer.vast

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import app.inventory.InventoryComponents
import app.vast.VastAdSelector
import com.ixtenix.inventory.renderer.common.readError
import com.ixtenix.inventory.renderer.common.CallbackSender
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererEvent
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.RendererTarget
import com.ixtenix.inventory.renderer.common.conditionalDelay
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import com.ixtenix.felis.ui.orientation.Orientation
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.VastController
import com.ixtenix.inventory.renderer.legacy.plugins.om.OMController
import app.renderer.InventoryRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Duration

class VastInventoryRenderer(
    private val scope: CoroutineScope,
    private val rendererSettings: RendererSettings,
    private val listener: O7InventoryRendererListener,
) : InventoryRenderer {

    private lateinit var controller: VastController

    /**
     * Created when the renderer is constructed, before any activity exists; the activity is given
     * to it later in load.
     */
    private val omController: OMController? = if (rendererSettings.omSettings.omRequired) {
        OMController(rendererSettings.omSettings)
    } else {
        null
    }
    private val resultReceiver = CallbackSender { resultCode, resultData ->
        val errorinfo = resultData?.let { it.readError() }
        val event =
            RendererEvent.resolveFrom(resultCode, errorinfo?.first, errorinfo?.second)

        when (event) {
            RendererEvent.LOADED -> listener.onLoaded()
            RendererEvent.SHOWN -> listener.onOpened()
            RendererEvent.CLICKED -> listener.onClicked()
            RendererEvent.COMPLETED -> listener.onCompleted()
            // The code-and-message overload is used when the resolved event has a code; otherwise
            // the no-argument overload is called.
            RendererEvent.CLOSED ->
                event.code?.let { listener.onClosed(it, event.message) } ?: listener.onClosed()

            RendererEvent.SHOW_FAILED ->
                listener.onError("Error code: ${event.code}, message: ${event.message}")

            RendererEvent.LOAD_FAILED ->
                listener.onFailed("Error code: ${event.code}, message: ${event.message}")

            else -> {}
        }
    }

    override fun load(activity: Activity, htmlContent: String) {
        // Must run before InventoryComponents.factory.instance is read for the parser.
        InventoryComponents.factory.getOrCreate(activity.applicationContext, scope)

        // Any orientation other than portrait, including an undefined one, maps to LANDSCAPE.
        val orientation = if (activity.resources.configuration.orientation ==
            Configuration.ORIENTATION_PORTRAIT
        ) {
            Orientation.PORTRAIT
        } else {
            Orientation.LANDSCAPE
        }

        val vastParser = InventoryComponents.factory.instance.vastParser
        // The selector gets the current screen size in pixels, for example 1080 by 2340 on a phone
        // held upright.
        val vastAdSelector = VastAdSelector(
            orientation,
            activity.resources.displayMetrics.widthPixels,
            activity.resources.displayMetrics.heightPixels
        )
        omController?.initController(activity)

        val vastController =
            VastController(
                activity,
                vastParser,
                vastAdSelector,
                omController,
                rendererSettings,
                resultReceiver
            )
        vastController.preprocessContentAsync(htmlContent)
        // controller is assigned only after preprocessContentAsync returns, so if that call
        // throws, controller stays unset.
        controller = vastController
    }

    override fun cleanup() {
        controller.start()
    }

    override fun show(activity: Activity): View? {
        // The delayed stop is scheduled on the renderer's scope for both fullscreen and inline
        // display. A null enableClickAfter becomes zero.
        scope.launch {
            conditionalDelay({ controller.isPlaying() }, rendererSettings.enableClickAfter ?: Duration.ZERO)
            controller.stop()
        }
        if (rendererSettings.isFullscreen == true) {
            // In fullscreen mode the controller and settings go to the activity inside a
            // VastTarget, so no view is returned.
            FullscreenRendererActivity.newInstance(
                activity,
                RendererTarget.VastTarget(controller, rendererSettings),
                resultReceiver
            )
            return null
        } else {
            return controller.getView()
        }
    }
}
