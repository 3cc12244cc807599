/*
 * Base for presenting one ad unit. showAd2 resolves a display strategy from the persisted
 * inventory config, pulls a stored result through it, and can publish a retrieval event. Adapter
 * callbacks are relayed to the caller's AdCallbacks. Subclasses supply getAdUnit and assign
 * listener before showing. A failure at any stage goes to onError with a null adapter, scheduled
 * through executeOnMain, because onError asserts it is on the main thread.
 */
package app.ads;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.events.types.AdRetrievedEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdShowFailedEvent;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.logging.LogMarkers;
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;
import com.ixtenix.inventory.navidad.o7.services.ErrorReporter;

import tracking.AdEventFactory;

import navidad.storage.AdUnitResult;

import ads.AdCallbacks;

import ads.adapter.AdAdapterEventListener;

import logging.Logger2;

/**
 * Every adapter callback calls scheduler.assertOnMainThread() before logging or notifying. Until
 * startShow sets listener, events are only logged.
 */
public abstract class AdPresenter implements AdAdapterEventListener {

    public DisplayStrategyProvider strategyProvider;
    public AdResultSink resultSink;
    public TaskExecutor scheduler;
    public AppServices adManager;

    /**
     * Stays null until a subclass assigns it. Every relay below checks it, so callbacks that
     * arrive earlier are dropped after logging.
     */
    public AdCallbacks listener;

    public AdEventFactory adEventSource;

    public AdPresenter(
            DisplayStrategyProvider strategyProvider,
            AdResultSink resultSink,
            TaskExecutor scheduler,
            AppServices adManager,
            AdEventFactory adEventSource) {
        this.strategyProvider = strategyProvider;
        this.resultSink = resultSink;
        this.scheduler = scheduler;
        this.adManager = adManager;
        this.adEventSource = adEventSource;
    }

    @Override
    @UiThread
    public void onImpression(AdAdapter adapter) {
        scheduler.assertOnMainThread();
        Logger2.get().logMarked(LogMarkers.getFor(getAdUnit()), "Ad shown: {}", adapter.getNetworkName());
        // The listener receives onAdReward for an impression. The last shown adapter and bidder
        // are recorded as error-report metadata keyed by the ad unit type.
        if(listener != null) {
            listener.onAdReward(getAdUnit(), adapter.getNetworkName(), adapter.getExtras());
            ErrorReporter.INSTANCE.addTypedMetadata("lastShownAdProviderFor", adapter.getAdapterName(), getAdUnit().getType());
            // When the extras have no revenuePartner entry, the literal string "null" is stored,
            // so the metadata key is never left unset.
            ErrorReporter.INSTANCE.addTypedMetadata("lastShownAdBidderFor", adapter.getExtras().get("revenuePartner") != null ?
                    adapter.getExtras().get("revenuePartner") : "null", getAdUnit().getType());
        }
    }

    @UiThread
    @Override
    public void onClick(AdAdapter adapter) {
        scheduler.assertOnMainThread();
        Logger2.get().logMarked(LogMarkers.getFor(getAdUnit()), "Ad clicked: {}", adapter.getNetworkName());
        // A click is forwarded as onAdFailed, followed by onAdClosed only when the adapter still
        // reports itself ready.
        if (listener != null) {
            listener.onAdFailed(getAdUnit(),adapter.getNetworkName());
            if(adapter.isReady()) {
                listener.onAdClosed(getAdUnit());
            }
        }
    }

    @UiThread
    @Override
    public void onClosed(AdAdapter adapter, boolean success) {
        scheduler.assertOnMainThread();
        Logger2.get().logMarked(LogMarkers.getFor(getAdUnit()), "Ad dismissed: {}", adapter.getNetworkName());
        if(listener != null) {
            // The success flag from the adapter is passed through unchanged to onAdLoaded.
            listener.onAdLoaded(getAdUnit(),adapter.getNetworkName(), success);
        }
    }

    @UiThread
    @Override
    public void onError(AdAdapter adapter, String reason) {
        scheduler.assertOnMainThread();
        // The adapter is null for every failure raised inside this class, such as onAdNotReady or
        // the two report methods. In those cases the network name logged and forwarded is the
        // literal "null".
        String adNetworkName = "null";
        if(adapter != null) {
            adNetworkName = adapter.getNetworkName();
        }
        Logger2.get().logMarked(LogMarkers.getFor(getAdUnit()), "Ad show failed: {} [{}]",
                adNetworkName, reason);
        if(listener != null) {
            listener.onAdEvent(getAdUnit(), adNetworkName, reason);
        }
    }

    @UiThread
    public void onEnabledAdLabel() {
    }

    @UiThread
    public void onDisabledAdLabel() {
    }

    @UiThread
    public void onAdNotReady() {
        Logger2.get().log("fireAdNotReady");
        // onError asserts the main thread, so this method must itself run there, which is why
        // callers schedule it through executeOnMain. The failure event carries the ad unit and
        // reason, with null and zero in the remaining fields.
        AdAdapterShowErrors reason = AdAdapterShowErrors.AD_NOT_READY;
        onError(null, reason.getReason());
        adManager.getAnalyticsService().publish(
                new AdShowFailedEvent(getAdUnit(), null, 0L, reason.getReason(), null, 0L, 0, 0L, adEventSource, reason.getReason())
        );
    }

