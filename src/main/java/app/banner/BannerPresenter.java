/*
 * Drives a banner slot through a timed rotation. Lifecycle events, show calls, stopwatch
 * expirations and adapter errors or clicks all lead into processAdResultUpdate, which asks the
 * current display strategy for its stored result and acts on that result's state. READY shows a
 * new ad and arms the stopwatch for its display threshold. DISPLAYED and ENDING re-show the
 * container's previous content and wait out the remaining time. COMPLETED waits a backoff delay
 * before the next attempt. The displayTracker decides whether the banner may be visible, and the
 * onBanner* callbacks re-check it on the main thread before touching the container.
 */
package app.banner;

import android.app.Activity;

import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

import app.ads.AdPresenter;
import app.ads.AdResultSink;
import app.ads.DisplayStrategy;
import app.ads.DisplayStrategyProvider;
import app.ads.TestSdkFilter;
import app.callbacks.AdCallbacks;
import app.stop.InterruptStopCondition;
import app.container.BannerContainer;
import app.events.AdEventFactory;
import app.network.NetworkNames;
import ads.banner.BannerAdResultTracker;
import app.rtb.adapters.RtbBannerAdapter;
import app.timer.Showable;
import app.timer.StopwatchTimer;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayTracker;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import com.ixtenix.inventory.navidad.EnvironmentInfo;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import logging.facade.Logger2;

import navidad.storage.AdUnitResult;
import navidad.storage.AdUnitResultStorage;

public class BannerPresenter extends AdPresenter implements AdUnitManager, Showable {
    /**
     * Equals 3000 ms. Used as the retry interval while no display strategy can be resolved.
     */
    public static final long DEFAULT_RETRY_MILLIS = TimeUnit.SECONDS.toMillis(3);
    public final BannerContainer container;
    public final ContainerDisplayTracker displayTracker;
    public final AdUnits adUnits;

    /**
     * Built with this presenter as its target. schedule arms it, and elapsedTime, remainingFor and
     * setElapsed read or move its clock.
     */
    public StopwatchTimer stopwatch;
    public BannerAdAdapter currentAdapter;
    /**
     * Multiplies the strategy delay for empty or completed rounds. The factor goes 1, 2, 3 and
     * then stays at the cap, so with a 10000 ms delay the retries wait 10000, 20000, 30000, then
     * 30000 ms.
     */
    public long backoffFactor = 1;
    /**
     * Replaced by the strategy's backoff limit whenever that limit is positive. Otherwise the
     * current cap stays.
     */
    public long maxBackoffFactor = 3;

    public BannerPresenter(
            DisplayStrategyProvider displayStrategyProvider,
            AdUnitResultStorage adUnitResultStorage,
            BannerStorage adStorageUpdater,
            TaskExecutor scheduler,
            BannerContainer sharedContainer,
            EnvironmentInfo environmentInfo,
            AdEventFactory eventFactory,
            AdUnits adUnits,
            ContainerDisplayTracker displayTracker,
            LifecycleObserver lifecycleObserver) {
        super(displayStrategyProvider, adStorageUpdater, scheduler, environmentInfo, eventFactory);

        this.adUnits = adUnits;
        this.container = sharedContainer;
        this.displayTracker = displayTracker;
        this.stopwatch = new StopwatchTimer(this, "navidad-b-timer");

        // Every lifecycle or storage event reaches update through this callback, which returns
        // null as its Unit result.
        lifecycleObserver.observe(this::handleLifecycle);
    }

    public final Unit handleLifecycle(AdObserverActions action) {
        this.update(action);
        return null;
    }

    /**
     * Null events are dropped. Storage additions and resumes are posted to the scheduler. Pauses
     * go to the main thread because hideInternal asserts it.
     */
    private void update(AdObserverActions event) {
        if (event == null) {
            return;
        }
        Logger2.instance().traceFormatted(getAdUnit() + " - update() - {}", event);

        switch (event) {
            case AD_UNIT_RESULT_ADDED_TO_STORAGE:
                scheduler.post(this::onAdUnitResultAdded);
                break;

            case CLIENT_ACTIVITY_PAUSE:
                scheduler.executeOnMain(this::pauseInternal);
                break;

            case CLIENT_ACTIVITY_RESUME:
                // Resume resets the backoff, so the first retry after coming back waits a single
                // delay.
                resetBackoff();
                if (displayTracker.isShowing()) {
                    Logger2.instance().debug(getAdUnit() + " - update() - Banner already showing");
                } else if (displayTracker.transition(ContainerDisplayStates.RESUME) != ContainerDisplayStates.DISPLAYING) {
                    Logger2.instance().debug(getAdUnit() + " - update() - Banners should not be shown");
                } else {
                    scheduler.post(this::processAdResultLater);
                }
                break;
            default:
        }
    }

