/*
 * Runs the on-screen life of an MREC ad inside a host view group, using a display state machine
 * and the current ad unit result from storage. show attaches the container and moves the state to
 * SHOW. When that yields DISPLAYING, it posts displayAd to the main thread, which shows a READY or
 * already shown result, or hides the container when there is none. Storage and lifecycle
 * notifications come through the observer registered in the constructor, and handleAction routes
 * them to completeAd, displayAd or pauseAd. closeAd hides and expires the result, and a click
 * marks it ENDING so that completeAd can mark it COMPLETED.
 */
package app.ads.mrec;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayController;
import com.ixtenix.inventory.navidad.core.display.ViewGroupDisplay;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;
import com.ixtenix.inventory.navidad.core.events.types.AdShowEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdShowFailed;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

import ads.layout.AdContainer;
import app.ads4.AdInventoryListener;
import app.inventory.storage.AdUnitResult;
import app.logging.NavidadLogs;
import app.logging2.Logger2;

import java.util.HashMap;

import kotlin.Unit;

public class MrecDisplayContainer extends BaseAdDisplayController implements MrecDisplay {
    public final AdUnits adUnits;
    /**
     * The host-side container that attaches to the activity's view group and shows or hides the
     * adapter. closeAd and notifyCallback check it for null before use.
     */
    public final AdContainer<MrecAdAdapter> callback;
    /**
     * State machine whose transition returns the resulting state. The code shows an ad only when
     * that state is DISPLAYING.
     */
    public final DisplayStateController displayStates;

    public MrecDisplayContainer(AdDisplayRegistry adRegistry, AdUnitResultProcessor adUnitResultProcessor, TaskExecutorService taskExecutor, AppServices appServices, AdContainer<MrecAdAdapter> callback, DisplayStateController displayStates, AdUnits adUnits, LifecycleObserver storageObserver) {
        super(adRegistry, adUnitResultProcessor, taskExecutor, appServices);
        this.callback = callback;
        this.displayStates = displayStates;
        this.adUnits = adUnits;

        MrecDisplayContainer mrecDisplayContainer = this;
        // Forwards every storage or lifecycle action to handleAction. The lambda returns null as
        // its Unit result.
        storageObserver.observe((observerAction) -> {
            mrecDisplayContainer.onObserverAction(observerAction);
            return null;
        });
    }

    /**
     * Moves the state to HIDE first. A result that is still READY was never shown, so it is left
     * untouched. Any other result is marked EXPIRED and its view is destroyed. Then an AdDismissed
     * event is posted if requested, the container is hidden and then released, and the listener is
     * dropped. With no result, only the state changes.
     */
    public void closeAd(boolean notifyDismissed) {
        Logger2 logger = NavidadLogs.getLogger();
        this.displayStates.transition(ContainerDisplayStates.HIDE);
        AdUnitResult currentAdUnitResult = pollResult(false);
        if (currentAdUnitResult != null) {
            if (currentAdUnitResult.getState() == AdUnitResultStates.READY) {
                Logger2 readyLogger = NavidadLogs.getLogger();
                AdUnitResultStates state = currentAdUnitResult.getState();
                return;
            }
            currentAdUnitResult.setState(AdUnitResultStates.EXPIRED);
            ((MrecAdAdapter) currentAdUnitResult.getAdapter()).destroyView();
            if (notifyDismissed) {
                reportDismissed(currentAdUnitResult.getAdapter());
            }
            AdContainer<MrecAdAdapter> adCallback = this.callback;
            if (adCallback != null) {
                adCallback.hide(appServices, getAdUnits());
                // Release follows hide; clearing the listener stops callbacks until show sets a
                // new one.
                this.callback.release();
            }
            this.listener = null;
            NavidadLogs.getLogger();
            return;
        }
        NavidadLogs.getLogger();
    }

    /**
     * Handles CLIENT_LIFECYCLE_STOP. It moves to PAUSE and hides the container on the main thread
     * but leaves the stored result and its state alone, so a later START can go through RESUME and
     * displayAd.
     */
    public final void pauseAd() {
        Logger2 logger = NavidadLogs.getLogger();
        AdObserverActions action = AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE;
        this.displayStates.transition(ContainerDisplayStates.PAUSE);
        MrecDisplayContainer mrecDisplayContainer = this;
        taskExecutor.executeOnMainThread(() -> {
            mrecDisplayContainer.notifyCallback();
        });
        NavidadLogs.getLogger();
    }

