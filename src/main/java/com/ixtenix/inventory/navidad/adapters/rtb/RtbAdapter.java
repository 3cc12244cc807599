/*
 * Loads and shows a rewarded fullscreen ad won through real-time bidding. loadAd takes one of two
 * paths: if the ad selection already carries RTB contexts, it renders the last one whose bidder
 * lists this network as a renderer; otherwise it runs an auction on the executor through
 * fetchRewardedAd and then renders the winner on the main thread via renderWinningAd. The winner
 * is kept in winningContext, which doShow, onLoadSuccess and onLoadFailed read, and the last two
 * copy it onto the selection. onCleanup drops the renderer, after which both render paths report
 * OTHER.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import android.app.Activity;
import android.content.Context;

import app.ads2.AdIdentifiers;
import app.ads2.AdLoadListener;
import app.ads2.AdShowListener;
import app.ads2.RtbAdRenderer;
import app.bidding.BidResult;
import app.logging.NavidadLogs;
import app.logging2.Logger2;

import app.ads.display.AbstractFullscreenAdapter;
import ads.errors.AdLoadFailure;
import ads.errors.AdShowFailure;
import ads.model.AdConfig2;
import request.AdRequest2;
import ads.rtb.RtbRequestInfo;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;
import com.ixtenix.inventory.navidad.core.selection.RtbContextMatcher;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;

import ads.events.AdAdapterListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public class RtbAdapter extends AbstractFullscreenAdapter implements RtbAdContext, AdLoadListener, RtbDataConsumerAdapter, AdShowListener {

    /**
     * Runs the auction and forwards render and show requests to the renderer; onCleanup resets it.
     */
    public RtbAuctionHelper auctionHelper;

    /**
     * Null after onCleanup; loadAd and renderWinningAd check it before rendering.
     */
    public RtbAdRenderer renderer;
    /**
     * Result of this adapter's auction. It stays null until fetchRewardedAd runs, and loadAd
     * starts an auction only while it is null.
     */
    public RtbContext winningContext;

    /**
     * Source of the bidders map, the kvtT price threshold and the auction configuration.
     */
    public RtbAdapterPayload payload;
    public AdAdapterFactoryImpls impls;

    public RtbAdapter(
            final String name, final String networkId, final boolean sendAsPrebid, int priceCents, final RtbAdapterPayload payload,
            final List payloadHashing, final AppServices adServices,
            final TaskExecutorService executor, final AdAdapterListener listener,
            final RtbAdRenderer renderer, RtbAuctionHelper auctionHelper,
            final AdAdapterFactoryImpls impls, double priceFloor) {
        super(name, networkId, sendAsPrebid, priceCents, payloadHashing, adServices, executor, listener, priceFloor);
        this.payload = payload;
        this.auctionHelper = auctionHelper;
        this.renderer = renderer;
        this.impls = impls;
    }

    /**
     * Runs on the executor thread. It builds request info from this adapter's provider id and
     * bidding flag plus the selection's providers and items, runs the auction synchronously at
     * fullscreen size and stores the returned context in winningContext.
     */
    private void fetchRewardedAd(final Context context, final AdSelection adSelection) {

        NavidadLogs.getLogger().getClass();

        RtbRequestInfo rtbRequestInfo = new RtbRequestInfo(getAppServices(), getAdProviderId(), isBidding(), adSelection.getRequestAdProviders(), null, adSelection.getAdItems());

        winningContext = auctionHelper.runAuction(
                context, AdTypes.REWARDED, getAdProviderId(),
                payload, AdIdentifiers.forFullscreen(context), getAdNetworkName(), impls, rtbRequestInfo,
                adSelection);

        // Only a positive expected revenue updates the score, so a context left at its default of
        // 0 keeps the earlier score.
        if (winningContext.getExpectedRevenue() > 0) {
            setScore(winningContext.getExpectedRevenue());
        }

        NavidadLogs.getLogger().getClass();

    }

    /**
     * Runs on the main thread after the auction. A context error becomes NO_FILL carrying the
     * error's adapter name, details and reason. Otherwise the context must be non-null and pass
     * RtbContextMatcher.isContextValid for this adapter, and then the renderer loads it with this
     * adapter as the load listener.
     */
    private void renderWinningAd(final Activity activity) {
        if (winningContext.getError() != null) {
            Logger2 logger = NavidadLogs.getLogger();
            getAdNetworkName();
            getAdProviderId();
            logger.getClass();
            postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL, winningContext.getError().getAdapterName(), winningContext.getError().getDetails(), winningContext.getError().getReason()));
        } else {
            RtbContext winningContext = getWinningContext();
            if (winningContext != null && RtbContextMatcher.isContextValid(winningContext, this)) {
                if (renderer != null) {
                    auctionHelper.renderAd(renderer, winningContext, activity, this);
                } else {
                    Logger2 logger = NavidadLogs.getLogger();
                    getAdNetworkName();
                    getAdProviderId();
                    logger.getClass();
                    // The renderer was released by onCleanup, so the load fails with OTHER rather
                    // than NO_FILL.
                    postFailure(new AdLoadFailure(AdAdapterLoadErrors.OTHER, "O7InventoryRendererAdapter already cleaned up"));
                }
            } else {
                Logger2 logger = NavidadLogs.getLogger();
                getAdNetworkName();
                getAdProviderId();
                logger.getClass();
                postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL, "Rtb winning context is null"));
            }
        }
    }

    /**
     * The auction runs on the calling executor thread; only the render step is posted to the main
     * thread, after winningContext has been set.
     */
    private void loadAndRender(final Activity activity) {
        fetchRewardedAd(activity, getAdSelection());
        getTaskExecutorService().executeOnMainThread(() -> renderWinningAd(activity));
    }

    @Override
    public Map getBidders() {
        return payload.getBidders();
    }

    /**
     * A null context goes through onShowFailed with OTHER, and an expired one posts AD_EXPIRED; in
     * either case the renderer is never asked to show.
     */
    @Override
    public void doShow(Activity activity) {
        NavidadLogs.getLogger().getClass();
        if (winningContext == null) {
            onShowFailed(AdAdapterShowErrors.OTHER, "WinningContext null");
            return;
        }
        if (winningContext.isExpired()) {
            postError(new AdShowFailure(
                            AdAdapterShowErrors.AD_EXPIRED,
                            "Rtb Interstitial ad bid expiration reached"
                    )
            );
            return;
        }
        postTimeout();
        // Show-started is posted before the renderer gets the listener, so it precedes any
        // onAdShown or onAdClosed callback.
        auctionHelper.attachListener(renderer, this);
        NavidadLogs.getLogger().getClass();

    }

    @Override
    public void onAdShown() {
        NavidadLogs.getLogger().getClass();
        postDestroyed();
        NavidadLogs.getLogger().getClass();
    }

    public AdConfig2 getTracker() {
        return null;
    }

    /**
     * Resets the helper, then releases and drops the renderer, so later render attempts fail with
     * OTHER instead of reaching it.
     */
    @Override
    public void onCleanup() {
        NavidadLogs.getLogger().getClass();
        auctionHelper.reset();
        if (renderer != null) {
            renderer.release();
        }
        renderer = null;
    }

    /**
     * Every renderer event, whatever its name and params, is reported as postLoadedDefault(true).
     */
    @Override
    public void onAdEvent(String event, String params) {
        NavidadLogs.getLogger().getClass();
        postLoadedDefault(true);
        NavidadLogs.getLogger().getClass();
    }

    @Override
    public void onAdClosed() {
        NavidadLogs.getLogger().getClass();
        postLoaded(false, true);
        NavidadLogs.getLogger().getClass();
    }

    @Override
    public void onAdCompleted() {
        NavidadLogs.getLogger().getClass();
        scheduleGameStart();
        NavidadLogs.getLogger().getClass();
    }

    /**
     * Copies winningContext onto the selection before finishSelection. The value is null here if
     * the ad came from a context already on the selection and this adapter ran no auction.
     */
    @Override
    public void onLoadSuccess() {
        NavidadLogs.getLogger().getClass();
        if (getAdSelection() != null) {
            getAdSelection().setRtbContext(winningContext);
        }
        finishSelection();
        NavidadLogs.getLogger().getClass();
    }

    @Override
    public RtbContext getWinningContext() {
        return winningContext;
    }

    /**
     * The ad unit id comes from this adapter's own ad unit, falling back to the selection's ad
     * units when none is set.
     */
    @Override
    public AdRequest2 createRequest() {
        return new AdRequest2.AdRequestBuilder()
                .setAdNetworkName(getAdNetworkName())
                .setAdUnitId((getAdUnit() != null ?
                        getAdUnit() : getAdSelection().getAdUnits()).getId())
                .build();
    }

    /**
     * The context is copied onto the selection even on failure, and the message gets a prefix; for
     * example, timeout becomes CreativeLoadFail - timeout.
     */
    @Override
    public void onLoadFailed(AdAdapterLoadErrors errors, String message) {
        NavidadLogs.getLogger().getClass();
        if (getAdSelection() != null) {
            getAdSelection().setRtbContext(winningContext);
        }
        postFailure(new AdLoadFailure(errors, "CreativeLoadFail - " + message));
        NavidadLogs.getLogger().getClass();
    }

    /**
     * Contributes no RTB data: it returns an empty map directly, without suspending on the
     * continuation.
     */
    @Override
    public Object collectRtbData(Activity activity, Continuation continuation) {
        return Collections.emptyMap();
    }

    /**
     * Builds a new map on each call holding only the payload's price threshold under the key kvtT.
     */
    @Override
    public Map getParams() {
        Map parameters = new HashMap<>();
        parameters.put("kvtT", payload.getPriceThreshold());
        return parameters;
    }

    @Override
    public void onShowFailed(AdAdapterShowErrors errors, String message) {
        NavidadLogs.getLogger().getClass();
        postError(new AdShowFailure(errors, message));
        NavidadLogs.getLogger().getClass();
    }

    /**
     * Contexts already on the selection take priority over running a new auction. Failures
     * detected here are posted as AdLoadFailure rather than thrown.
     */
    @Override
    public void loadAd(final Activity activity) {
        NavidadLogs.getLogger().getClass();
        if (getAdSelection() != null && getAdSelection().getRtbContexts() != null) {
            RtbContext ctx = null;
            List<RtbContext> allCtx = getAdSelection().getRtbContexts();
            // The last context whose bidder lists this renderer wins
            for (RtbContext context : allCtx) {
                if (context != null && context.getBidder() != null &&
                        context.getBidder().getRendererIds() != null &&
                        context.getBidder().getRendererIds().contains(getAdNetworkName())) {
                    ctx = context;
                }
            }

            // A null renderer and a missing matching context both end in the same OTHER failure.
            if (renderer != null && ctx != null) {
                auctionHelper.renderAd(renderer, ctx, activity, this);
            } else {
                Logger2 logger = NavidadLogs.getLogger();
                getAdNetworkName();
                getAdProviderId();
                logger.getClass();
                postFailure(new AdLoadFailure(AdAdapterLoadErrors.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            // An auction runs only once per adapter and needs an ad selection. A second load after a
            // winning context exists, or a load without a selection, reports NO_FILL.
            if (winningContext == null && getAdSelection() != null) {
                getTaskExecutorService().execute(() -> loadAndRender(activity));
            } else {
                Logger2 logger = NavidadLogs.getLogger();
                getAdNetworkName();
                getAdProviderId();
                logger.getClass();
                postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL, "Failed to load ad for RTB renderer."));
            }
        }
        NavidadLogs.getLogger().getClass();
    }

}