    /**
     * A new stored result matters only while the banner is visible. Otherwise it waits until show
     * or a resume starts processing.
     */
    public final void onAdUnitResultAdded() {
        if (displayTracker.isShowing()) {
            scheduler.post(this::processAdResultDeferred);
        } else {
            Logger2.instance().debug(getAdUnit() + " - update() - Banners should not be shown");
        }
    }

    @Override
    @UiThread
    public void onClosed(AdAdapter adapter, boolean needsCooldown) {
        super.onClosed(adapter, needsCooldown);
        // Only a closed adapter that is no longer ready, and is still the strategy's current pick,
        // changes the timing.
        if (!adapter.isReady()) {
            final DisplayStrategy displayStrategy = resolveDisplayStrategy();

            if (displayStrategy == null) {
                Logger2.instance().error("Display strategy is null");
                return;
            }

            final AdUnitResult result = displayStrategy.resolveResult();
            final BannerAdAdapter bannerAdapter = (BannerAdAdapter) result.getAdapter();

            if (bannerAdapter.getNetworkName().equals(adapter.getNetworkName())) {
                // Only RTB banners get the stopwatch rescheduled, for the part of their display
                // threshold that is left.
                if (bannerAdapter instanceof RtbBannerAdapter) {
                    final BannerAdResultTracker bannerAdResult = (BannerAdResultTracker) result;
                    long delay = stopwatch.remainingFor(bannerAdResult.getDisplayThreshold());
                    stopwatch.schedule(delay, false);
                }
            }
        }
    }

    /**
     * Runs only for adapters that are not ready. The sync is posted, so the strategy lookup runs
     * on the scheduler and not inside the UI callback.
     */
    public final void scheduleAdapterSync(AdAdapter adapter) {
        if (!adapter.isReady()) {
            scheduler.post(() -> syncStopwatch(adapter));
        }
    }

    /**
     * When the failing or clicked adapter matches storage's current pick, the clock jumps to 90%
     * of that adapter's max display time and a check follows in 3000 ms, pushing the ad toward its
     * end. A mismatch is only logged.
     */
    public final void syncStopwatch(AdAdapter adapter) {
        final DisplayStrategy displayStrategy = resolveDisplayStrategy();
        if (displayStrategy == null) {
            Logger2.instance().error("Display strategy is null");
            return;
        }

        final AdUnitResult result = displayStrategy.resolveResult();
        if (result == null) {
            Logger2.instance().debug(getAdUnit() + " - No valid ad result");
            return;
        }
        final BannerAdAdapter bannerAdapter = (BannerAdAdapter) result.getAdapter();
        final long newElapsedTime;

        if(bannerAdapter.getNetworkName().equals(adapter.getNetworkName())) {
            newElapsedTime = computeTimerDuration(bannerAdapter);
            Logger2.instance().traceFormatted(getAdUnit() + " - stopwatchTimer.elapsedTime() = {}", stopwatch.elapsedTime());
            stopwatch.setElapsed(newElapsedTime);
            stopwatch.schedule(3000L, false);
        } else {
            Logger2.instance().info(String.format("Current adapter and storage adapter don't match [current=%s, storage=%s]",
                    adapter.getNetworkName(), bannerAdapter.getNetworkName()));
        }
    }

    /**
     * For example, a max of 60000 ms gives 54000. The cast drops any fraction.
     */
    public final long computeTimerDuration(final BannerAdAdapter bannerAdapter) {
        // hardcode stop margin to be always 90% of max duration
        return (long) (bannerAdapter.getMaxDisplayMillis() * 0.9);
    }

