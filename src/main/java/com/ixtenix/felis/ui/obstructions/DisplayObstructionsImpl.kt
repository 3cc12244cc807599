/*
 * Keeps an activity's safe area and detailed display obstructions in two StateFlows and recomputes
 * them when insets are applied, the view attaches to a window, the activity reaches STARTED, or
 * device info reports different obstructions. Every trigger leads to retrieveDisplayObstructions.
 * That method runs on the default dispatcher under a mutex, asks ObstructionsProvider2 for areas
 * at the current orientation, and publishes new values only when the area list differs. After each
 * pass, registerDisplayListener starts or cancels a display-change flow, and that flow's collector
 * calls the same retrieval again. attachView must run first, because it sets up the LiveData,
 * insets and lifecycle triggers.
 */
package com.ixtenix.felis.ui.obstructions

import com.ixtenix.felis.ui.obstructions.util.isAndroidPOrHigher
import android.content.Context
import android.hardware.display.DisplayManager
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.util.getDisplay2
import com.ixtenix.felis.core.util.getRealDisplaySize
import com.ixtenix.felis.ui.obstructions.ObstructionsController.CornerOffsets
import com.ixtenix.felis.ui.obstructions.ObstructionsController.DetailedObstructions
import com.ixtenix.felis.ui.obstructions.ObstructionsController.SafeArea
import com.ixtenix.felis.ui.obstructions.provider.WindowObstructionsProvider
import com.ixtenix.felis.ui.obstructions.util.CutoutInsetsProvider
import com.ixtenix.felis.ui.obstructions.util.isAndroidPOrHigher
import com.ixtenix.felis.ui.obstructions.util.displayCutoutOrNull
import com.ixtenix.felis.ui.obstructions.util.displayListenerAsFlow
import com.ixtenix.felis.ui.obstructions.util.getSafeArea
import com.ixtenix.felis.ui.orientation.Orientation
import app.config.DeviceInfo2
import app.config.DisplayObstructions
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.LoggerProvider
import app.orientation.OrientationHelper

/**
 * One instance acts as the controller, the root view's insets listener and the device info
 * observer, so all three sources feed the same state.
 */