    /**
     * Posts AdDismissed with two durations: the span from load time to result time, and that span
     * minus the total pause time. Example: load 1000, result 7000 and pauses 2000 give 4000 and
     * 6000.
     */
    public final void reportDismissed(AdAdapter adapter) {
        AdSelection selection = adapter.getRequestContext();
        long displayDuration = selection.getResultTime() - selection.getLoadTime();
        appServices.getEventBus().post(new AdDismissed(selection.getAdUnits(), adapter.getAdProviderId(), selection.getSessionTime(), selection.getPosition(), selection.getPlacement(), selection.getRequestId(), Long.valueOf(displayDuration - selection.getTotalPauseTime()), Long.valueOf(displayDuration), null, null));
    }

    /**
     * Posts AdShowFailed with the given reason and message. The duration sent is load time minus
     * request time, so a request at 200 and a load at 900 give 700.
     */
    public final void reportShowFailed(AdAdapter adapter, String reason, String message) {
        String adProviderId = adapter.getAdProviderId();
        AdSelection selection = adapter.getRequestContext();
        appServices.getEventBus().post(new AdShowFailed(selection.getAdUnits(), adProviderId, selection.getSessionTime(), reason, selection.getPlacement(), selection.getRequestId(), selection.getPosition(), selection.getLoadTime() - selection.getRequestTime(), message));
    }

    /**
     * Hides the container only; stored results and display state stay as they are. Callers post it
     * to the main thread.
     */
    public final void notifyCallback() {
        AdContainer<MrecAdAdapter> adCallback = this.callback;
        if (adCallback != null) {
            adCallback.hide(appServices, getAdUnits());
        }
    }

    public final Unit onObserverAction(AdObserverActions observerAction) {
        handleAction(observerAction);
        return null;
    }

    /**
     * When the container is not attached to a host view, a show failure with reason OTHER is
     * posted and the ad is hidden instead. onAdShown runs only for the first display of a result,
     * not when the same result is shown again after a resume. The container receives this
     * controller together with the adapter.
     */
    public final void showAd(MrecAdAdapter mrecAdAdapter, boolean firstDisplay) {
        if (!this.callback.isAttached()) {
            reportShowFailed(mrecAdAdapter, AdAdapterShowErrors.OTHER.getReason(), "app container invalid");
            onAdHidden(mrecAdAdapter, "app container invalid");
            return;
        }
        if (firstDisplay) {
            onAdShown(mrecAdAdapter);
        }
        this.callback.show(mrecAdAdapter, appServices, getAdUnits(), this);
        AdInventoryListener listener = this.listener;
        if (listener != null) {
            Logger2 logger = NavidadLogs.getLogger();
            listener.onAdRewarded(getAdUnits(), mrecAdAdapter.getAdProviderId(), new HashMap<>());
        }
    }

    /**
     * Runs on the main thread after a result is added to storage. Only a result in ENDING, as set
     * by onAdClicked, becomes COMPLETED. displayAd then runs only if the container is still
     * displaying.
     */
    public final void completeAd() {
        AdUnitResult currentAdUnitResult = pollResult(false);
        if (currentAdUnitResult == null) {
            NavidadLogs.getLogger();
        } else if (currentAdUnitResult.getState() != AdUnitResultStates.ENDING) {
            Logger2 logger = NavidadLogs.getLogger();
        } else {
            currentAdUnitResult.setState(AdUnitResultStates.COMPLETED);
            if (!this.displayStates.isDisplaying()) {
                Logger2 logger = NavidadLogs.getLogger();
                AdUnits adUnits = getAdUnits();
                return;
            }
            displayAd();
        }
    }

    /**
     * With no current result, the container is hidden on the main thread and the state goes to
     * HIDE. A READY result counts as a first display: its adapter is registered, AdShowEvent is
     * posted, and DISPLAYED is the state passed to handleResult. Any other result passes its own
     * state, with showAd as the action.
     */
    public final void displayAd() {
        Logger2 logger = NavidadLogs.getLogger();
        AdUnitResult currentAdUnitResult = pollResult(false);
        if (currentAdUnitResult == null) {
            MrecDisplayContainer mrecDisplayContainer = this;
            taskExecutor.executeOnMainThread(() -> {
                mrecDisplayContainer.notifyCallback();
            });
            NavidadLogs.getLogger();
            this.displayStates.transition(ContainerDisplayStates.HIDE);
            return;
        }
        AdUnitResultStates state = currentAdUnitResult.getState();
        // Captured before state is rewritten to DISPLAYED, so showAd still learns that this was
        // the first display.
        boolean firstDisplay = state == AdUnitResultStates.READY;
        if (firstDisplay) {
            registerDisplayedAdapter(currentAdUnitResult.getAdapter());
            appServices.getEventBus().post(new AdShowEvent(getAdUnits()));
            state = AdUnitResultStates.DISPLAYED;
        }
        MrecAdAdapter adAdapter = (MrecAdAdapter) currentAdUnitResult.getAdapter();
        handleResult(currentAdUnitResult, () -> showAd(adAdapter, firstDisplay), state);
        NavidadLogs.getLogger();
    }