    /**
     * afterTimeElapsed is true on the time-ran-out paths (processAdResultIfShowing and
     * completeCurrentAd). In that case a non-READY result first gets the stopwatch's elapsed time
     * recorded, which can move its state before the switch below.
     */
    @VisibleForTesting
    public void processAdResultUpdate(boolean afterTimeElapsed) {
        Logger2.instance().traceFormatted(getAdUnit() + " - processAdResultUpdate(AfterTimeLimitReached - {}) - Entry", afterTimeElapsed);

        // Banner strategies are cast to TimedDisplayStrategy for their delay and backoff values. A
        // null strategy triggers a retry after DEFAULT_RETRY_MILLIS.
        final TimedDisplayStrategy displayStrategy = (TimedDisplayStrategy) resolveDisplayStrategy();

        if (displayStrategy == null) {
            Logger2.instance().traceFormatted(getAdUnit() + " - Display strategy is null. Retrying to fetch in {} millis", DEFAULT_RETRY_MILLIS);
            stopwatch.schedule(DEFAULT_RETRY_MILLIS, true);
            return;
        }

        final long backoffDelayMillis = displayStrategy.getDelayMillis();

        if(displayStrategy.getBackoffLimit() > 0) {
            maxBackoffFactor = displayStrategy.getBackoffLimit();
        }

        BannerStorage adStorageUpdater = (BannerStorage) getResultSink();
        BannerAdResultTracker result = (BannerAdResultTracker) displayStrategy.resolveResult();
        // Empty storage sends null to the sink, retries after backoffFactor times the delay, and
        // then raises the factor. For example, a delay of 5000 with factor 2 retries in 10000 ms
        // and leaves the factor at 3.
        if (result == null) {
            Logger2.instance().traceFormatted(getAdUnit() + " - No providers in ad storage. Retrying in {} millis", backoffFactor * backoffDelayMillis);
            adStorageUpdater.accept(null);
            stopwatch.schedule(backoffFactor * backoffDelayMillis, false);
            increaseBackoff();
            return;
        }

        // Stored so that the main-thread callbacks later show and report this adapter.
        currentAdapter = (BannerAdAdapter) result.getAdapter();

        AdUnitResultStates bannerEvent = result.getState();

        if (afterTimeElapsed && isNotReady(bannerEvent)) {
            adStorageUpdater.updateShownTime(result, stopwatch.elapsedTime());
        }

        // Reads the state again instead of using bannerEvent, so a transition caused by
        // updateShownTime above is honored.
        switch (result.getState()) {
        // A fresh ad resets the backoff, zeroes its shown time, reports the shown event, shows the
        // view on the main thread and arms the full display threshold.
        case READY:
            Logger2.instance().debug(getAdUnit() + " - READY state set");
            resetBackoff();

            adStorageUpdater.updateShownTime(result, 0L);
            reportShownEvent(result);
            scheduler.executeOnMain(this::onBannerShown);
            stopwatch.schedule(result.getDisplayThreshold(), true);
            break;
        case DISPLAYED:
            Logger2.instance().debug(getAdUnit() + " - DISPLAYED state set");
            scheduler.executeOnMain(this::onBannerDisplayed);
            // Waits only for whatever is left of the display threshold on the running clock.
            long displayStopwatchTime = stopwatch.remainingFor(result.getDisplayThreshold());
            stopwatch.schedule(displayStopwatchTime, false);
            break;
        case ENDING:
            Logger2.instance().debug(getAdUnit() + " - ENDING state set");
            scheduler.executeOnMain(this::onBannerEnding);
            // The ending phase is timed against the ending threshold, not the display threshold.
            long stopwatchTimeEnd = stopwatch.remainingFor(result.getEndingThreshold());
            stopwatch.schedule(stopwatchTimeEnd, false);
            break;
        case COMPLETED:
            Logger2.instance().debug(getAdUnit() + " - COMPLETED state set");

            // After expiry, the method runs one more pass with afterTimeElapsed false, so no
            // further shown time is recorded. That pass cannot recurse again.
            if (afterTimeElapsed) {
                processAdResultUpdate(false);
                break;
            }

            scheduler.executeOnMain(this::onBannerCompleted);

            Logger2.instance().traceFormatted(getAdUnit() + " - COMPLETED. rescheduling in {} millis", backoffFactor * backoffDelayMillis);
            // A completed ad waits backoffFactor times the delay, and the factor then grows toward
            // its cap.
            stopwatch.schedule(backoffFactor * backoffDelayMillis, false);
            increaseBackoff();
            break;
        default:
        }
        Logger2.instance().debug(getAdUnit() + " - processAdResultUpdate() - Exit");
    }