    public DisplayStrategy resolveDisplayStrategy() {
        // A missing persisted config ends the lookup with null. Callers treat that as "no
        // strategy" and report an error.
        InventoryConfig inventoryConfig = adManager.getPersistenceService().getConfig();
        if (inventoryConfig == null) {
            Logger2.get().log("getAdDisplayStrategy() - config not available");
            return null;
        }
        NavidAdConfig.AdUnitConfig adUnitConfig = null;
        // Configs are scanned in order and the first whose id matches the unit's system name,
        // ignoring case, wins. Later duplicates are ignored.
        for (NavidAdConfig.AdUnitConfig iAdUnitConfig : inventoryConfig.getNavidAdConfig().getAdUnits()) {
            if (iAdUnitConfig.getId().equalsIgnoreCase(getAdUnit().getSystemName())) {
                adUnitConfig = iAdUnitConfig;
                break;
            }
        }
        if (adUnitConfig != null) {
            // Each successful config match schedules one of the label hooks on the main thread as
            // a side effect, even when no strategy is then returned.
            if(adUnitConfig.isDisabledAdLabel()) {
                scheduler.executeOnMain(this::onDisabledAdLabel);
            } else {
                scheduler.executeOnMain(this::onEnabledAdLabel);
            }
            NavidAdConfig.DisplayStrategyConfig displayStrategyConfig = adUnitConfig.getDisplayStrategyConfig();
            // A matching unit without a display strategy config falls through to the same null
            // result as an unknown unit.
            if(displayStrategyConfig != null) {
                Logger2.get().logWithArg("getAdDisplayStrategy() - {}", displayStrategyConfig.getId());
                DisplayStrategy strategy = strategyProvider.getAdDisplayStrategy(displayStrategyConfig);
                return strategy;
            }
        }
        Logger2.get().log("getAdDisplayStrategy() - no display strategy");
        return null;
    }

    @Deprecated
    public abstract AdUnits getAdUnit();

    public AdResultSink getResultSink() {
        return this.resultSink;
    }

    public AdCallbacks getListener() {
        return listener;
    }

    @SuppressWarnings("SameParameterValue")
    public void finishShow(AdUnitResult result, Runnable showCallback, AdUnitResultStates type) {
        scheduler.executeOnMain(showCallback);
        result.setState(type);
        getResultSink().accept(result);
    }

    public final void reportStrategyUnavailable() {
        onError(null,"DisplayStrategy not available");
    }

    public final void reportAdapterNull() {
        onError(null,"Ad adapter null");
    }

    @UiThread
    public void onAdWillShow(AdAdapter adapter) {
        scheduler.assertOnMainThread();
        String adNetworkName = adapter.getNetworkName();
        Logger2.get().logMarked(LogMarkers.getFor(getAdUnit()), "Ad will show: {}", adNetworkName);
        if(listener != null) {
            listener.onAdRequested(getAdUnit(), adNetworkName);
        }
    }

    public AdUnitResult showAd2(boolean reportShownEvent) {
        // Returns null in two cases, with no strategy or with no stored result. Each case
        // schedules its own error report on the main thread, so callers only need to handle the
        // null.
        DisplayStrategy displayStrategy = resolveDisplayStrategy();
        if (displayStrategy == null) {
            scheduler.executeOnMain(this::reportStrategyUnavailable);
            Logger2.get().log("AdDisplayStrategy null - Exit");
            return null;
        }
        AdUnitResult result = displayStrategy.resolveResult();
        if (result == null) {
            Logger2.get().log("AdResult is null");
            scheduler.executeOnMain(this::reportAdapterNull);
            Logger2.get().log("showAd() - Exit");
            return null;
        }
        // Publishing the retrieval event is optional. FullpageAdPresenter passes true.
        if(reportShownEvent) {
            reportShownEvent(result);
        }
        return result;
    }

    public void reportShownEvent(AdUnitResult result) {
        AdSelection adRequest = result.getAdapter().getSelectionContext();
        // The strategy is resolved again here only for its name in the event. If resolution now
        // fails, the event is skipped with a notice instead of an error.
        DisplayStrategy displayStrategy = resolveDisplayStrategy();
        if(displayStrategy == null) {
            Logger2.get().logNotice("Display strategy null");
            return;
        }
        // The last timing field is selection time minus fetch time. For example, fetched at 1000
        // and selected at 1250 gives 250, in whatever unit the selection context uses.
        adManager.getAnalyticsService().publish(
                new AdRetrievedEvent(adRequest.getAdUnits(), result.getAdapter().getNetworkName(), adRequest.getSessionTime(), adRequest.getPosition(), displayStrategy.getName().getId(), adRequest.getPlacement(), adRequest.getRequestId(), adRequest.getSelectionTime() - adRequest.getFetchTime(), adEventSource));
    }
}
