/*
 * Presents MREC ads inside a host container, driving display through a DisplayStateHolder and the
 * actions it receives from a lifecycle observer. The constructor routes every action to update:
 * client start tries to resume display, client stop pauses and schedules hiding of the container,
 * and a result added to storage runs completeAdResult. show3 attaches the container and, if the
 * SHOW transition reaches DISPLAYING, schedules showAd6, which reads the current result through
 * showAd2(false) and ends in onAdShown2 placing the adapter in the container. Clicks move the
 * result to ENDING and pass it to the result sink, while closeAd expires the shown result,
 * destroys its adapter and detaches the container.
 */
package app.ads.mrec;

import android.app.Activity;

import app.ads.AdPresenter;
import app.ads.AdResultSink;
import app.ads.ContainerHolder;
import app.ads.DisplayStrategyProvider;

import ads.AdCallbacks;
import ads.layout.AdContainer;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateHolder;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissedEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdShowEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdShowFailedEvent;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

import adevents.AdEventFactory;
import logger.Logger2;
import navidad.storage.AdUnitResult;
import navidad.storage.AdUnitResultStorage;

import java.util.HashMap;

public class MrecAdContainer2 extends AdPresenter implements AdDisplayController {
    /**
     * Container that is attached, shown, hidden and released; closeAd and releaseAdContainer skip
     * it when null.
     */
    public final AdContainer<MrecAdAdapter> adapterFactory;
    /**
     * Display state machine: transition returns the resulting state, and isDisplaying gates show3,
     * the resume path in update and re-showing in completeAdResult.
     */
    public final DisplayStateHolder displayStateHolder;
    public final AdUnits adUnits;

    public MrecAdContainer2(final DisplayStrategyProvider adStates,
                            final AdResultSink adResultSink,
                            final TaskExecutor taskExecutor,
                            final AdUnitResultStorage adUnitResultStorage,
                            final AppServices factory,
                            final AdEventFactory adEventFactory,
                            final AdContainer<MrecAdAdapter> adapterFactory,
                            final DisplayStateHolder displayStateHolder,
                            final AdUnits adUnits, final LifecycleObserver lifecycleManager) {

        super(adStates, adResultSink, taskExecutor, factory, adEventFactory);
        this.adapterFactory = adapterFactory;
        this.displayStateHolder = displayStateHolder;
        this.adUnits = adUnits;


        // The lambda returns null because the observer's callback has a return type; the action
        // itself is handled by update.
        lifecycleManager.observe((AdObserverActions action) -> {
            update(action);
            return null;
        });
    }

    /**
     * The display state moves to PAUSE right away, but hiding the container is only scheduled
     * here, not run inline.
     */
    private void hide() {
        Logger2.get().debug("hide() - {} - Entry", AdObserverActions.CLIENT_LIFECYCLE_STOP);
        displayStateHolder.transition(ContainerDisplayStates.PAUSE);
        scheduler.schedule(() -> releaseAdContainer());
        Logger2.get().debug("hide() - Exit");
    }

    /**
     * HIDE is set before any check, so even an early return leaves the display state hidden. A
     * READY result has not been shown yet and is left untouched; any other state is expired and
     * its adapter destroyed.
     */
    public void closeAd(final boolean isAdClosed) {
        Logger2.get().debug("close() - Entry");
        displayStateHolder.transition(ContainerDisplayStates.HIDE);

        final AdUnitResult result = showAd2(false);
        if (result == null) {
            Logger2.get().debug("close() - ad unit null - Exit");
            return;
        }
        if (result.getState() == AdUnitResultStates.READY) {
            Logger2.get().debug("close() - Ad state is {}, ad was not shown yet - Exit", result.getState());
            return;
        }

        result.setState(AdUnitResultStates.EXPIRED);
        final MrecAdAdapter adAdapter = (MrecAdAdapter) result.getAdapter();
        adAdapter.destroy2();
        // The dismissed event is posted only when isAdClosed is true, as close() passes.
        if (isAdClosed) {
            trackAdClosed(result.getAdapter());
        }
        if (adapterFactory != null) {
            adapterFactory.hide(adManager, getAdUnit());
            adapterFactory.release();
        }
        // show3 assigns listener again on the next show.
        listener = null;
        Logger2.get().debug("close() - Exit");
    }