    public final boolean isNotReady(AdUnitResultStates state) {
        return state != AdUnitResultStates.READY;
    }

    @Override
    @UiThread
    public void onDisabledAdLabel() {
        if (container != null) {
            container.pause();
        }
    }

    @Override
    @UiThread
    public void onEnabledAdLabel() {
        if (container != null) {
            container.resume();
        }
    }

    @Override
    @UiThread
    public void onError(AdAdapter adapter, String error) {
        super.onError(adapter, error);
        // After base error handling, a no-longer-ready adapter pushes the stopwatch near its end
        // through scheduleAdapterSync.
        scheduleAdapterSync(adapter);
    }

    @Override
    public void timeLimitReached(boolean onQueue) {
        // onQueue chooses between posting to the scheduler and running on the calling thread.
        // Either way, nothing happens unless the banner is showing.
        Logger2.instance().debug(getAdUnit() + " - timeLimitReached() - Entry");
        final Runnable timeReachedCommand = this::processAdResultIfShowing;
        if (onQueue) {
            scheduler.post(timeReachedCommand);
        } else {
            timeReachedCommand.run();
        }
        Logger2.instance().debug(getAdUnit() + " - timeLimitReached() - Exit");
    }

    @Override
    @UiThread
    public void onClick(AdAdapter adapter) {
        super.onClick(adapter);
        scheduleAdapterSync(adapter);
    }

    @Override
    public AdUnits getAdUnit() {
        return adUnits;
    }

    @Override
    public void show(TestSdkFilter filterHolder, Activity activity, AdCallbacks listener) {
        Logger2.instance().infoWithMarker(LogMarkers.BANNER.getMarker(), getAdUnit() + " - show");
        // The listener is stored before the showing check, so a repeated call replaces it even
        // when it returns early.
        this.listener = listener;
        scheduler.assertOnMainThread();

        if (displayTracker.isShowing()) {
            Logger2.instance().debug(getAdUnit() + " - Banner already showing - Exit");
            return;
        }

        // Attached before the transition, so the container stays attached even when the state does
        // not reach DISPLAYING.
        container.attach(activity, filterHolder.getViewGroup());
        if (displayTracker.transition(ContainerDisplayStates.SHOW) != ContainerDisplayStates.DISPLAYING) {
            Logger2.instance().debug(getAdUnit() + " - Banner in paused state - Exit");
            return;
        }

        scheduler.post(this::processAdResultNow);

        Logger2.instance().debug(getAdUnit() + " - show() - Exit");
    }

    @Override
    @UiThread
    public void hide() {
        Logger2.instance().debug(getAdUnit() + " - hide");
        // Runs hideNow on the main thread because hideInternal asserts it.
        scheduler.executeOnMain(this::hideNow);
        Logger2.instance().debug(getAdUnit() + " - hide() - Exit");
    }

    public void completeCurrentAd() {
        Logger2.instance().debug(getAdUnit() + " - Complete current ad");
        // Ignored while hidden. This is why hideInternal calls it before transitioning the
        // tracker.
        if (!displayTracker.isShowing()) {
            Logger2.instance().debug(getAdUnit() + " - Complete current ad ignored, banner is hidden");
            return;
        }

        final DisplayStrategy displayStrategy = resolveDisplayStrategy();
        if (displayStrategy == null) {
            Logger2.instance().error("Display strategy null");
            return;
        }

        final AdUnitResult result = displayStrategy.resolveResult();
        if (result == null) {
            Logger2.instance().debug(getAdUnit() + " - No valid ad result");
            return;
        }

        // Ready results are skipped. Only a result whose adapter is no longer ready is forced
        // toward its end.
        if (result.getAdapter().isReady()) {
            Logger2.instance().debug(getAdUnit() + " - Complete on offline ad, ignoring");
            return;
        }

        Logger2.instance().traceFormatted(getAdUnit() + " - Valid completed ad result: {}", result.getState());
        // Move the stopwatch close to the end of the ending phase
        stopwatch.setElapsed((long) (((BannerAdResultTracker) result).getEndingThreshold() * 0.975));
        processAdResultUpdate(true);
    }

