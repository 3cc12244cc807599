/*
 * Keeps a banner container filled with ads and reloads them on a timer while the activity is
 * active and the network is up. start wraps the caller's listener in a RefreshListener and
 * attaches the container. It shows a current or offline ad at once, then collects
 * autoRefreshingBannerView and shows each emitted ad on the main dispatcher. The refresh flow
 * restarts its loading loop whenever the combined active-and-online state changes, and
 * elapsedTime, lastLoadTime and retryCount carry over across those restarts. start must run first,
 * since activity and adType are lateinit and are only set there.
 */
package com.ixtenix.inventory.navidad.ads.banners.autorefresh

import android.app.Activity
import android.view.ViewGroup
import ads.model.BannerAd
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.observeNetworkAvailability
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.core.BannerPosition
import com.ixtenix.inventory.navidad.AdType
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.util.activityActive
import com.ixtenix.inventory.navidad.core.display.AdDisplayController
import com.ixtenix.inventory.navidad.core.events.types.AdOffScreenEvent
import com.ixtenix.inventory.navidad.core.events.types.AdOnScreenEvent
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import app.ads4.AdInventoryListener
import app.ads4.AdsSettings
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.slf4j.MarkerFactory

internal class BannerAutoRefreshImpl(
    private val appServices: AppServices,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val settings: AdsSettings,
    private val displayController: AdDisplayController,
    private val bannerContainerDecorator: BannerContainerDecorator,
    private val connectivityObserver: ConnectivityObserver,
) : AutoRefreshBanner {

    private val logTag = MarkerFactory.getMarker("BANNER")

    override lateinit var adType: AdType.Banner

    private lateinit var activity: Activity

    private var adListener: AdInventoryListener? = null

    /**
     * Clock time in milliseconds of the last ad put on screen. Zero means none yet, and that case
     * is skipped when elapsed time is accumulated.
     */
    private var lastLoadTime = 0L

    private var bannerDuration: Duration? = null

    /**
     * Consecutive failed loads, capped at retryLimit and reset to zero on success. It multiplies
     * the retry back-off delay.
     */
    private var retryCount = 0

    /**
     * Passed as shouldShow, so only loads made before the first success let the display controller
     * return an ad that is already shown.
     */
    private var initialLoad = true

    /**
     * Wait before the first load each time the loop restarts. It grows by the time since
     * lastLoadTime whenever refreshing stops, is set to each emitted ad's displayTime, and is
     * cleared by a click.
     */
    private var elapsedTime = Duration.ZERO

    /**
     * Replaced by the configured loadCounterLimit on every load when one is set.
     */
    override var retryLimit = 3

    override val adUnits = AdUnits.DEFAULT_BANNER

    override suspend fun start(
        adType: AdType.Banner,
        activity: Activity,
        container: ViewGroup,
        adListener: AdInventoryListener,
    ) {
        this.activity = activity
        this.adType = adType

        // adListener is set before offlineBannerAd runs, so the offline ad's click handler is this
        // wrapper and its clicks also reset elapsedTime.
        val refreshListener = RefreshListener(adListener)
        this.adListener = refreshListener

        displayController.setShowCallback(refreshListener)

        displayController.setActivity(activity)

        // The current ad is read before attach, and an offline ad is built only when there is
        // none.
        val previousOrOffline = bannerContainerDecorator.getCurrentAd() ?: offlineBannerAd(activity)

        withContext(mainDispatcher) {
            bannerContainerDecorator.attach(activity, container, appServices, adUnits)

            // Reuse last known ad in case it's still available.
            if (previousOrOffline != null) {
                // Stamping the time here lets a pause right after start count the reused ad's
                // screen time into elapsedTime.
                lastLoadTime = TimeSource.currentTimeMillis()
                bannerContainerDecorator.showAd(previousOrOffline, activity)
            }
        }

        // The refresh flow never completes by itself, so start suspends here until its coroutine
        // is cancelled.
        autoRefreshingBannerView()
            .cancellable()
            .collect { bannerAd ->
                // Ad's been successfully loaded.
                lastLoadTime = TimeSource.currentTimeMillis()

                withContext(mainDispatcher) {
                    bannerContainerDecorator.showAd(bannerAd, activity)
                }
            }
    }

    /**
     * Creates a flow of banner ads that keeps refreshing while the activity is active and the
     * network is available. While either is missing, no banners are loaded and the time elapsed
     * since the last load is carried over.
     */
    private fun autoRefreshingBannerView(): Flow<BannerAd> {
        // combine emits whenever either source emits, and distinctUntilChanged drops repeats, so
        // flatMapLatest restarts the loop only on a real change of the combined state.
        return combine(
            activity.activityActive()
                .onEach { active ->
                    appServices.eventBus.post(if (active) AdOnScreenEvent(adUnits) else AdOffScreenEvent(adUnits))
                    // flowOn(defaultDispatcher) also covers this onEach, which is upstream of it,
                    // so the view change is switched to the main dispatcher.
                    withContext(mainDispatcher) {
                        bannerContainerDecorator.setVisible(active)
                    }
                },
            connectivityObserver.observeNetworkAvailability(),
        ) { activeState, connectionState ->
            activeState && connectionState
        }
            .distinctUntilChanged()
            .flatMapLatest { internetAvailable ->
                if (!internetAvailable) {
                    // Accumulate the time elapsed since the last load.
                    if (lastLoadTime > 0L) {
                        // Example: ad shown at 10,000 ms and refreshing stopped at 25,000 ms adds
                        // 15 s, which the next active stretch waits before loading.
                        elapsedTime += (TimeSource.currentTimeMillis() - lastLoadTime).toDuration(DurationUnit.MILLISECONDS)
                    }
                    // emptyFlow completes at once while the outer flow stays alive and waits for
                    // the next state change.
                    return@flatMapLatest emptyFlow()
                }

                flow {
                    // Wait out the accumulated elapsed time, if any.
                    if (elapsedTime.isPositive()) {
                        // This delay is cancellable, so a further state change cancels the wait
                        // through flatMapLatest.
                        delay(elapsedTime)
                    }

                    var bannerAd = inlineBannerLoad()

                    // A load that finishes after cancellation is dropped instead of emitted.
                    if (!currentCoroutineContext().isActive) {
                        return@flow
                    }

                    // Emit the initial ad.
                    bannerAd?.let { initialBanner ->
                        elapsedTime = initialBanner.displayTime
                        bannerDuration = initialBanner.displayTime
                        emit(initialBanner)
                    }

                    do {
                        // Example: displayTime 30 s with no reloadTime gives a reloadTime of 30 s.
                        // A failed load (null) falls back to defaultReloadTime, 3 s, for both.
                        val displayTime = bannerAd?.displayTime ?: defaultReloadTime
                        val reloadTime = bannerAd?.reloadTime ?: displayTime

                        // Wait for the reload time
                        delay(reloadTime)

                        // The load runs in parallel with the displayTime + reloadTime wait, and
                        // coroutineScope returns once both are done. Example: 30 s and 30 s means
                        // a 30 s delay, then a 60 s wait overlapping the load, so a fast load
                        // emits about 90 s after the previous ad.
                        bannerAd = coroutineScope {
                            val nextBannerDeferred = async {
                                // The back-off is linear. Example: retryLoadInterval 5 s and
                                // retryCount 2 wait 10 s before loading.
                                if (retryCount > 0) {
                                    val config = appServices.persistenceService.getConfig()
                                    val adStrategy = config?.findAdUnitConfig(adUnits)?.displayStrategy
                                    val delayTime = adStrategy?.retryLoadInterval ?: reloadTime

                                    delay(delayTime * retryCount)
                                }

                                inlineBannerLoad()
                            }
                            val timeSinceLastAdShown = displayTime + reloadTime

                            if (timeSinceLastAdShown.isPositive()) {
                                delay(timeSinceLastAdShown)
                            }

                            nextBannerDeferred.await()
                        }

                        // Same cancellation check as for the first load, so no stale ad is
                        // emitted.
                        if (!currentCoroutineContext().isActive) {
                            return@flow
                        }

                        bannerAd?.let { nextBanner ->
                            elapsedTime = nextBanner.displayTime
                            bannerDuration = nextBanner.displayTime
                            emit(nextBanner)
                        }
                    } while (true)
                }
            }
            .flowOn(defaultDispatcher)
            .onCompletion {
                // Accumulate the time elapsed since the last load.
                if (lastLoadTime > 0L) {
                    // This runs whenever the flow ends, including when start's collector is
                    // cancelled. It banks the time since the last ad and reports the banner off
                    // screen.
                    elapsedTime += (TimeSource.currentTimeMillis() - lastLoadTime).toDuration(DurationUnit.MILLISECONDS)
                }
                appServices.eventBus.post(AdOffScreenEvent(adUnits))
            }
    }

    override fun bannerPositionChanged(to: BannerPosition) {
        val bannerAdLabelPosition = to.labelPositionFor()
        bannerContainerDecorator.setLabelPosition(bannerAdLabelPosition)
    }

    /**
     * Loads an inline banner, first taking the retry limit from the ad unit's display strategy
     * when one is configured.
     */
    private suspend fun inlineBannerLoad(): BannerAd? {
        // This lookup runs before every load, so a limit changed in stored config applies to the
        // next attempt. A null anywhere in the chain keeps the previous limit.
        appServices.persistenceService.getConfig()
            ?.navidadConfig
            ?.validAdUnits
            ?.firstOrNull { it.adUnits == adUnits }
            ?.displayStrategy
            ?.loadCounterLimit
            ?.let { retryLimit = it }

        return adType.loadAd(
            activity = activity,
            adLoadCallback = object : AdLoadCallback {
                override fun onAdLoaded(adUnit: AdUnits) {
                    initialLoad = false
                    retryCount = 0
                }

                override fun onAdLoadFailed(adUnit: AdUnits) {
                    // The cap stops the back-off from growing. With a limit of 3 the delay
                    // multiplier never exceeds 3.
                    if (retryCount < retryLimit) {
                        retryCount++
                    }
                }
            },
            shouldShow = initialLoad,
        )
    }

    /**
     * Starts the banner's load and, once its selection has reported, takes the ad to show from the
     * display controller; with shouldShow also an ad that is shown already.
     */
    private suspend fun AdType.Banner.loadAd(activity: Activity, adLoadCallback: AdLoadCallback, shouldShow: Boolean): BannerAd? {
        // Bridges the callback load into a suspend call. Only the first callback completes the
        // deferred, and if neither callback fires, await suspends until cancellation.
        val loaded = CompletableDeferred<Boolean>()
        load(activity, object : AdLoadCallback {
            override fun onAdLoaded(adUnit: AdUnits) {
                adLoadCallback.onAdLoaded(adUnit)
                loaded.complete(true)
            }

            override fun onAdLoadFailed(adUnit: AdUnits) {
                adLoadCallback.onAdLoadFailed(adUnit)
                loaded.complete(false)
            }
        })
        // A failed load returns null without asking the display controller, so the loop keeps the
        // old ad and uses the default reload time.
        return if (loaded.await()) displayController.retrieve(activity, shouldShow) else null
    }

    private suspend fun offlineBannerAd(activity: Activity): BannerAd? {
        // With no stored config no offline ad is built and null is returned.
        return appServices.persistenceService.getConfig()?.let { config ->
            val adUnitConfig = config.findFirstSelector(adUnits)

            val hasActiveAdapter = adUnitConfig?.blockConfiguration?.hasActiveAdapter()
            val hasOfflineAvailable =
                adUnitConfig?.enabledAdAdapterConfigs()?.any { it.isOffline } ?: false

            // The offline banner is used when the block configuration has an active adapter or any
            // enabled adapter is offline.
            if (hasActiveAdapter == true || hasOfflineAvailable) {
                return BannerOfflineGameResource(defaultDispatcher, mainDispatcher)
                    .getOfflineAd(
                        adUnitsSettings = settings,
                        activity = activity,
                        onAdClick = adListener,
                        adUnits = adUnits,
                    )
            }
            return null
        }
    }

    /**
     * Delegating listener that resets the elapsed refresh time when the ad is clicked.
     */
    inner class RefreshListener(
        private val listener: AdInventoryListener,
    ) : AdInventoryListener by listener {

        override fun onAdClosed(type: AdUnits) {
            listener.onAdClosed(type)
        }

        override fun onAdClicked(
            type: AdUnits,
            clickDestination: String,
        ) {
            // Clearing the time lets the next restart of the refresh loop load without an initial
            // wait.
            elapsedTime = Duration.ZERO
            listener.onAdClicked(type, clickDestination)
        }
    }

    companion object {
        var refreshCount = 0

        /**
         * Fallback display and reload time used when a load yields no ad.
         */
        val defaultReloadTime = 3.toDuration(DurationUnit.SECONDS)
    }
}
