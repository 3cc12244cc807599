/*
 * Turns per-adapter ad callbacks into analytics events and listener calls, using boolean flags so
 * that each kind of callback fires at most once until the flags are cleared. Every handler reads
 * the adapter's AdSelection for ad unit, request id, provider data and timestamps, and builds an
 * event whose duration is the difference of two of those timestamps. Two listeners are shared
 * state: listener, set by onAdapterRevenue, and loadCallback, set by onAdError; onInitialized
 * clears both together with the flags. For interstitial and rewarded ads, onAdProgress registers
 * this object as an activity lifecycle observer, so onStart and onStop forward foreground and
 * background changes to the selection that was shown.
 */
package com.ixtenix.inventory.navidad.core.adapters.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.core.events.types.AdClickedEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdCompletedEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissedEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData;
import com.ixtenix.inventory.navidad.core.events.types.AdInfoKt;
import com.ixtenix.inventory.navidad.core.events.types.AdLoadFailedEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdLoadedEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdRequestFilteredEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdRequestedEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdShowFailedEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdShownCallbackEvent;
import com.ixtenix.inventory.navidad.core.events.types.AdShownEvent;
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderLoadFailedEvent;
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderLoadedEvent;
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderRequestFilteredEvent;
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderRequestedEvent;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ads.adapter.AdAdapterEventListener;
import ads.adapter.AdAdapterListener;
import ads.adapter.BaseAdAdapter;
import ads.adapter.RtbCallbackParams;

import app.ads.adapter.AdCallbacks;
import app.ads.filters.AdapterFilter;

import errors.AdAdapterShowError;
import errors.AdLoadError;
import adinfo.AdEventFactory;
import adconfig.AdRequest2;
import logging.Logger2;

/**
 * Acts as both the AdCallbacks sink for one adapter cycle and a lifecycle observer. Several
 * unrelated callbacks share one flag, so whichever of them runs first suppresses the others.
 */
public class BaseAdAdapterCallbackDispatcher implements AdCallbacks, DefaultLifecycleObserver {

    /**
     * Set by the first of onAdClosed, onAdapterShown or onAdapterCustomEvent; once it is set, the
     * other two return early. isAdReady reports this flag.
     */
    public boolean loaded;

    /**
     * Shared by onAdapterFailure, onAdapterConfigured and onAdImpression: only the first of these
     * to run sends its event.
     */
    public boolean loadFailed;

    /**
     * Guards onAdProgress so the shown event, the observer registration and listener.onAdShown
     * happen once per cycle.
     */
    public boolean shown;

    /**
     * Guards onAdLoadRequested; it is set even when no listener is present, so a later call with a
     * listener sends nothing.
     */
    public boolean showFailed;

    public boolean clicked;

    /**
     * Guards onAdVisibilityChanged, which sends the dismissed event and calls
     * listener.onAdDismissed.
     */
    public boolean dismissed;

    /**
     * Guards onAdLoaded, which sends the completed event.
     */
    public boolean completed;

    /**
     * Guards onAdShown. resetFlags does not clear it; only a new instance starts with it false.
     */
    public boolean shownForCallback;

    /**
     * Receiver for shown, show-failed, clicked and dismissed notifications. While it is null,
     * those handlers still consume their flags but send no event and only log.
     */
    public AdAdapterEventListener listener;

    /**
     * Receiver for expiry and load-failure forwarding. onInitialized writes it under lock, and
     * onAdExpired and onAdShowFailed read it under lock.
     */
    public AdAdapterListener loadCallback;

    /**
     * Set when the first counted click arrives on an adapter that reports isReady. Later clicks
     * then skip the clicked event. resetFlags does not clear it.
     */
    public boolean secondClick;

    public AppServices services;

    /**
     * Selection captured by onAdProgress when the ad is shown, so lifecycle callbacks can reach it
     * after the adapter call has returned.
     */
    public AdSelection currentAd = null;

    /**
     * Serialises access to loadCallback between the cleanup in onInitialized and the forwarding
     * methods, which may run on different threads.
     */
    public Lock lock = new ReentrantLock();

    public BaseAdAdapterCallbackDispatcher(AppServices services) {
        this.services = services;
        resetFlags();
    }