    /**
     * A null action or any unlisted action is ignored. START does nothing while already
     * displaying, and displays on the main thread only when the RESUME transition yields
     * DISPLAYING. STOP pauses.
     */
    public void handleAction(AdObserverActions adObserverActions) {
        NavidadLogs.getLogger();
        if (adObserverActions != null) {
            switch (adObserverActions) {
                case AD_UNIT_RESULT_ADDED_TO_STORAGE:
                    Logger2 logger = NavidadLogs.getLogger();
                    AdObserverActions adObserverActions2 = AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE;
                    MrecDisplayContainer mrecDisplayContainer = this;
                    taskExecutor.executeOnMainThread(() -> {
                        mrecDisplayContainer.completeAd();
                    });
                    break;
                case CLIENT_LIFECYCLE_START:
                    Logger2 logger2 = NavidadLogs.getLogger();
                    AdObserverActions adObserverActions3 = AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE;
                    if (this.displayStates.isDisplaying()) {
                        Logger2 logger3 = NavidadLogs.getLogger();
                        AdUnits adUnits = getAdUnits();
                        break;
                    } else if (this.displayStates.transition(ContainerDisplayStates.RESUME) != ContainerDisplayStates.DISPLAYING) {
                        Logger2 logger4 = NavidadLogs.getLogger();
                        AdUnits adUnits2 = getAdUnits();
                        break;
                    } else {
                        MrecDisplayContainer mrecDisplayContainer2 = this;
                        taskExecutor.executeOnMainThread(() -> {
                            mrecDisplayContainer2.displayAd();
                        });
                        break;
                    }
                case CLIENT_LIFECYCLE_STOP:
                    Logger2 logger5 = NavidadLogs.getLogger();
                    AdUnits adUnits3 = getAdUnits();
                    AdObserverActions adObserverActions4 = AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE;
                    pauseAd();
                    break;
            }
        }
        NavidadLogs.getLogger();
    }

    /**
     * Must be called on the main thread. The listener is replaced before the displaying check, so
     * a repeat call while showing only swaps the listener. Attaching comes before the SHOW
     * transition.
     */
    @Override
    public void show(Activity activity, ViewGroupDisplay viewGroupDisplay, AdInventoryListener adInventoryListener) {
        Logger2 logger = NavidadLogs.getLogger();
        LogMarkers.getFor(getAdUnits());
        taskExecutor.assertOnMainThread();
        this.listener = adInventoryListener;
        if (this.displayStates.isDisplaying()) {
            Logger2 logger2 = NavidadLogs.getLogger();
            AdUnits adUnits = getAdUnits();
            return;
        }
        this.callback.attach(activity, viewGroupDisplay.getViewGroup());
        if (this.displayStates.transition(ContainerDisplayStates.SHOW) != ContainerDisplayStates.DISPLAYING) {
            Logger2 logger3 = NavidadLogs.getLogger();
            AdUnits adUnits2 = getAdUnits();
            return;
        }
        MrecDisplayContainer mrecDisplayContainer = this;
        taskExecutor.executeOnMainThread(() -> {
            mrecDisplayContainer.displayAd();
        });
        NavidadLogs.getLogger();
    }

    /**
     * Closes and reports AdDismissed.
     */
    @Override
    public void close() {
        closeAd(true);
    }

    /**
     * After the base handling, marks the current result ENDING and passes it to the result
     * processor. ENDING is the state completeAd turns into COMPLETED.
     */
    @Override
    public void onAdClicked(AdAdapter adapter) {
        super.onAdClicked(adapter);
        Logger2 logger = NavidadLogs.getLogger();
        AdUnitResult currentAdUnitResult = pollResult(false);
        if (currentAdUnitResult != null) {
            currentAdUnitResult.setState(AdUnitResultStates.ENDING);
            adUnitResultProcessor.accept(currentAdUnitResult);
        } else {
            NavidadLogs.getLogger();
            return;
        }
        NavidadLogs.getLogger();
    }

    @Override
    public AdUnits getAdUnits() {
        return this.adUnits;
    }
}
