/*
 * Turns adapter lifecycle callbacks into analytics events posted on the navidad event bus, and
 * forwards some of them to an AdCallback or to a header-bidding listener. Public boolean flags
 * make each kind of event fire at most once until cleanup or resetFlags clears them. loaded is
 * shared by onAdLoaded, onAdapterLoaded and onAdapterData, and hbHandled is shared by onAdShown,
 * onAdapterReady and onAdapterStarted, so whichever of those runs first wins. The lock guards
 * hbListener and the flag reset. The adData field also drives pause timing through the activity
 * lifecycle observer.
 */
package ads.events;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.core.events.types.AdClicked;
import com.ixtenix.inventory.navidad.core.events.types.AdCompleted;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData;
import com.ixtenix.inventory.navidad.core.events.types.AdLoadFailed;
import com.ixtenix.inventory.navidad.core.events.types.AdLoaded;
import com.ixtenix.inventory.navidad.core.events.types.AdRequestFiltered;
import com.ixtenix.inventory.navidad.core.events.types.AdRequested;
import com.ixtenix.inventory.navidad.core.events.types.AdShowFailed;
import com.ixtenix.inventory.navidad.core.events.types.AdShown;
import com.ixtenix.inventory.navidad.core.events.types.AdShownCallback;
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderAdLoadFailed;
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderAdLoadRequestFiltered;
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderAdLoadRequested;
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderAdLoaded;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;

import app.logging.NavidadLogs;
import adconfig.AdRequest2;
import ads.adapter.AdCallback;
import ads.adapter.AdConfig;
import ads.adapter.AbstractAdAdapter;
import ads.adapter.AdAdapterCallbackDispatcherParams;
import ads.errors.AdLoadFailure;
import ads.errors.AdShowFailure;
import app.ads.filters.AdapterFilter;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts both as the adapter listener and as an activity lifecycle observer; it registers itself as
 * the observer only for interstitial and rewarded units, in onAdError.
 */
public class AdEventTracker implements AdAdapterListener, DefaultLifecycleObserver {
    public AppServices navidad;
    /**
     * Flags that make each event post once; cleared by resetFlags, except shownCallback and
     * clickHandled, which it leaves unchanged.
     */
    public boolean clicked;
    public boolean loaded;
    public boolean hbHandled;
    public boolean shown;
    public boolean showFailed;
    public boolean dismissed;
    public boolean completed;
    public boolean shownCallback;
    public boolean clickHandled;
    public AdCallback callback;
    public ads.adapter.AdAdapterListener hbListener;

    /**
     * Selection stored by onAdError and read by onStart/onStop; the other handlers use their own
     * local copy from the adapter.
     */
    public AdSelection adData = null;
    /**
     * Held while hbListener is read or cleared, so cleanup cannot null it between the null check
     * and the forwarded call.
     */
    public Lock lock = new ReentrantLock();

    /**
     * Starts with the flags cleared by the same routine that cleanup uses.
     */
    public AdEventTracker(AppServices navidad) {
        this.navidad = navidad;
        resetFlags();
    }

    /**
     * The tracker keeps no show config.
     */
    @Override
    public void setConfig(AdConfig config) {
    }