    /**
     * Posts a dismissal event with two durations from the selection timestamps: total is
     * resultTime minus loadTime, and the first duration also subtracts totalPauseTime. For
     * example, load 1000, result 6000 and pause 1500 give 3500 and 5000.
     */
    public final void trackAdClosed(final AdAdapter adAdapter) {
        com.ixtenix.inventory.navidad.core.selection.AdSelection selectionContext = adAdapter.getSelectionContext();
        long totalTime = selectionContext.getResultTime() - selectionContext.getLoadTime();

        adManager.getEventBus().post(new AdDismissedEvent(
                selectionContext.getAdUnits(),
                adAdapter.getNetworkName(),
                selectionContext.getSessionTime(),
                selectionContext.getPosition(),
                selectionContext.getPlacement(),
                selectionContext.getRequestId(),
                totalTime - selectionContext.getTotalPauseTime(),
                totalTime,
                AdEventFactory.getEventContext(),
                null));
    }

    /**
     * Reports a failed show; the duration passed is loadTime minus fetchTime, e.g. fetch 200 and
     * load 900 give 700.
     */
    public final void trackAdError(AdAdapter adAdapter, String reason, String message) {
        String network = adAdapter.getNetworkName();
        com.ixtenix.inventory.navidad.core.selection.AdSelection selectionContext = adAdapter.getSelectionContext();

        adManager.getEventBus().post(new AdShowFailedEvent(
                selectionContext.getAdUnits(),
                network,
                selectionContext.getSessionTime(),
                reason,
                selectionContext.getPlacement(),
                selectionContext.getRequestId(),
                selectionContext.getPosition(),
                selectionContext.getLoadTime() - selectionContext.getFetchTime(),
                AdEventFactory.getEventContext(),
                message));
    }

    /**
     * Only hides the container, without the release call closeAd makes; hide() runs this through
     * the scheduler.
     */
    public final void releaseAdContainer() {
        if (adapterFactory != null) {
            adapterFactory.hide(adManager, getAdUnit());
        }
    }

    /**
     * An unattached container turns the show into a reported failure with reason OTHER plus
     * onError, and nothing is placed. Otherwise onAdWillShow fires only on a first showing, the
     * adapter is shown with this as callback, and the listener gets onAdReward with an empty map.
     */
    public final void onAdShown2(final MrecAdAdapter adAdapter, final boolean dispatchShowingCallback) {
        if (!adapterFactory.isAttached()) {
            trackAdError(adAdapter, AdAdapterShowErrors.OTHER.getReason(), "app container invalid");
            onError(adAdapter, "app container invalid");
            return;
        }
        if (dispatchShowingCallback) {
            onAdWillShow(adAdapter);
        }
        adapterFactory.show(adAdapter, adManager, getAdUnit(), this);
        final AdCallbacks callbacks = getListener();
        if (callbacks != null) {
            Logger2.get().debug("onAdShown() - Invoked");
            callbacks.onAdReward(getAdUnit(), adAdapter.getNetworkName(), new HashMap<>());
        }
    }

    /**
     * Only an ENDING result, as set by onClick, is advanced to COMPLETED. The state changes even
     * when the display is off, but showing again happens only while isDisplaying is true.
     */
    public final void completeAdResult() {
        final AdUnitResult result = showAd2(false);
        if (result == null) {
            Logger2.get().debug("update() - Ad unit result null - Exit");
            return;
        }
        if (result.getState() != AdUnitResultStates.ENDING) {
            Logger2.get().debug("update() - Not ENDING result - Exit");
            return;
        }
        result.setState(AdUnitResultStates.COMPLETED);
        if (!displayStateHolder.isDisplaying()) {
            Logger2.get().debug(getAdUnit() + " - update() - Mrec should not be shown");
            return;
        }

        showAd6();
    }

