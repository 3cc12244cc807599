/*
 * Runs MRec and dream bubble display controllers over a real ad storage, with a stub adapter whose
 * view is a plain TextView. One LifecycleObserver is shared by the storage and each display, so
 * lifecycle updates sent to it reach the shown container. UI work goes through the executor's Main
 * dispatcher, which queues on Robolectric's main looper, so each show is followed by idle() before
 * checking the frame. The listener and the event bus turn callbacks and posted events into
 * strings, and the assertions compare those lists.
 */
package app.ads.mrec

import ads.adapter.AdCallback
import ads.adapter.AdConfig
import ads.model.NewsEntry
import adconfig.AdFetchTask
import adconfig.AdRequest2
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ads4.AdInventoryListener
import app.inventory.storage.AdStorageImpl
import app.inventory.storage.AdUnitResult
import app.mrec.MrecAdProvider
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdContainerProvider
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdDisplayController
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.ads.mrec.ui.MrecAdContainer
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateHolder
import com.ixtenix.inventory.navidad.core.display.AdDisplay
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategyProvider
import com.ixtenix.inventory.navidad.core.display.ViewGroupDisplay
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.services.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.o7.services.EventBus
import com.ixtenix.inventory.navidad.o7.services.NavidadPersistenceService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An MRec or dream bubble stored for its unit shows in the app's container and leaves it on close. */
@RunWith(RobolectricTestRunner::class)
class MrecDisplayTest {
    /**
     * Holds the listener's reports as "shown", "closed" or "failed" followed by the reason. Tests
     * read the most recent one.
     */
    private val heard = mutableListOf<String>()
    /**
     * Simple class names of events posted to the bus, in posting order.
     */
    private val events = mutableListOf<String>()
    /**
     * Scope work runs unconfined on the calling thread, while Main work waits for the looper to be
     * idled.
     */
    private val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Main)
    private val observer = LifecycleObserver(executor)
    /**
     * The same storage backs both the strategy provider and AdDisplay in each test, so an ad added
     * by stored() is the one shown, and countAvailable shows whether a show used it up.
     */
    private val storage = AdStorageImpl("Mrec", observer, false)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Set as the activity's content so views added to it are attached to a window.
     */
    private val frame = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * Builds AppServices with persistence bound to the application and an inventory config listing
     * both units under the BEST_RANK strategy, so either display can pick a stored result. The bus
     * only records event names.
     */
    private val services = run {
        val persistence = NavidadPersistenceService().apply { setContext(RuntimeEnvironment.getApplication()) }
        persistence.setInventoryConfig(InventoryConfig("9.0.1", NavidadInventoryConfig(serializedConfigAdUnits =
            listOf(AdUnits.TTFTV_MREC, AdUnits.DEFAULT_DREAM_BUBBLE).map { AdUnitConfig(displayStrategy = DisplayStrategy("BEST_RANK"), id = it.id) })))
        val bus = object : EventBus {
            override fun post(adEvent: NewsEntry) { events += adEvent.javaClass.simpleName }
        }
        AppServices(persistence, null, bus, AdapterProxyRegistry(), null, executor)
    }
    /**
     * onAdRewarded is counted as the show report and onAdLoadResult as the close report. onAdError
     * also keeps the error text.
     */
    private val listener = object : AdInventoryListener {
        override fun onAdLoaded(adUnits: AdUnits, reason: String) = Unit
        override fun onAdLoadResult(adUnits: AdUnits, reason: String, isSuccess: Boolean) { heard += "closed $reason" }
        override fun onAdClicked(adUnits: AdUnits, reason: String) = Unit
        override fun onAdClosed(adUnits: AdUnits) = Unit
        override fun onAdError(adUnits: AdUnits, reason: String, error: String?) { heard += "failed $reason $error" }
        override fun onAdRewarded(adUnits: AdUnits, reason: String, args: Map<String, Any>) { heard += "shown $reason" }
    }

    /**
     * Always loaded and always in state READY. Every unit-specific value comes from
     * requestContext, built for the given unit.
     */
    private class Ad(unit: AdUnits) : MrecAdAdapter {
        /**
         * Captured in createView, so a test can drive the display's callback as the ad network
         * would.
         */
        var callback: AdCallback? = null
        var view: View? = null
        override val adProviderId = "net"
        override val adNetworkName = "net"
        override var kvt: Double? = null
        override var adjustedScoreFactor: Double? = null
        override var score: Double? = 1.0
        override var priority = 0
        override var requestContext: AdSelection? = AdSelection.Builder(AdRequest2(0, 0, false, 0,
            AdFetchTask(unit, 7L, null, AtomicBoolean()), "place", null, true, unit.type), 0, unit).build()
        override var retryCount = 0
        override val timeoutMillis = 0L
        override val params = emptyMap<String, Any>()
        override val trackingParams = emptyMap<String, Any>()
        override val isLoaded = true
        override var storedAdCount = 0
        /**
         * Throws if read, so these tests pass only if the show path never touches it.
         */
        override val adAdapterCallbackDispatcher: ads.events.AdAdapterListener get() = error("shown only")
        override fun loadAd(listener: ads.adapter.AdAdapterListener, activity: Activity, selection: AdSelection) = Unit
        override val showableStates = listOf(AdUnitResultStates.READY)
        override val expiredStates = listOf(AdUnitResultStates.EXPIRED)
        override fun selectForRequest(requestContext: AdSelection) = null
        override fun selectForAdUnit(adUnit: AdUnits) = null
        override fun show(config: AdConfig?, activity: Activity, selection: AdSelection?) = Unit
        override fun cleanup() = Unit
        /**
         * Stores the callback and the view it returns, so tests can compare the container's child
         * with this exact view.
         */
        override fun createView(listener: AdCallback): View? {
            callback = listener
            return TextView(RuntimeEnvironment.getApplication()).also { view = it }
        }
        /**
         * Clearing view lets the close test check that the container released the ad's view.
         */
        override fun destroyView() { view = null }
    }

    /**
     * Wraps a new Ad in a result and adds it to storage before show is called.
     */
    private fun stored(unit: AdUnits) = Ad(unit).also { storage.addResult(AdUnitResult(it)) }

    /**
     * Runs every task queued on the main looper, including those posted through the executor's
     * Main dispatcher.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // As DaggerCoreComponent builds the MRec display: the stored ad's view shows inside the app's
    // container; closing hides and detaches it, uses the result up and reports the dismissal.
    @Test
    fun mrecShowsInTheContainerAndCloseClearsIt() {
        // Wired as the core component builds it: storage-backed strategy and display, the MRec
        // container provider, a fresh state holder and the shared observer.
        val display = MrecDisplayContainer(AdDisplayStrategyProvider(storage), AdDisplay(storage), executor, services,
            MrecAdProvider(), DisplayStateHolder(), AdUnits.TTFTV_MREC, observer)
        val ad = stored(AdUnits.TTFTV_MREC)
        display.show(activity, ViewGroupDisplay(frame), listener)
        idle()
        // The container is the frame's first child, and the ad's view is the first child of its
        // adLayout.
        val container = frame.getChildAt(0) as MrecAdContainer
        assertEquals(View.VISIBLE, container.visibility)
        assertSame(ad.view, container.adLayout.getChildAt(0))
        assertEquals("shown net", heard.last())

        // close() takes effect without idle(): the frame is empty and destroyView has already run
        // by the next assertions.
        display.close()
        assertEquals(0, frame.childCount)
        assertEquals(null, ad.view)
        // Show and on-screen events come first, then the dismissal and the off-screen event, in
        // this order.
        assertEquals(listOf("AdShowEvent", "AdOnScreenEvent", "AdDismissed", "AdOffScreenEvent"), events)
        // The result was used by the show, so nothing is left to show.
        assertEquals(0, storage.countAvailable())
    }

    // When the app stops the shown MRec hides; when it starts again the same ad shows again.
    @Test
    fun mrecHidesWhileTheAppIsStoppedAndReturnsOnStart() {
        val ad = stored(AdUnits.TTFTV_MREC)
        MrecDisplayContainer(AdDisplayStrategyProvider(storage), AdDisplay(storage), executor, services,
            MrecAdProvider(), DisplayStateHolder(), AdUnits.TTFTV_MREC, observer).show(activity, ViewGroupDisplay(frame), listener)
        idle()
        val container = frame.getChildAt(0) as MrecAdContainer
        // A client stop sent to the shared observer hides the container (GONE) rather than
        // removing it, so on start the same ad view is shown again.
        observer.updateLifecycle(AdObserverActions.CLIENT_LIFECYCLE_STOP)
        idle()
        assertEquals(View.GONE, container.visibility)
        observer.updateLifecycle(AdObserverActions.CLIENT_LIFECYCLE_START)
        idle()
        assertEquals(View.VISIBLE, container.visibility)
        assertSame(ad.view, container.adLayout.getChildAt(0))
    }

    // The dream bubble closes itself once its ad ends; an ad that fails to show reports the
    // failure to the listener and is used up.
    @Test
    fun ixbeVanClosesWhenItsAdEndsAndReportsAFailedShow() {
        // Same wiring as the MRec test, but with the dream bubble controller, its container
        // provider and the dream bubble unit.
        val display = IxbeVanAdDisplayController(AdDisplayStrategyProvider(storage), AdDisplay(storage), executor, services,
            IxbeVanAdContainerProvider(), DisplayStateHolder(), AdUnits.DEFAULT_DREAM_BUBBLE, observer)
        val ad = stored(AdUnits.DEFAULT_DREAM_BUBBLE)
        display.show(activity, ViewGroupDisplay(frame), listener)
        idle()
        assertEquals(1, frame.childCount)
        // The ad's own callback ends it: the container is removed at once, and the listener hears
        // the close.
        ad.callback!!.onAdRewarded(ad, true)
        assertEquals(0, frame.childCount)
        assertEquals("closed net", heard.last())

        // A second ad is stored and shown by the same display, after the first was removed.
        val failing = stored(AdUnits.DEFAULT_DREAM_BUBBLE)
        display.show(activity, ViewGroupDisplay(frame), listener)
        idle()
        // A hide with a reason during the show is reported to onAdError with that reason as the
        // error.
        failing.callback!!.onAdHidden(failing, "ad-expired")
        assertEquals("failed net ad-expired", heard.last())
        // Both the ended ad and the failed one were used up.
        assertEquals(0, storage.countAvailable())
    }
}