    /**
     * Must be set before show-side events arrive: onAdError, onAdRewarded, onAdExpired and
     * onAdImpression set their flag first and then stop when this is null, so a call made before
     * this is set consumes the event.
     */
    @Override
    public void setListener(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Only marks loaded; because onAdapterLoaded and onAdapterData test the same flag, calling
     * this first suppresses their AdLoaded/HbLoaderAdLoaded posts.
     */
    @Override
    public void onAdLoaded(AbstractAdAdapter adapter) {
        NavidadLogs.getLogger();
        if (loaded) {
            NavidadLogs.getLogger();
            return;
        }
        loaded = true;
        lock.lock();
        try {
            NavidadLogs.getLogger();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Despite the name, this posts an AdShown event and then calls callback.onAdShown; shown
     * guards it to one run per reset.
     */
    @Override
    public void onAdError(AbstractAdAdapter adapter, Integer errorCode) {
        final String adapterName = adapter.getAdProviderId();
        // When true, the session time is attached to the event as a string; otherwise that field
        // is null.
        final boolean cleaned = adapter.isMaxAdapter();
        NavidadLogs.getLogger();
        if (shown) {
            NavidadLogs.getLogger();
            return;
        }
        // Set before the callback check, so a call with no callback still blocks every later call.
        shown = true;

        if (callback == null) {
            NavidadLogs.getLogger();
            return;
        }
        // Writes the field, not a local, so the lifecycle pause handlers act on this selection
        // from now on.
        adData = adapter.getRequestContext();

        AdTypes type = adapter.getAdUnit() == null ? null :
                adapter.getAdUnit().getType();

        // Only full-screen types get pause tracking; cleanup removes the observer again through
        // the task executor.
        if (type == AdTypes.INTERSTITIAL || type == AdTypes.REWARDED) {
            navidad.getActivityLifecycle().addObserver(this);
        }

        // With an error code the event carries that code and null creative/campaign ids; without
        // one it reads "creativeId" and "campaignId" from the extras. The duration is resultTime
        // minus startTime, e.g. 5300 - 5000 = 300.
        if (errorCode != null) {
            navidad.getEventBus().post(new AdShown(adData.getAdUnits(),
                    adapterName,
                    adData.getRequestTime(),
                    adData.getSelectionTime(),
                    String.valueOf(adData.getRequestId()),
                    adData.getPosition(),
                    adData.getResultTime() - adData.getStartTime(),
                    cleaned ? String.valueOf(adData.getSessionTime()) : null,
                    null,
                    null,
                    errorCode));
        } else {
            navidad.getEventBus().post(new AdShown(adData.getAdUnits(),
                    adapterName,
                    adData.getRequestTime(),
                    adData.getSelectionTime(),
                    String.valueOf(adData.getRequestId()),
                    adData.getPosition(),
                    adData.getResultTime() - adData.getStartTime(),
                    cleaned ? String.valueOf(adData.getSessionTime()) : null,
                    adData.getExtras() != null ? (String) adData.getExtras().get("creativeId") : null,
                    adData.getExtras() != null ? (String) adData.getExtras().get("campaignId") : null));
        }

        callback.onAdShown(adapter);

    }

    /**
     * Observer removal is handed to the task executor instead of run inline; the listener and
     * flags are then cleared under the lock, and the callback is dropped last, outside it.
     */
    @Override
    public void cleanup() {
        NavidadLogs.getLogger();
        navidad.getTaskExecutorService().execute(this::unregisterObserver);
        lock.lock();
        try {
            hbListener = null;
            resetFlags();
        } finally {
            lock.unlock();
        }
        callback = null;
    }


    /**
     * The first of the three hbHandled handlers to run passes the state on to notifyHbState; later
     * calls only log.
     */
    @Override
    public void onAdShown(AbstractAdAdapter adapter, AdLoadFailure loadErrors) {
        NavidadLogs.getLogger();
        if (hbHandled) {
            NavidadLogs.getLogger();
            return;
        }
        hbHandled = true;
        notifyHbState(adapter, loadErrors, null);
    }

    /**
     * Posts AdLoaded once per reset. The duration is startTime minus loadTime, e.g. 2400 - 2000 =
     * 400.
     */
    @Override
    public void onAdapterLoaded(AdAdapter adapter, AdAdapterCallbackDispatcherParams config) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();

        AdSelection adData = adapter.getRequestContext();
        final boolean cleaned = ((AbstractAdAdapter) adapter).isMaxAdapter();
        if (adData == null) {
            return;
        }

        if (loaded) {
            NavidadLogs.getLogger();
            return;
        }
        // The config's revenue partner wins; when it is null, the "revenuePartner" extra is used
        // instead.
        String partner = config != null ? config.getRevenuePartner() : null;
        // The precision is parsed even when config is null, but its name is sent only for adapters
        // where isMaxAdapter is true.
        AdInfoEventData.PricePrecision pp
                =
                AdInfoEventData.PricePrecision.Companion.getFromString(config != null ? config.getRevenuePrecision() : null);
        loaded = true;
        navidad.getEventBus().post(new AdLoaded(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                adData.getSelectionTime(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition(),
                adData.getStartTime() - adData.getLoadTime(),
                config != null ? config.getKvtT() : null,
                config != null ? config.getScore() : null,
                cleaned ? pp.getO7name() : null,
                partner != null ? partner : (adData.getExtras() != null ? (String) adData.getExtras().get("revenuePartner") : null),
                adData.getExtras() != null ? (String) adData.getExtras().get("creativeId") : null,
                adData.getExtras() != null ? (String) adData.getExtras().get("campaignId") : null,
                config != null ? config.getCreativeType() : null

        ));

    }

    /**
     * Reports a filtered header-bidding load request unless getBidIdOrReject asks to skip it. It
     * uses no flag, so every call can post.
     */
    @Override
    public void onAdapterShowFailed(AdAdapter adapter, AdapterFilter filter) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();

        AdSelection adData = adapter.getRequestContext();
        if (adData == null) {
            return;
        }
        // A "no-connection" reason may re-select the adapter with an enabled session; true means
        // the session was already enabled, and the event is dropped.
        if (getBidIdOrReject(filter.getReason(), adData, adapter)) {
            return;
        }

        navidad.getEventBus().post(new HbLoaderAdLoadRequestFiltered(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                filter.getReason(), String.valueOf(adData.getRequestId()), adData.getPosition(), adData.getSelectionTime()));
    }


    /**
     * Posts AdLoadFailed with the load errors' reason, adapter name and details, but only if no
     * other hbHandled handler ran first.
     */
    @Override
    public void onAdapterReady(AdAdapter adapter, AdLoadFailure loadErrors, AdAdapterCallbackDispatcherParams config) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();

        AdSelection adData = adapter.getRequestContext();
        if (adData == null) {
            return;
        }
        if (hbHandled) {
            NavidadLogs.getLogger();
            return;
        }
        hbHandled = true;

        navidad.getEventBus().post(new AdLoadFailed(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                adData.getSelectionTime(),
                loadErrors.getLoadErrors().getReason(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition(),
                adData.getStartTime() - adData.getLoadTime(),
                config != null ? config.getKvtT() : null,
                loadErrors.getAdapterName(), loadErrors.getDetails(),
                loadErrors.getReason(),
                adData.getExtras() != null ? (String) adData.getExtras().get("revenuePartner") : null,
                adData.getExtras() != null ? (String) adData.getExtras().get("creativeId") : null,
                adData.getExtras() != null ? (String) adData.getExtras().get("campaignId") : null,
                config != null ? config.getCreativeType() : null
        ));

    }

    @Override
    public void setHbListener(ads.adapter.AdAdapterListener hbListener) {
        this.hbListener = hbListener;
    }


    /**
     * Posts AdRequestFiltered unless one of three skip rules applies: the reject helper returns
     * true, a bidding adapter is filtered as "already-in-storage", or the filter type is
     * HB_DATA_FILTER.
     */
    @Override
    public void onAdapterFailed(AdAdapter adapter, AdapterFilter filter) {
        AdSelection adData = adapter.getRequestContext();
        if (adData == null) {
            return;
        }

        if (getBidIdOrReject(filter.getReason(), adData, adapter)) {
            return;
        }

        if (((AbstractAdAdapter) adapter).isBidding() && "already-in-storage".equals(filter.getReason())) {
            NavidadLogs.getLogger();
            return;
        }


        if(filter.getFilterType()== AdapterFilters.HB_DATA_FILTER){
            NavidadLogs.getLogger();
            return;
        }


        navidad.getEventBus().post(new AdRequestFiltered(adData.getAdUnits(),
                adapter.getAdProviderId(),
                adData.getRequestTime(),
                adData.getSelectionTime(),
                filter.getReason(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition()));
    }


    /**
     * Posts AdCompleted once per reset, with endTime minus resultTime as the duration, e.g. 9000 -
     * 5300 = 3700.
     */
    @Override
    public void onAdClicked(AbstractAdAdapter adapter) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();
        if (completed) {
            NavidadLogs.getLogger();
            return;
        }
        completed = true;
        AdSelection adData = adapter.getRequestContext();
        navidad.getEventBus().post(new AdCompleted(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                adData.getSelectionTime(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition(),
                adData.getEndTime() - adData.getResultTime()));
    }

    /**
     * Posts AdRequested with no once-only guard. The has-partner value is true for a non-empty
     * partner, false for an empty one, and null when there is no config or no partner.
     */
    @Override
    public void onAdapterClosed(AdAdapter adapter, AdAdapterCallbackDispatcherParams config) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();

        AdSelection adData = adapter.getRequestContext();
        if (adData == null) {
            return;
        }
        adData.getLoadTime();
        // Both bid ids come from getBidId, the creative id first and then the campaign id; either
        // may be null.
        String bidIdTrue = getBidId(true, adapter);
        String bidIdFalse = getBidId(false, adapter);
        navidad.getEventBus().post(new AdRequested(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                adData.getSelectionTime(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition(),
                config != null && config.getRevenuePartner() != null ? !config.getRevenuePartner().isEmpty() : null,
                config != null ? config.getRevenuePartner() : null,
                config != null ? config.getKvtT() : null,
                bidIdTrue,
                bidIdFalse,
                config != null ? config.getScore() : null,
                config != null ? config.getAdjustedScoreFactor() : null
        ));

    }

    /**
     * Posts HbLoaderAdLoadRequested on every call that has a request context.
     */
    @Override
    public void onAdapterDestroyed(AdAdapter adapter) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();

        AdSelection adData = adapter.getRequestContext();
        if (adData == null) {
            return;
        }
        navidad.getEventBus().post(new HbLoaderAdLoadRequested(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                adData.getSelectionTime(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition()));
    }

    /**
     * Posts AdDismissed once per reset, then reports the reward to the callback. A null reward is
     * passed on as false.
     */
    @Override
    public void onAdRewarded(AbstractAdAdapter adapter, Boolean reward) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();
        if (dismissed) {
            NavidadLogs.getLogger();
            return;
        }
        dismissed = true;
        if (callback == null) {
            NavidadLogs.getLogger();
            return;
        }
        AdSelection adData = adapter.getRequestContext();
        // MREC units skip the event, but the callback below is still invoked.
        if (!adData.getAdUnits().getType().equals(AdTypes.MREC)) {
            // Active time subtracts the pauses recorded between onStop and onStart. For example,
            // end 10000 and result 4000 give 6000, and 1500 ms of pause gives 4500.
            long dismissedDuration = adData.getEndTime() - adData.getResultTime();
            navidad.getEventBus().post(new AdDismissed(adData.getAdUnits(),
                    adapterName,
                    adData.getRequestTime(),
                    adData.getSelectionTime(),
                    String.valueOf(adData.getRequestId()),
                    adData.getPosition(),
                    dismissedDuration - adData.getTotalPauseTime(),
                    dismissedDuration,
                    reward,
                    adapter.createCachedState()));
        }
        callback.onAdRewarded(adapter, reward != null && reward);
    }

    /**
     * Posts AdShownCallback once; shownCallback is never cleared by resetFlags, so after the first
     * post later calls only log, even after cleanup.
     */
    @Override
    public void onAdExpired(AbstractAdAdapter adapter) {
        final String adapterName = adapter.getAdProviderId();
        final boolean cleaned = adapter.isMaxAdapter();
        NavidadLogs.getLogger();
        if (shownCallback) {
            NavidadLogs.getLogger();
            return;
        }
        shownCallback = true;

        if (callback == null) {
            NavidadLogs.getLogger();
            return;
        }
        AdSelection adData = adapter.getRequestContext();
        navidad.getEventBus().post(new AdShownCallback(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                adData.getSelectionTime(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition(),
                adData.getResultTime() - adData.getStartTime(),
                cleaned ? String.valueOf(adData.getSessionTime()) : null));

    }

    /**
     * Posts AdShowFailed once per reset, then hands the show error's reason to
     * callback.onAdHidden.
     */
    @Override
    public void onAdImpression(AbstractAdAdapter adapter, AdShowFailure loadErrors) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();
        if (showFailed) {
            NavidadLogs.getLogger();
            return;
        }
        showFailed = true;
        if (callback == null) {
            NavidadLogs.getLogger();
            return;
        }

        AdSelection adData = adapter.getRequestContext();
        navidad.getEventBus().post(new AdShowFailed(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                loadErrors.getShowErrors().getReason(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition(),
                adData.getSelectionTime(),
                adData.getResultTime() - adData.getStartTime(),
                loadErrors.getAdapterName()));
        callback.onAdHidden(adapter, loadErrors.getShowErrors().getReason());
    }


    //DefaultLifecycleObserver implementation

    @Override
    public void onStart(LifecycleOwner owner) {
        // Ends a pause on the selection stored by onAdError; before that call adData is null and
        // nothing happens.
        if (adData != null) {
            adData.endPause();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        // Starts a pause when the activity stops; the pair of calls feeds the total pause time
        // that onAdRewarded subtracts.
        if (adData != null) {
            adData.startPause();
        }
    }

    /**
     * Third handler sharing hbHandled; it posts HbLoaderAdLoadFailed with the raw load errors
     * object.
     */
    @Override
    public void onAdapterStarted(AdAdapter adapter, AdLoadFailure loadErrors) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();

        AdSelection adData = adapter.getRequestContext();
        if (adData == null) {
            return;
        }

        if (hbHandled) {
            NavidadLogs.getLogger();
            return;
        }
        hbHandled = true;

        navidad.getEventBus().post(new HbLoaderAdLoadFailed(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                adData.getSelectionTime(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition(),
                adData.getStartTime() - adData.getLoadTime(),
                loadErrors));

    }

    /**
     * Shares loaded with onAdLoaded and onAdapterLoaded; only the first of them posts. It passes
     * the map and both bid ids along as HbLoaderAdLoaded.
     */
    @Override
    public void onAdapterData(AdAdapter adapter, Map config) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();

        AdSelection adData = adapter.getRequestContext();
        if (adData == null) {
            return;
        }
        if (loaded) {
            NavidadLogs.getLogger();
            return;
        }
        loaded = true;

        String bidIdTrue = getBidId(true, adapter);
        String bidIdFalse = getBidId(false, adapter);

        navidad.getEventBus().post(new HbLoaderAdLoaded(adData.getAdUnits(),
                adapterName,
                adData.getRequestTime(),
                adData.getSelectionTime(),
                String.valueOf(adData.getRequestId()),
                adData.getPosition(),
                adData.getStartTime() - adData.getLoadTime(),
                config,
                bidIdTrue,
                bidIdFalse
        ));

    }

    /**
     * Forwards the result to the header-bidding listener under the lock; after cleanup the
     * listener is null and nothing is forwarded.
     */
    @Override
    public void onAdDisplayed(AbstractAdAdapter adapter, AdLoadFailure loadErrors) {
        lock.lock();
        try {
            if (hbListener != null) {
                hbListener.onResult(adapter, loadErrors);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Posts AdClicked and calls callback.onAdClicked. A non-bidding adapter reports only its first
     * call. A bidding adapter keeps calling the callback, but posts the event only while neither
     * clicked nor clickHandled is set.
     */
    @Override
    public void onAdHidden(AbstractAdAdapter adapter) {
        final String adapterName = adapter.getAdProviderId();
        NavidadLogs.getLogger();

        // For example, a second call on a non-bidding adapter returns here, and clicked stays
        // true.
        if (clicked && !adapter.isBidding()) {
            NavidadLogs.getLogger();
            return;
        }

        if (callback == null) {
            NavidadLogs.getLogger();
        } else {
            AdSelection adData = adapter.getRequestContext();
            // First call on a bidding adapter: clicked is false and clickHandled is false, so it
            // posts and sets clickHandled. Because resetFlags leaves clickHandled set, no later
            // bidding click posts again.
            if ((!clicked && !adapter.isBidding()) || (!clicked && !clickHandled)) {
                navidad.getEventBus().post(new AdClicked(adData.getAdUnits(),
                        adapterName,
                        adData.getRequestTime(),
                        adData.getSelectionTime(),
                        String.valueOf(adData.getRequestId()),
                        adData.getPosition(),
                        adData.getEndTime() - adData.getResultTime()));
                if (adapter.isBidding()) {
                    clickHandled = true;
                }
            }
            callback.onAdClicked(adapter);
        }
        // Set even when no callback was attached, so that call also counts as the click.
        clicked = true;
    }


    /**
     * Forwards to hbListener.onLoaded under the same lock that cleanup holds while clearing it.
     */
    @Override
    public void onAdCompleted(AbstractAdAdapter adapter) {
        lock.lock();
        try {
            if (hbListener != null) {
                hbListener.onLoaded(adapter);
            } else {
                NavidadLogs.getLogger();
            }
        } finally {
            lock.unlock();
        }
    }



    /**
     * Called by onAdShown after it claims hbHandled; takes the lock only around logging.
     */
    public final void notifyHbState(AbstractAdAdapter adapter, AdLoadFailure loadErrors, AdapterFilter errorEntity) {
        NavidadLogs.getLogger();
        lock.lock();
        try {
            NavidadLogs.getLogger();
        } finally {
            lock.unlock();
        }
    }

    // Returns the creative id (true) or campaign id (false) of the first bid, if any.
    public final String getBidId(Boolean getCreativeId, AdAdapter adapter) {
        // First path: the first bid of the first seat bid in the request context's first RTB
        // context, and only if the requested id is non-null. If the creative id is asked for and
        // is null, control falls through to the winning-context path.
        if (adapter.getRequestContext() != null
                && adapter.getRequestContext().getRtbContexts() != null
                && adapter.getRequestContext().getRtbContexts().size() > 0
                && adapter.getRequestContext().getRtbContexts().get(0) != null
                && (adapter.getRequestContext().getRtbContexts().get(0)).getSeatBid() != null
                && (adapter.getRequestContext().getRtbContexts().get(0)).getSeatBid().getBid().size() > 0
                && (adapter.getRequestContext().getRtbContexts().get(0)).getSeatBid().getBid().get(0) != null
                && (((adapter.getRequestContext().getRtbContexts().get(0)).getSeatBid().getBid().get(0).getCrId() != null && getCreativeId)
                || ((adapter.getRequestContext().getRtbContexts().get(0)).getSeatBid().getBid().get(0).getCId() != null && !getCreativeId))) {

            if (getCreativeId) {
                return adapter.getRequestContext().getRtbContexts().get(0).getSeatBid().getBid().get(0).getCrId();

            }
            return adapter.getRequestContext().getRtbContexts().get(0).getSeatBid().getBid().get(0).getCId();
        } else if (adapter instanceof RtbAdContext) {
            RtbAdContext rtbAdContext = (RtbAdContext) adapter;
            if (rtbAdContext.getWinningContext() != null
                    && rtbAdContext.getWinningContext().getSeatBid() != null
                    && rtbAdContext.getWinningContext().getSeatBid().getBid().size() > 0
                    && rtbAdContext.getWinningContext().getSeatBid().getBid().get(0) != null
                    && (((rtbAdContext.getWinningContext().getSeatBid().getBid().get(0).getCrId() != null && getCreativeId)
                    || ((rtbAdContext.getWinningContext().getSeatBid().getBid().get(0).getCId() != null && !getCreativeId))))) {
                if (getCreativeId) {
                    return rtbAdContext.getWinningContext().getSeatBid().getBid().get(0).getCrId();

                }
                return rtbAdContext.getWinningContext().getSeatBid().getBid().get(0).getCId();
            }

        }
        // Reached when neither path has a bid with the requested id.
        return null;
    }

    // On "no-connection", reloads the adapter with the request enabled unless it already is; true means skip the event.
    public final boolean getBidIdOrReject(String reason, AdSelection adData, AdAdapter adapter) {
        // Only "no-connection" is acted on. The first time, the session is not enabled: the
        // adapter is re-selected with an enabled copy and false is returned. On a later call the
        // session is enabled, and true is returned.
        if ("no-connection".equals(reason)) {
            AdRequest2 adRequest = adData.getSession();
            if (adRequest.isEnabledValue()) {
                NavidadLogs.getLogger();
                return true;
            }
            // The copy keeps every other request setting and only turns enabled on; the new
            // selection is built from adData with that session.
            AdRequest2 enabledAdRequest = new AdRequest2.AdRequestBuilder(adRequest).setEnabled(true)
                    .build();

            adapter.selectForRequest(new AdSelection.Builder(adData).withSession(enabledAdRequest)
                    .build());
        }
        return false;
    }

    /**
     * Run on the task executor from cleanup rather than on the caller's thread.
     */
    public final void unregisterObserver() {
        navidad.getActivityLifecycle().removeObserver(this);
    }

    /**
     * Clears seven flags; shownCallback and clickHandled keep their values, so their events stay
     * blocked across cleanup.
     */
    public void resetFlags() {
        clicked = false;
        loaded = false;
        hbHandled = false;
        shown = false;
        showFailed = false;
        dismissed = false;
        completed = false;
    }
}