    public final void showAd6() {
        Logger2.get().debug("showAd() - Entry");


        final AdUnitResult result = showAd2(false);
        if (result == null) {
            // With no result, retryShow is scheduled to report onAdNotReady, and the display state
            // falls back to HIDE.
            scheduler.schedule(() -> retryShow(this));

            Logger2.get().debug("showAd() - Ad unit result null - Exit");
            displayStateHolder.transition(ContainerDisplayStates.HIDE);
            return;
        }
        final AdUnitResultStates resultState = result.getState();
        // READY means first display: only then are the shown event and AdShowEvent posted and the
        // state moved to DISPLAYED. Re-showing a DISPLAYED or COMPLETED result keeps its state and
        // skips onAdWillShow.
        final boolean dispatchShowingCallback = resultState == AdUnitResultStates.READY;
        AdUnitResultStates nextState = resultState;
        if (dispatchShowingCallback) {
            reportShownEvent(result);
            adManager.getEventBus().post(new AdShowEvent(getAdUnit()));
            nextState = AdUnitResultStates.DISPLAYED;
        }

        final MrecAdAdapter adAdapter = (MrecAdAdapter) result.getAdapter();
        // finishShow gets the result, the callback that places the adapter, and the state to
        // record.
        finishShow(result,
                () -> onAdShown2(adAdapter, dispatchShowingCallback),
                nextState);
        Logger2.get().debug("showAd() - Exit");
    }

    /**
     * Static form of the retry task scheduled by showAd6 when no result is available.
     */
    public static void retryShow(final MrecAdContainer2 container) {
        container.onAdNotReady();
    }

    @Override
    public void close() {
        closeAd(true);
    }

    @Override
    public void show3(final Activity activity, final ContainerHolder container,
                          final AdCallbacks callbacks) {
        Logger2.get().debug(LogMarkers.getFor(getAdUnit()), "show");

        // cancelPending runs first, and listener is replaced before the isDisplaying check, so an
        // already showing ad reports to the new callbacks.
        scheduler.cancelPending();

        listener = callbacks;
        if (displayStateHolder.isDisplaying()) {
            Logger2.get().debug(getAdUnit() + " - Mrec already showing - Exit");
            return;
        }

        // Attaching before the SHOW transition is what lets onAdShown2's isAttached check pass
        // later.
        adapterFactory.attach(activity, container.getContainer());


        // SHOW may leave the holder in a state other than DISPLAYING, logged as paused; then
        // nothing is shown until a CLIENT_LIFECYCLE_START reaches DISPLAYING through RESUME.
        final ContainerDisplayStates display = displayStateHolder.transition(ContainerDisplayStates.SHOW);
        if (display != ContainerDisplayStates.DISPLAYING) {
            Logger2.get().debug(getAdUnit() + " - Mrec in paused state - Exit");
            return;
        }


        scheduler.execute(() -> showAd6());

        Logger2.get().debug("show() - Exit");
    }

    @Override
    public void onClick(final AdAdapter adAdapter) {
        super.onClick(adAdapter);
        Logger2.get().debug("adClicked() - Entry");


        final AdUnitResult result = showAd2(false);
        if (result == null) {
            Logger2.get().debug("adClicked() - ad unit result null - Exit");
            return;
        }
        result.setState(AdUnitResultStates.ENDING);
        getResultSink().accept(result);
        Logger2.get().debug("adClicked() - Exit");
    }

    @Override
    public AdUnits getAdUnit() {
        return adUnits;
    }

    /**
     * A null action only logs. START repeats show3's display check but uses RESUME and does not
     * attach the container again.
     */
    public void update(final AdObserverActions action) {
        Logger2.get().debug("update() - Entry");
        if (action != null) {
            switch (action) {
                case CLIENT_LIFECYCLE_START:
                    Logger2.get().debug("update() - {} - Entry", AdObserverActions.CLIENT_LIFECYCLE_START);

                    if (displayStateHolder.isDisplaying()) {
                        Logger2.get().debug(getAdUnit() + " - update() - Mrec already showing");
                        break;
                    }

                    final ContainerDisplayStates display = displayStateHolder.transition(ContainerDisplayStates.RESUME);
                    if (display != ContainerDisplayStates.DISPLAYING) {
                        Logger2.get().debug(getAdUnit() + " - update() - Mrec should not be shown");
                        break;
                    }

                    scheduler.execute(() -> showAd6());
                    break;
                case CLIENT_LIFECYCLE_STOP:
                    Logger2.get().debug(getAdUnit() + " - update() - {}", AdObserverActions.CLIENT_LIFECYCLE_STOP);

                    hide();
                    break;
                case AD_UNIT_RESULT_ADDED_TO_STORAGE:
                    Logger2.get().debug("update() - {}", AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE);
                    // The storage notification is handled on the scheduler, not inline.
                    scheduler.execute(() -> completeAdResult());
                    break;

                default:
                    break;
            }
        }
        Logger2.get().debug("update() - Exit");
    }

}