    public final void hideInternal(ContainerDisplayStates state) {
        Logger2.instance().debug(getAdUnit() + " - hideInternal");
        scheduler.assertOnMainThread();

        // The current ad is completed while the tracker still reports showing. Moving this after
        // the transition would make completeCurrentAd a no-op.
        if (container != null && container.hasAd()) {
            completeCurrentAd();
        }

        displayTracker.transition(state);

        if (container != null) {
            container.hide(adManager, getAdUnit());
            // Only a full HIDE releases the container. PAUSE keeps it for a later resume.
            if (state == ContainerDisplayStates.HIDE) {
                container.release();
            }
            // Cancelling the stopwatch is posted to the scheduler rather than done inline.
            scheduler.post(this::stopTimer);
        }

        Logger2.instance().traceFormatted(getAdUnit() + " - hideInternal() - ForceStopCondition.isStopped - {}", InterruptStopCondition.isStopped(getAdUnit().getType()));
        // On HIDE, the listener gets onAdLoaded with false for the current network and is then
        // dropped, so later rewards go nowhere until show sets a new one.
        if (state == ContainerDisplayStates.HIDE) {
            if (currentAdapter != null) {
                if(listener != null) {
                    listener.onAdLoaded(getAdUnit(), currentAdapter.getNetworkName(), false);
                }
            }
            listener = null;
        }

        Logger2.instance().debug(getAdUnit() + " - hideInternal() - Exit");
    }

    public final void pauseInternal() {
        hideInternal(ContainerDisplayStates.PAUSE);
    }

    public final void hideNow() {
        hideInternal(ContainerDisplayStates.HIDE);
    }

    @Override
    public void reattach() {
        container.reattach();
    }

    /**
     * Entry point posted on resume. It processes without recording elapsed time.
     */
    public final void processAdResultLater() {
        processAdResultUpdate(false);
    }

    /**
     * Entry point posted when storage reports a new result while showing.
     */
    public final void processAdResultDeferred() {
        processAdResultUpdate(false);
    }

    /**
     * Entry point posted by show after the tracker reaches DISPLAYING.
     */
    public final void processAdResultNow() {
        processAdResultUpdate(false);
    }

    /**
     * Expiry path. It records elapsed time only while the banner is visible.
     */
    public final void processAdResultIfShowing() {
        if (!displayTracker.isShowing()) {
            Logger2.instance().debug(getAdUnit() + " - Banners should not be shown");
            return;
        }
        processAdResultUpdate(true);
    }

    public final void onBannerEnding() {
        if (displayTracker.isShowing()) {
            container.showPrevious(adManager, getAdUnit(), this);
        }
    }

    public final void onBannerCompleted() {
        if (displayTracker.isShowing()) {
            // Adapters whose network name contains NETWORK_TOKEN are shown again when completed.
            // All others fall back to the container's previous content.
            if (currentAdapter != null && currentAdapter.getNetworkName().contains(NetworkNames.NETWORK_TOKEN)) {
                container.show(currentAdapter, adManager, getAdUnit(), this);
                return;
            }
        }

        if (displayTracker.isShowing()) {
            container.showPrevious(adManager, getAdUnit(), this);
        }
    }

    public final void stopTimer() {
        stopwatch.cancel();
    }

    public final void onBannerDisplayed() {
        if (displayTracker.isShowing()) {
            container.showPrevious(adManager, getAdUnit(), this);
        }
    }

    public final void onBannerShown() {
        // Skipped when hidden or when InterruptStopCondition stops this unit type. Otherwise the
        // view is shown, and the listener, if present, gets a reward call with the current
        // adapter's extras.
        boolean forceStop = InterruptStopCondition.isStopped(getAdUnit().getType());
        if (displayTracker.isShowing() && !forceStop) {
            container.show(currentAdapter, adManager, getAdUnit(), this);
            AdCallbacks listener = getListener();
            if (listener != null) {
                Logger2.instance().debug(getAdUnit() + " - onAdShown() - Invoked");
                listener.onAdReward(getAdUnit(), currentAdapter.getNetworkName(), currentAdapter.getExtras());
            }
        }
    }

    @VisibleForTesting
    @Override
    public AdCallbacks getListener() {
        return super.getListener();
    }

    @Override
    public AdResultSink getResultSink() {
        return super.getResultSink();
    }

    public void increaseBackoff() {
        // Grows by one until it reaches maxBackoffFactor and never beyond it.
        if (backoffFactor < maxBackoffFactor) {
            backoffFactor++;
        }
    }

    public void resetBackoff() {
        backoffFactor = 1;
    }

}