    /**
     * Returns true only when the reason is "no-connection" and the session is already marked as
     * reported, which tells callers to skip their filtered event. In every other case it returns
     * false. On the first no-connection report it returns false so the caller sends the event, and
     * first stores a marked session on the adapter. A later no-connection call whose selection
     * carries that marked session then returns true.
     */
    public final boolean handleFilteredEvent(
            String filterReason, AdSelection adRequest,
            AdAdapter adAdapter
    ) {
        // Calling equals on the literal means a null reason gives false rather than an exception.
        if ("no-connection".equals(filterReason)) {
            AdRequest2 selectionContext = adRequest.getSession();

            boolean firstProvider = selectionContext.isFilterReported();

            if (firstProvider) {
                Logger2.get().debug(
                        "Not firing filtered event for [{}] for other than first provider", 
                        "no-connection"
                );
                // The session already shows a reported no-connection filter, so this provider's
                // event is suppressed.
                return true;
            }

            // mark the no-connection filter as reported so it is fired only once
            selectionContext = new AdRequest2.Builder(selectionContext).
                    setFilterReported(true).
                    build();
            // AdRequest2 and AdSelection are rebuilt through their builders rather than changed in
            // place. The adapter only sees the flag once it receives the new selection.
            adAdapter.setSelection(new AdSelection.Builder(adRequest).
                    withSession(selectionContext).
                    build()
            );

            return false;
        }
        return false;
    }

    /**
     * Undoes the addObserver done in onAdProgress for interstitial and rewarded ads.
     */
    public final void removeLifecycleObserver() {
        services.getActivityLifecycle().removeObserver(this);
    }

    /**
     * Clears seven of the once-only flags. shownForCallback and secondClick keep their values
     * across cycles.
     */
    public void resetFlags() {
        this.clicked = false;
        this.loaded = false;
        this.loadFailed = false;
        this.shown = false;
        this.showFailed = false;
        this.dismissed = false;
        this.completed = false;
    }

    /**
     * Called from onAdImpression after loadFailed has been set. It logs the network name and takes
     * the shared lock while it logs.
     */
    public final void reportLoadFailure(
            @NonNull BaseAdAdapter baseAdAdapter,
            @Nullable AdLoadError adLoadError,
            @Nullable AdapterFilter adapterFilter
    ) {
        Logger2.get().debug("AdAdapter = {}", baseAdAdapter.getNetworkName());

        lock.lock();
        try {
            Logger2.get().info("adAdapterLoadCallback = null");
        } finally {
            lock.unlock();
        }
    }

    /**
     * Every analytics event built here receives this shared factory instance as an argument.
     */
    public final AdEventFactory getAdInfoSettings() {
        return AdEventFactory.getInstance();
    }

    /**
     * Tears down one cycle. Observer removal is handed to the task executor rather than done
     * inline. loadCallback and the flags are cleared under the lock so a concurrent onAdExpired or
     * onAdShowFailed sees either the old callback or null. listener is cleared after the lock is
     * released. currentAd is left as it is.
     */
    @Override
    public void onInitialized() {
        Logger2.get().info("cleanup()");

        services.getTaskExecutorService().execute(() -> {
            removeLifecycleObserver();
        });

        lock.lock();
        try {
            loadCallback = null;
            resetFlags();
        } finally {
            lock.unlock();
        }

        listener = null;
    }

    /**
     * Sends AdCompletedEvent once per cycle and does not need a listener. Its duration is
     * completedTime minus shownTime: with shownTime 1000 and completedTime 16000, the event
     * carries 15000.
     */
    @Override
    @UiThread
    public void onAdLoaded(@NonNull BaseAdAdapter baseAdAdapter) {
        String netowrkName = baseAdAdapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);

        if (completed) {
            Logger2.get().info("Ad already completed, ignore others.");
            return;
        }
        // The flag is set before the event is built, so a re-entrant or repeated call cannot send
        // a second completed event.
        completed = true;

        AdSelection adRequest = baseAdAdapter.getSelectionContext();