internal class DisplayObstructionsImpl(
    private val activity: ComponentActivity,
    private val activityScope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher,
    private val androidApiObstructionsProvider: WindowObstructionsProvider,
    private val obstructionsProvider: ObstructionsProvider2,
    private val config: Config,
) : ObstructionsController,
    View.OnApplyWindowInsetsListener,
    Observer<DeviceInfo2?> {

    private val mutex = Mutex()
    /**
     * Becomes true once a retrieval starts, and onStateChanged ignores device info until then.
     */
    private val retrieving = AtomicBoolean(false)
    private var listenerJob: Job? = null
    /**
     * Holds the last displayObstructions seen from device info; equality with it filters out
     * repeated updates.
     */
    private var lastState: DisplayObstructions? = null
    /**
     * This and lastOrientation are only read for the debug log in onApplyWindowInsets.
     */
    private var lastInsets: WindowInsets? = null
    private var lastOrientation: Orientation? = null

    /**
     * Starts with all-zero margins, so collectors see an empty safe area until a pass publishes a
     * real one.
     */
    private val safeAreaState = MutableStateFlow(SafeArea(0, 0, 0, 0))

    private val safeAreaFlow: StateFlow<SafeArea> = safeAreaState.asStateFlow()

    override fun observeObstructions(): StateFlow<SafeArea> = safeAreaFlow

    override fun attachView(rootView: View) {
        // The observation is bound to the activity's lifecycle, so LiveData delivers changes only
        // while the activity is at least STARTED and drops the observer on destroy.
        config.subscribeTo { it.getDeviceInfo() }.observe(activity) { onChanged(it as DeviceInfo2?) }
        rootView.setOnApplyWindowInsetsListener(this)
        activityScope.launch {
            // Runs one retrieval each time the activity enters STARTED, including when it returns
            // from the background.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                LoggerProvider.getLogger().debug(getMarker(), "")
                retrieveDisplayObstructions()
            }
        }
    }

    private val boundsState = MutableStateFlow(CornerOffsets(0, 0, 0, 0))

    private val boundsFlow: StateFlow<CornerOffsets> = boundsState.asStateFlow()

    /**
     * Built from the current values of safeAreaState and boundsState, so both must stay declared
     * above this property or they would not be initialized yet.
     */
    private val obstructionsState = MutableStateFlow(
        DetailedObstructions(
            safeArea = safeAreaState.value,
            obstructionAreas = emptyList(),
            cornerOffsets = boundsState.value,
        )
    )

    private val obstructionsFlow: StateFlow<DetailedObstructions> = obstructionsState.asStateFlow()

    override fun observeSafeArea(): StateFlow<DetailedObstructions> = obstructionsFlow


    /**
     * Lets the window lay out into the short-edge cutout area; when isAndroidPOrHigher() is false,
     * it only logs.
     */
    override fun release() {
        if (!isAndroidPOrHigher()) {
            LoggerProvider.getLogger().debug(getMarker(), "")
            return
        }
        LoggerProvider.getLogger().debug(getMarker(), "")
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val win = activity.window
        val winParams = win.attributes
        winParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        win.attributes = winParams
    }

    override fun onChanged(state: DeviceInfo2?) {
        onStateChanged(state)
    }

    fun onStateChanged(state: DeviceInfo2?) {
        if (!retrieving.get()) {
            return
        }
        // For example, two updates with equal displayObstructions trigger one retrieval, and a
        // change from a non-null value to null also counts as a change.
        if (state?.displayObstructions != lastState) {
            lastState = state?.displayObstructions
            LoggerProvider.getLogger().debug(getMarker(), "")
            retrieveDisplayObstructions()
        }
    }

    fun registerDisplayListener() {
        // This branch runs only when isAndroidPOrHigher() is false.
        if (!isAndroidPOrHigher()) {
            // Display changes are only watched while there are obstruction areas
            if (obstructionsState.value.obstructionAreas.isEmpty()) {
                listenerJob?.cancel()
                listenerJob = null
            } else {
                // The null check keeps a single collector job; a repeat call while areas exist
                // leaves the running job alone.
                if (listenerJob == null) {
                    listenerJob = activityScope.launch {
                        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            (activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).displayListenerAsFlow()
                                .collect(DisplayListenerCollector(this@DisplayObstructionsImpl))
                        }
                    }
                }
            }
        }
    }

    fun retrieveDisplayObstructions() {
        // Each call launches its own coroutine, and the mutex makes these passes run one at a
        // time, so overlapping triggers cannot interleave reads and writes of the state.
        activityScope.launch(defaultDispatcher) {
            mutex.withLock {
                retrieving.set(true)
                LoggerProvider.getLogger().debug(getMarker(), "")
                val orientation = OrientationHelper.getCurrentOrientation(activity)
                // A null result counts as no areas. That equals the initial empty list, so nothing
                // is published and the display listener gets cancelled.
                val areasRaw = obstructionsProvider.getObstructionAreas(activity, orientation) ?: emptyList()
                val cornerOffsets = CutoutInsetsProvider().getCutoutInsets(activity)

                // Only a changed area list is published, so new corner offsets reach observers
                // only together with a changed list.
                if (obstructionsState.value.obstructionAreas != areasRaw) {
                    val realSize = activity.getDisplay2().getRealDisplaySize()

                    val safeArea = areasRaw.getSafeArea(realSize, orientation)

                    val obstructions = DetailedObstructions(
                        safeArea = safeArea,
                        obstructionAreas = areasRaw,
                        cornerOffsets = cornerOffsets
                    )

                    LoggerProvider.getLogger().debug(getMarker(), "$obstructions")

                    // Retries the compare-and-set until it succeeds, so the new safe area replaces
                    // whatever value is current. The safe area flow updates before the detailed
                    // flow, so a collector of both may briefly see them out of step.
                    do {
                        val currentValue = safeAreaState.value
                    } while (!safeAreaState.compareAndSet(currentValue, safeArea))

                    do {
                        val currentValue = obstructionsState.value
                    } while (!obstructionsState.compareAndSet(currentValue, obstructions))

                } else {
                    LoggerProvider.getLogger().debug(getMarker(), "")
                }

                // Runs on every pass, changed or not, so the listener always follows the latest
                // area list.
                registerDisplayListener()
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // Handed to the provider before the retrieval starts, so the coming pass can read these
        // insets.
        androidApiObstructionsProvider.windowInsets = insets
        val newOrientation = OrientationHelper.getCurrentOrientation(activity)
        LoggerProvider.getLogger().debug(
            getMarker(),
            "" +
                    " lifecycle: ${activity.lifecycle.currentState}," +
                    " lastOrientation: $lastOrientation," +
                    " newOrientation: $newOrientation," +
                    " lastInsets: ${lastInsets?.displayCutoutOrNull()}," +
                    " newInsets: ${insets.displayCutoutOrNull()}"
        )

        lastInsets = insets
        lastOrientation = newOrientation

        retrieveDisplayObstructions()
        // Returned unchanged, so this listener consumes none of the insets.
        return insets
    }

    override fun onAttachedToWindow() {
        LoggerProvider.getLogger().debug(getMarker(), "")
        // Attaching to a window starts a pass like any other trigger.
        retrieveDisplayObstructions()
    }
}