        services.getAnalyticsService().sendEvent(
                new AdCompletedEvent(
                        adRequest.getAdUnit(),
                        netowrkName,
                        adRequest.getRequestId(),
                        adRequest.getProviderPosition(),
                        adRequest.getProviderId(),
                        adRequest.getSelectionStartTime(),
                        adRequest.getCompletedTime() - adRequest.getShownTime(),
                        getAdInfoSettings()
                )
        );
    }

    /**
     * Records the shown-for-callback state on the adapter's tracker before the duplicate check, so
     * the tracker is updated on every call, duplicates included.
     */
    @Override
    @UiThread
    public void onAdShown(@NonNull BaseAdAdapter baseAdAdapter) {
        String netowrkName = baseAdAdapter.getNetworkName();
        boolean isMasterAdapter = baseAdAdapter.isMasterAdapter();
        Logger2.get().debug("AdAdapter = {}", netowrkName);
        baseAdAdapter.getCallbackStateTracker().update(loaded, shown, true, clicked, dismissed);

        if (shownForCallback) {
            Logger2.get().info("Ad already shown for callback, ignore others.");
            return;
        }

        // The flag is consumed even when listener is null, so a listener attached later does not
        // cause this event to be sent.
        shownForCallback = true;
        if (listener != null) {
            AdSelection adRequest = baseAdAdapter.getSelectionContext();

            // Duration is shownTime minus loadedTime. Master info is attached only when the
            // adapter reports itself as the master adapter.
            services.getAnalyticsService().sendEvent(
                    new AdShownCallbackEvent(
                            adRequest.getAdUnit(),
                            netowrkName,
                            adRequest.getRequestId(),
                            adRequest.getProviderPosition(),
                            adRequest.getProviderId(),
                            adRequest.getSelectionStartTime(),
                            adRequest.getShownTime() - adRequest.getLoadedTime(),
                            getAdInfoSettings(),
                            isMasterAdapter ? adRequest.getMasterInfo() : null
                    )
            );

            // Runs dispatchWithWait only for ad types outside the supported set. onAdProgress runs
            // it only for types inside that set, so each ad type triggers it from just one of the
            // two callbacks.
            if (!AdInfoKt.getSupportedAdTypes().contains(adRequest.getAdUnit().getType())) {
                Logger2.get().debug("[ad-info] Dispatching wait from ad-shown-callback callback {}:{}", adRequest.getAdUnit(), baseAdAdapter.getNetworkName());
                AdInfoKt.dispatchWithWait(services, baseAdAdapter);
            }
        } else {
            Logger2.get().info("adAdapterShowCallback = null");
        }
    }

    /**
     * Reports that a request was filtered. There is no flag here, so every call can send an event.
     * A missing selection drops the call silently.
     */
    @Override
    public void onAdapterLoaded(@NonNull AdAdapter adapter, @NonNull AdapterFilter adapterFilter) {
        AdSelection adRequest = adapter.getSelectionContext();
        if (adRequest == null) return;

        // Suppresses a repeated no-connection report. For a first no-connection report this also
        // swaps the adapter's selection, while adRequest below still holds the earlier one.
        if (handleFilteredEvent(adapterFilter.getReason(), adRequest, adapter)) {
            return;
        }

        // A filter saying the ad is already stored is not reported when the adapter is ready. When
        // the adapter is not ready, the filter is still reported.
        if (adapter.isReady() &&
                "already-in-storage".equals(adapterFilter.getReason())) {
            Logger2.get().debug(
                    "Not firing filtered event for [{}] for offline ads", 
                    "already-in-storage"
            );
            return;
        }

        // Filters caused by missing header-bidding data never produce a filtered event. Only the
        // reference comparison with HB_DATA_FILTER decides this.
        if (adapterFilter.getFilter() != AdapterFilters.HB_DATA_FILTER) {
            services.getAnalyticsService().sendEvent(
                    new AdRequestFilteredEvent(
                            adRequest.getAdUnit(),
                            adapter.getNetworkName(),
                            adRequest.getRequestId(),
                            adRequest.getProviderPosition(),
                            adapterFilter.getReason(),
                            adRequest.getProviderId(),
                            adRequest.getSelectionStartTime(),
                            getAdInfoSettings()
                    )
            );
        } else {
            Logger2.get().info("Not firing filtered event for missing hb data");
        }
    }

    /**
     * Sends AdShowFailedEvent and forwards the failure reason to listener.onAdShowFailed, once per
     * cycle. The event's duration is shownTime minus loadedTime, and its reason string comes from
     * the error type of adAdapterShowError.
     */
    @Override
    @UiThread
    public void onAdLoadRequested(
            @NonNull BaseAdAdapter baseAdAdapter,
            @NonNull AdAdapterShowError adAdapterShowError
    ) {
        String netowrkName = baseAdAdapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);

        if (showFailed) {
            Logger2.get().info("Ad already show failed, ignore others.");
            return;
        }

        showFailed = true;
        if (listener != null) {
            AdSelection adRequest = baseAdAdapter.getSelectionContext();

            services.getAnalyticsService().sendEvent(
                    new AdShowFailedEvent(
                            adRequest.getAdUnit(),
                            netowrkName,
                            adRequest.getRequestId(),
                            adAdapterShowError.getErrorType().getReason(),
                            adRequest.getProviderId(),
                            adRequest.getSelectionStartTime(),
                            adRequest.getProviderPosition(),
                            adRequest.getShownTime() - adRequest.getLoadedTime(),
                            getAdInfoSettings(),
                            adAdapterShowError.getMessage()
                    )
            );

            // Called after the analytics event, so the event is queued before listener code runs.
            listener.onAdShowFailed(baseAdAdapter, adAdapterShowError.getErrorType().getReason());
        } else {
            Logger2.get().info("adAdapterShowCallback = null");
        }
    }

    /**
     * Marks the adapter's tracker as loaded on every call, then sets the shared loaded flag if it
     * is not yet set. Once this has run, onAdapterShown and onAdapterCustomEvent send no loaded
     * event for this cycle.
     */
    @Override
    public void onAdClosed(@NonNull BaseAdAdapter baseAdAdapter) {
        String netowrkName = baseAdAdapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);
        baseAdAdapter.getCallbackStateTracker().update(true, shown, shownForCallback, clicked, dismissed);

        if (loaded) {
            Logger2.get().info("Ad already loaded, ignore others.");
            return;
        }

        loaded = true;
        lock.lock();

        try {
            Logger2.get().info("adAdapterLoadCallback = null");
        } finally {
            lock.unlock();
        }
    }

    /**
     * Treats the call as a dismissal: the tracker's dismissed state is set, and the flag ensures
     * listener.onAdDismissed runs once per cycle.
     */
    @Override
    @UiThread
    public void onAdVisibilityChanged(@NonNull BaseAdAdapter baseAdAdapter, Boolean isVisible) {
        String adapterName = baseAdAdapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", adapterName);
        baseAdAdapter.getCallbackStateTracker().update(loaded, shown, shownForCallback, clicked, true);

        if (dismissed) {
            Logger2.get().info("Ad already dismissed, ignore others.");
            return;
        }

        dismissed = true;
        if (listener != null) {
            AdSelection adRequest = baseAdAdapter.getSelectionContext();

            // Banner and MREC units skip the dismissed event and markDismissed, but their listener
            // is still notified below.
            if (!adRequest.getAdUnit().getType().equals(AdTypes.BANNER)
                    && !adRequest.getAdUnit().getType().equals(AdTypes.MREC)) {
                // Read before markDismissed is called. Example: with shownTime 1000, dismissedTime
                // 31000 and background duration 5000, timeShown is 30000 and the foreground time
                // sent is 25000.
                long timeShown = adRequest.getDismissedTime() - adRequest.getShownTime();

                baseAdAdapter.markDismissed();

                services.getAnalyticsService().sendEvent(
                        new AdDismissedEvent(
                                adRequest.getAdUnit(),
                                adapterName,
                                adRequest.getRequestId(),
                                adRequest.getProviderPosition(),
                                adRequest.getProviderId(),
                                adRequest.getSelectionStartTime(),
                                timeShown - adRequest.getBackgroundDuration(),
                                timeShown,
                                getAdInfoSettings(),
                                isVisible
                        )
                );
            }

            // A null isVisible is passed to the listener as false, while the event above receives
            // the raw value, null included.
            listener.onAdDismissed(baseAdAdapter, isVisible != null && isVisible);
        } else {
            Logger2.get().info("adAdapterShowCallback = null");
        }
    }

    /**
     * Sends the loaded event with RTB pricing. The adapter must be a BaseAdAdapter, because the
     * cast runs before any null or type check.
     */
    @Override
    public void onAdapterShown(@NonNull AdAdapter baseAdAdapter, RtbCallbackParams rtbCallbackParams) {
        String netowrkName = baseAdAdapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);

        AdSelection adRequest = baseAdAdapter.getSelectionContext();
        boolean isMasterAdapter = ((BaseAdAdapter) baseAdAdapter).isMasterAdapter();

        if (adRequest == null) return;

        if (loaded) {
            Logger2.get().info("Ad already loaded, ignore others.");
            return;
        }

        // The revenue partner from the RTB params takes precedence. Only when it is null does the
        // value stored under "revenuePartner" in the selection's extra params get used.
        final String revenuePartner = rtbCallbackParams != null ? rtbCallbackParams.getRevenuePartner() : null;

        // fromValue receives null when no RTB params were passed. The resulting name is put into
        // the event only for the master adapter.
        AdInfoEventData.PricePrecision pricePrecision = AdInfoEventData.PricePrecision.Companion.fromValue(rtbCallbackParams != null ? rtbCallbackParams.getPricePrecision() : null);


        // This shares the flag with onAdClosed and onAdapterCustomEvent, so setting it here also
        // blocks their loaded handling.
        loaded = true;

        // Duration is loadedTime minus requestTime. Price, currency and creative type are null
        // without RTB params. Creative and campaign ids come from the extra params, if present.
        services.getAnalyticsService().sendEvent(
                new AdLoadedEvent(
                        adRequest.getAdUnit(),
                        netowrkName,
                        adRequest.getRequestId(),
                        adRequest.getProviderPosition(),
                        adRequest.getProviderId(),
                        adRequest.getSelectionStartTime(),
                        adRequest.getLoadedTime() - adRequest.getRequestTime(),
                        isMasterAdapter ? pricePrecision.getO7name() : null,
                        rtbCallbackParams != null ? rtbCallbackParams.getPrice() : null,
                        rtbCallbackParams != null ? rtbCallbackParams.getPriceCurrency() : null,
                        revenuePartner != null ? revenuePartner :
                                adRequest.getExtraParams() != null ? adRequest.getExtraParams().get("revenuePartner") : null,
                        adRequest.getExtraParams() != null ? adRequest.getExtraParams().get("creativeId") : null,
                        adRequest.getExtraParams() != null ? adRequest.getExtraParams().get("campaignId") : null,
                        rtbCallbackParams != null ? rtbCallbackParams.getCreativeType() : null,
                        getAdInfoSettings()
                )
        );

        
    }

    /**
     * Sets the tracker's clicked state on every call. clicked itself is updated only at the end,
     * so every check below sees its value from before this call.
     */
    @Override
    @UiThread
    public void onAdClicked(@NonNull BaseAdAdapter baseAdAdapter) {
        String netowrkName = baseAdAdapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);
        baseAdAdapter.getCallbackStateTracker().update(loaded, shown, shownForCallback, true, dismissed);

        // A repeated click returns early only when the adapter is not ready. Repeated clicks on a
        // ready adapter continue and still reach the listener.
        if (clicked && !baseAdAdapter.isReady()) {
            Logger2.get().info("Ad already clicked, ignore others.");
            return;
        }

        if (listener != null) {
            AdSelection adRequest = baseAdAdapter.getSelectionContext();

            // The event is sent only when no click has been counted yet and the adapter is either
            // not ready or secondClick is still false. First click on a ready adapter: the event
            // is sent and secondClick becomes true. Second click on it: clicked is true, so the
            // event is skipped but listener.onAdClicked still runs.
            if ((clicked || baseAdAdapter.isReady()) && (clicked || secondClick)) {
            } else {
                services.getAnalyticsService().sendEvent(
                        new AdClickedEvent(
                                adRequest.getAdUnit(),
                                netowrkName,
                                adRequest.getRequestId(),
                                adRequest.getProviderPosition(),
                                adRequest.getProviderId(),
                                adRequest.getSelectionStartTime(),
                                adRequest.getClickedTime() - adRequest.getShownTime(),
                                getAdInfoSettings()
                        )
                );

                if (baseAdAdapter.isReady()) {
                    secondClick = true;
                }
            }

            listener.onAdClicked(baseAdAdapter);
        } else {
            Logger2.get().info("adAdapterShowCallback = null");
        }

        // Set even when listener is null, so a click without a listener still counts as the first
        // click.
        clicked = true;
    }

    /**
     * True once any of onAdClosed, onAdapterShown or onAdapterCustomEvent has set the flag, until
     * resetFlags runs.
     */
    @Override
    public boolean isAdReady() {
        return loaded;
    }

    /**
     * Forwards expiry to loadCallback under the lock. If onInitialized has already cleared the
     * callback, it only logs.
     */
    @Override
    public void onAdExpired(BaseAdAdapter baseAdAdapter) {
        lock.lock();
        try {
            if (loadCallback != null) {
                loadCallback.onAdExpired(baseAdAdapter);
            } else {
                Logger2.get().info("adAdapterLoadCallback = null");
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sends the shown event once per cycle. When adProgress is null, the AdShownEvent constructor
     * without a progress value is used.
     */
    @Override
    @UiThread
    public void onAdProgress(@NonNull BaseAdAdapter baseAdAdapter, @Nullable Integer adProgress) {
        String netowrkName = baseAdAdapter.getNetworkName();
        boolean isMasterAdapter = baseAdAdapter.isMasterAdapter();
        Logger2.get().debug("AdAdapter = {}", netowrkName);
        baseAdAdapter.getCallbackStateTracker().update(loaded, true, shownForCallback, clicked, dismissed);

        if (shown) {
            Logger2.get().info("Ad already shown, ignore others.");
            return;
        }

        shown = true;

        if (listener != null) {
            currentAd = baseAdAdapter.getSelectionContext();

            // A null ad unit gives a null type, which matches neither type below, so no observer
            // is added.
            AdTypes adType = baseAdAdapter.getAdUnit() == null ? null : baseAdAdapter.getAdUnit().getType();
            if (adType == AdTypes.INTERSTITIAL || adType == AdTypes.REWARDED) {
                // Only full-screen types are tracked through activity foreground and background
                // changes. This registration is undone through removeLifecycleObserver in
                // onInitialized.
                services.getActivityLifecycle().addObserver(this);
            }

            if (adProgress != null) {
                services.getAnalyticsService().sendEvent(
                        new AdShownEvent(
                                currentAd.getAdUnit(),
                                netowrkName,
                                currentAd.getRequestId(),
                                currentAd.getProviderPosition(),
                                currentAd.getProviderId(),
                                currentAd.getSelectionStartTime(),
                                currentAd.getShownTime() - currentAd.getLoadedTime(),
                                adProgress,
                                getAdInfoSettings(),
                                isMasterAdapter ? currentAd.getMasterInfo() : null
                        )
                );
            } else {
                services.getAnalyticsService().sendEvent(
                        new AdShownEvent(
                                currentAd.getAdUnit(),
                                netowrkName,
                                currentAd.getRequestId(),
                                currentAd.getProviderPosition(),
                                currentAd.getProviderId(),
                                currentAd.getSelectionStartTime(),
                                currentAd.getShownTime() - currentAd.getLoadedTime(),
                                getAdInfoSettings(),
                                isMasterAdapter ? currentAd.getMasterInfo() : null
                        )
                );
            }

            // The listener is told after the analytics event has been sent.
            listener.onAdShown(baseAdAdapter);

            if (AdInfoKt.getSupportedAdTypes().contains(currentAd.getAdUnit().getType())) {
                Logger2.get().debug("[ad-info] Dispatching wait from ad-shown callback {}:{}", currentAd.getAdUnit(), baseAdAdapter.getNetworkName());
                AdInfoKt.dispatchWithWait(services, baseAdAdapter);
            }
        } else {
            Logger2.get().info("adAdapterShowCallback = null");
        }
    }

    /**
     * Forwards adLoadError to loadCallback.onAdLoadFailed under the lock. Without a callback, the
     * call is dropped without logging.
     */
    @Override
    public void onAdShowFailed(@NonNull BaseAdAdapter baseAdAdapter, @NonNull AdLoadError adLoadError) {
        lock.lock();
        try {
            if (loadCallback != null) {
                loadCallback.onAdLoadFailed(baseAdAdapter, adLoadError);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores the load callback without taking the lock. Passing null clears it.
     */
    @Override
    public void onAdError(@Nullable AdAdapterListener adAdapterListener) {
        this.loadCallback = adAdapterListener;
    }

    /**
     * Sends HbLoaderRequestedEvent on every call that has a selection, with no duplicate guard.
     */
    @Override
    public void onAdapterDestroyed(@NonNull AdAdapter adapter) {
        String netowrkName = adapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);
        AdSelection adRequest = adapter.getSelectionContext();
        if (adRequest == null) return;

        services.getAnalyticsService().sendEvent(
                new HbLoaderRequestedEvent(
                        adRequest.getAdUnit(),
                        netowrkName,
                        adRequest.getRequestId(),
                        adRequest.getProviderPosition(),
                        adRequest.getProviderId(),
                        adRequest.getSelectionStartTime(),
                        getAdInfoSettings()
                )
        );
    }


    /**
     * Registered only by onAdProgress for interstitial and rewarded ads. It forwards activity
     * start to the selection captured there.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (currentAd != null)
            currentAd.onForeground();
    }

    /**
     * Counterpart of onStart: forwards activity stop to the captured selection, if one exists.
     */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (currentAd != null)
            currentAd.onBackground();
    }

    /**
     * Sends AdRequestedEvent on every call that has a selection, with the bid's creative and
     * campaign ids.
     */
    @Override
    public void onAdapterRemoved(AdAdapter adapter, RtbCallbackParams rtbCallbackParams) {
        String netowrkName = adapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);

        AdSelection adRequest = adapter.getSelectionContext();
        if (adRequest == null) return;

        adRequest.getRequestTime();

        final var bidCreativeId = getBidIdentifier(true, adapter);
        final var bidCampaignId = getBidIdentifier(false, adapter);

        // The first flag is true for a non-empty revenue partner, false for an empty one, and null
        // when there are no params or no partner. For example, a partner "" gives false.
        services.getAnalyticsService().sendEvent(
                new AdRequestedEvent(
                        adRequest.getAdUnit(),
                        netowrkName,
                        adRequest.getRequestId(),
                        adRequest.getProviderPosition(),
                        adRequest.getProviderId(),
                        adRequest.getSelectionStartTime(),
                        rtbCallbackParams != null && rtbCallbackParams.getRevenuePartner() != null ? !rtbCallbackParams.getRevenuePartner().isEmpty() : null,
                        rtbCallbackParams != null ? rtbCallbackParams.getRevenuePartner() : null,
                        rtbCallbackParams != null ? rtbCallbackParams.getPrice() : null,
                        getAdInfoSettings(),
                        bidCreativeId,
                        bidCampaignId,
                        rtbCallbackParams != null ? rtbCallbackParams.getPriceCurrency() : null,
                        rtbCallbackParams != null ? rtbCallbackParams.getAuctionId() : null
                        )
        );
    }

    /**
     * Installs the listener that the show-related handlers require. Until it is set, those
     * handlers only log.
     */
    @Override
    @UiThread
    public void onAdapterRevenue(AdAdapterEventListener eventListener) {
        listener = eventListener;
    }

    /**
     * The null-selection return comes before the loadFailed check, so such a call does not use up
     * the shared load-failed flag.
     */
    @Override
    public void onAdapterFailure(
            @NonNull AdAdapter adapter,
            @NonNull AdLoadError adLoadError,
            RtbCallbackParams rtbCallbackParams
    ) {
        String netowrkName = adapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);

        AdSelection adRequest = adapter.getSelectionContext();
        if (adRequest == null) return;
        
        if (loadFailed) {
            Logger2.get().info("Ad already load failed, ignore others.");
            return;
        }

        loadFailed = true;

        // Duration is loadedTime minus requestTime. The error's code, message and details are
        // copied into the event, and revenue partner, creative and campaign ids come only from the
        // extra params.
        services.getAnalyticsService().sendEvent(
                new AdLoadFailedEvent(
                        adRequest.getAdUnit(),
                        netowrkName,
                        adRequest.getRequestId(),
                        adRequest.getProviderPosition(),
                        adLoadError.getErrorType().getReason(),
                        adRequest.getProviderId(),
                        adRequest.getSelectionStartTime(),
                        adRequest.getLoadedTime() - adRequest.getRequestTime(),
                        rtbCallbackParams != null ? rtbCallbackParams.getPrice() : null,
                        getAdInfoSettings(),
                        adLoadError.getCode(),
                        adLoadError.getMessage(),
                        adLoadError.getDetails(),
                        adRequest.getExtraParams() != null ? adRequest.getExtraParams().get("revenuePartner") : null,
                        adRequest.getExtraParams() != null ? adRequest.getExtraParams().get("creativeId") : null,
                        adRequest.getExtraParams() != null ? adRequest.getExtraParams().get("campaignId") : null,
                        rtbCallbackParams != null ? rtbCallbackParams.getCreativeType() : null
                )
        );
    }

    /**
     * Sends the header-bidding loaded event, guarded by the same loaded flag as onAdClosed and
     * onAdapterShown. The caller's eventParameters map is passed into the event as it is.
     */
    @Override
    public void onAdapterCustomEvent(AdAdapter adapter, Map<String, String> eventParameters) {
        String netowrkName = adapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);

        AdSelection adRequest = adapter.getSelectionContext();
        if (adRequest == null) return;

        if (loaded) {
            Logger2.get().info("Ad already loaded, ignore others.");
            return;
        }

        loaded = true;

        var bidCreativeId = getBidIdentifier(true, adapter);

        var bidCampaignId = getBidIdentifier(false, adapter);

        services.getAnalyticsService().sendEvent(
                new HbLoaderLoadedEvent(
                        adRequest.getAdUnit(),
                        netowrkName,
                        adRequest.getRequestId(),
                        adRequest.getProviderPosition(),
                        adRequest.getProviderId(),
                        adRequest.getSelectionStartTime(),
                        adRequest.getLoadedTime() - adRequest.getRequestTime(),
                        eventParameters,
                        getAdInfoSettings(),
                        bidCreativeId,
                        bidCampaignId
                )
        );
    }

    /**
     * Sends the header-bidding load-failed event, guarded by the shared loadFailed flag. Unlike
     * onAdapterFailure, it passes the whole error object into the event.
     */
    @Override
    public void onAdapterConfigured(AdAdapter adapter, AdLoadError adLoadError) {
        String netowrkName = adapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);

        AdSelection adRequest = adapter.getSelectionContext();
        if (adRequest == null) return;

        if (loadFailed) {
            Logger2.get().info("Ad already hb load failed, ignore others.");
            return;
        }

        loadFailed = true;

        services.getAnalyticsService().sendEvent(
                new HbLoaderLoadFailedEvent(
                        adRequest.getAdUnit(),
                        netowrkName,
                        adRequest.getRequestId(),
                        adRequest.getProviderPosition(),
                        adRequest.getProviderId(),
                        adRequest.getSelectionStartTime(),
                        adRequest.getLoadedTime() - adRequest.getRequestTime(),
                        getAdInfoSettings(),
                        adLoadError
                )
        );
    }

    /**
     * Like onAdapterLoaded, but only repeated no-connection reports are suppressed before
     * HbLoaderRequestFilteredEvent is sent.
     */
    @Override
    public void onAdapterMetadata(AdAdapter adapter, AdapterFilter adapterFilter) {
        String netowrkName = adapter.getNetworkName();
        Logger2.get().debug("AdAdapter = {}", netowrkName);

        AdSelection adRequest = adapter.getSelectionContext();
        if (adRequest == null) return;

        if (handleFilteredEvent(adapterFilter.getReason(), adRequest, adapter)) {
            return;
        }

        services.getAnalyticsService().sendEvent(
                new HbLoaderRequestFilteredEvent(
                        adRequest.getAdUnit(),
                        netowrkName,
                        adRequest.getRequestId(),
                        adapterFilter.getReason(),
                        adRequest.getProviderId(),
                        adRequest.getSelectionStartTime(),
                        adRequest.getProviderPosition(),
                        getAdInfoSettings()
                )
        );
    }

    /**
     * Uses the shared loadFailed flag, so after onAdapterFailure or onAdapterConfigured has run,
     * this only logs and returns.
     */
    @Override
    public void onAdImpression(@NonNull BaseAdAdapter baseAdAdapter, @NonNull AdLoadError adLoadError) {
        Logger2.get().debug("AdAdapter = {}", baseAdAdapter.getNetworkName());

        if (loadFailed) {
            Logger2.get().info("Ad already load failed, ignore others.");
            return;
        }

        loadFailed = true;
        reportLoadFailure(baseAdAdapter, adLoadError, null);
    }

    // Reads the creative id (isCreative) or campaign id of the first bid, first from the
    // selection's RTB contexts, then from the adapter's own RTB context.
    public final String getBidIdentifier(Boolean isCreative, AdAdapter adapter) {
        // isCreative is unboxed, so it must not be null. The selection's first RTB context is used
        // only if its first bid has the requested id. For example, a creative lookup where that
        // bid has only a campaign id falls through to the adapter's own context, which is
        // consulted only for an RtbBidderProvider. If neither source has the id, the result is
        // null.
        final var bidCreativeId = adapter.getSelectionContext() != null &&
                adapter.getSelectionContext().getRtbContexts() != null
                && adapter.getSelectionContext().getRtbContexts().size() > 0 &&
                adapter.getSelectionContext().getRtbContexts().get(0) != null &&
                adapter.getSelectionContext().getRtbContexts().get(0).getSeatBid() != null &&
                adapter.getSelectionContext().getRtbContexts().get(0).getSeatBid().getBid().size() > 0 &&
                adapter.getSelectionContext().getRtbContexts().get(0).getSeatBid().getBid().get(0) != null
                &&
                (adapter.getSelectionContext().getRtbContexts().get(0).getSeatBid().getBid().get(0).getCrId() != null &&
                        isCreative || adapter.getSelectionContext().getRtbContexts().get(0).getSeatBid().getBid().get(0).getCId() != null
                        && !isCreative) ?
                isCreative ? adapter.getSelectionContext().getRtbContexts().get(0).getSeatBid().getBid().get(0).getCrId() :
                        adapter.getSelectionContext().getRtbContexts().get(0).getSeatBid().getBid().get(0).getCId()
                :
                adapter instanceof RtbBidderProvider &&
                        ((RtbBidderProvider)adapter).getRtbContext() != null && ((RtbBidderProvider)adapter).getRtbContext().getSeatBid() != null
                        && ((RtbBidderProvider)adapter).getRtbContext().getSeatBid().getBid().size() > 0
                        && ((RtbBidderProvider)adapter).getRtbContext().getSeatBid().getBid().get(0) != null
                        &&
                        (((RtbBidderProvider)adapter).getRtbContext().getSeatBid().getBid().get(0).getCrId() != null && isCreative
                                || ((RtbBidderProvider)adapter).getRtbContext().getSeatBid().getBid().get(0).getCId() != null && !isCreative) ?
                        isCreative ? ((RtbBidderProvider)adapter).getRtbContext().getSeatBid().getBid().get(0).getCrId() :
                                ((RtbBidderProvider)adapter).getRtbContext().getSeatBid().getBid().get(0).getCId()
                        :
                        null;
        return bidCreativeId;
    }
}
