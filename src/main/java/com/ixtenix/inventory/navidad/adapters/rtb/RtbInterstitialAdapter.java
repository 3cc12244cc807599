/*
 * Interstitial counterpart of the RTB banner adapter. Loading either renders a matching RTB
 * context that the ad selection already holds or, on first load, runs an auction on the work
 * executor and renders its winner on the main thread. doShow checks the stored winning context for
 * presence and expiry, then attaches this adapter as listener to the render session. Session
 * callbacks map onto base-adapter events and record the winning context on the selection, and
 * onCleanup resets the auction helper and releases the session.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import android.app.Activity;
import android.content.Context;

import ads.rtb.RtbRequestInfo;
import app.bidding.BidResult;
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
import ads.errors.AdLoadFailure;
import ads.errors.AdShowFailure;
import ads.events.AdAdapterListener;
import app.ads.display.AbstractFullscreenAdapter;
import kotlin.coroutines.Continuation;
import app.logging.NavidadLogs;
import ads.model.AdConfig2;
import app.ads2.AdIdentifiers;
import app.ads2.AdLoadListener;
import app.ads2.AdShowListener;
import app.ads2.RtbAdRenderer;
import request.AdRequest2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtbInterstitialAdapter extends AbstractFullscreenAdapter implements RtbDataConsumerAdapter, RtbAdContext, AdLoadListener, AdShowListener {

    public RtbAdapterPayload payload;
    public RtbAuctionHelper renderer;
    /**
     * Set only by loadInterstitial. On the path that renders a context the selection already held
     * it stays null, and a later doShow reports WinningContext null.
     */
    public RtbContext winningContext;
    public AdAdapterFactoryImpls adapterImpls;
    /**
     * Nulled by onCleanup; each load path then reports an OTHER failure instead of rendering.
     */
    public RtbAdRenderer rendererSession;

    /**
     * Takes a single load timeout, because fullscreen construction has no reload or refresh
     * intervals.
     */
    public RtbInterstitialAdapter(String adProviderName, String sdkId, boolean isIba, int adapterLoadTimeoutSeconds,
                                  RtbAdapterPayload payload, List payloadFilters, AppServices appServices,
                                  TaskExecutorService adapterWorkExecutor,
                                  AdAdapterListener listener,
                                  RtbAdRenderer rtbAdRenderer, RtbAuctionHelper renderer, AdAdapterFactoryImpls impl, double score) {
        super(adProviderName, sdkId, isIba, adapterLoadTimeoutSeconds, payloadFilters, appServices,
                adapterWorkExecutor, listener, score);
        this.payload = payload;
        this.renderer = renderer;
        this.rendererSession = rtbAdRenderer;
        adapterImpls = impl;
    }

    @Override
    public void doShow(Activity activity) {
        NavidadLogs.getLogger();
        if (winningContext == null) {
            onShowFailed(AdAdapterShowErrors.OTHER, "WinningContext null");
            return;
        }
        // An expired bid goes straight to postError as AD_EXPIRED, while a missing context goes
        // through onShowFailed with OTHER.
        if (winningContext.isExpired()) {
            postError(new AdShowFailure(AdAdapterShowErrors.AD_EXPIRED, "Rtb Interstitial ad bid expiration reached"));
            return;
        }
        // The show start goes out before the listener is attached to the render session.
        postTimeout();
        // The session receives this adapter as listener only once both checks pass.
        renderer.attachListener(rendererSession, this);
        NavidadLogs.getLogger();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map getBidders() {
        return payload.getBidders();
    }

    @Override
    public RtbContext getWinningContext() {
        return winningContext;
    }

    @Override
    public Object collectRtbData(Activity activity, Continuation continuation) {
        // Always supplies an empty map; the continuation is not used.
        return Collections.emptyMap();
    }

    @Override
    public AdRequest2 createRequest() {
        // Uses the ad selection's ad unit when the adapter has none of its own.
        return new AdRequest2.AdRequestBuilder()
                .setAdNetworkName(getAdNetworkName())
                .setAdUnitId((getAdUnit() != null ? getAdUnit() : getAdSelection().getAdUnits()).getId())
                .build();
    }

    @Override
    public Map getParams() {
        Map adRequestParams = new HashMap();
        // The payload's price threshold is sent under kvtT as the only parameter.
        adRequestParams.put("kvtT", payload.getPriceThreshold());
        return adRequestParams;
    }

    /**
     * Called from loadAndRender on the work executor; unlike the banner, the identifiers are built
     * from the context via forFullscreen.
     */
    public void loadInterstitial(Context context, AdSelection selection) {
        NavidadLogs.getLogger();
            RtbRequestInfo requestInfo = new RtbRequestInfo(getAppServices(), getAdProviderId(),
                    isBidding(), selection.getRequestAdProviders(), null, selection.getAdItems());
            winningContext = renderer.runAuction(context,
                    AdTypes.INTERSTITIAL,
                    getAdProviderId(),
                    payload,
                    AdIdentifiers.forFullscreen(context),
                    getAdNetworkName(),
                    adapterImpls,
                    requestInfo, selection);
        // Only a positive expected revenue replaces the score: 1.2 becomes the score, while 0
        // keeps the configured value.
        if(winningContext.getExpectedRevenue()>0){
            setScore(winningContext.getExpectedRevenue());
        }
        NavidadLogs.getLogger();
    }

    /**
     * No ad config is supplied for RTB interstitials.
     */
    public AdConfig2 getAdConfig() {
        return null;
    }

    /**
     * Release happens before the field is nulled, so a repeated cleanup resets the helper again
     * but skips the release.
     */
    @Override
    public void onCleanup() {
        NavidadLogs.getLogger();
        renderer.reset();
        if (rendererSession != null) {
            rendererSession.release();
        }
        rendererSession = null;
    }

    @Override
    public void onAdShown() {
        NavidadLogs.getLogger();
        postDestroyed();
        NavidadLogs.getLogger();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdCompleted() {
        NavidadLogs.getLogger();
        scheduleGameStart();
        NavidadLogs.getLogger();
    }

    /**
     * Every session event posts the default loaded signal with true, where the banner passes
     * false; the event name and params are not inspected.
     */
    @Override
    public void onAdEvent(String event, String params) {
        NavidadLogs.getLogger();
        postLoadedDefault(true);
        NavidadLogs.getLogger();
    }

    /**
     * Records winningContext on the selection before finishing it, which records null when the
     * load used a context the selection already held.
     */
    @Override
    public void onLoadSuccess() {
        NavidadLogs.getLogger();
        if (getAdSelection() != null) {
            getAdSelection().setRtbContext(winningContext);
        }
        finishSelection();
        NavidadLogs.getLogger();
    }

    /**
     * The selection keeps the auction result even when the creative fails to load.
     */
    @Override
    public void onLoadFailed(AdAdapterLoadErrors errors, String error) {
        NavidadLogs.getLogger();
        if (getAdSelection() != null) {
            getAdSelection().setRtbContext(winningContext);
        }
        postFailure(new AdLoadFailure(errors, "CreativeLoadFail - " + error));
        NavidadLogs.getLogger();
    }

    @Override
    public void onShowFailed(AdAdapterShowErrors errors, String error) {
        NavidadLogs.getLogger();
        postError(new AdShowFailure(errors, error));
        NavidadLogs.getLogger();
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogs.getLogger();
        boolean hasListAvailable = false;
        // Unlike the banner, an empty list counts as unavailable here, so it falls through to the
        // auction path instead of failing.
        if (getAdSelection() != null && getAdSelection().getRtbContexts() != null && !getAdSelection().getRtbContexts().isEmpty()) {
            hasListAvailable = true;
        }
        if (hasListAvailable) {
            // render the last context whose bidder lists this adapter as a renderer
            RtbContext rtbContext = null;
            List<RtbContext> contexts = getAdSelection().getRtbContexts();

            // Skips null items, missing bidders and missing renderer-id lists; with [A matching, B
            // matching], B wins.
            for (Object item : contexts) {
                if (item != null && ((RtbContext) item).getBidder() != null) {
                    if (((RtbContext) item).getBidder().getRendererIds() != null) {
                        if (((RtbContext) item).getBidder().getRendererIds().contains(getAdNetworkName())) {
                            rtbContext = (RtbContext) item;
                        }
                    }
                }
            }
            // With no match or a released session, the same OTHER failure is posted.
            if (rendererSession != null && rtbContext != null) {
                renderer.renderAd(rendererSession, rtbContext, activity, this);
            } else {
                NavidadLogs.getLogger();
                getAdNetworkName();
                getAdProviderId();
                postFailure(new AdLoadFailure(AdAdapterLoadErrors.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            // Only the first load bids: once winningContext is set, another loadAd here reports
            // NO_FILL.
            if (winningContext == null) {
                getTaskExecutorService().execute(() -> loadAndRender(activity));
            } else {
                NavidadLogs.getLogger();
                getAdNetworkName();
                getAdProviderId();
                postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL, "Failed to load ad for RTB renderer."));
            }
        }
        NavidadLogs.getLogger();
    }

    /**
     * Runs on the work executor and posts each outcome back with executeOnMainThread, so failures
     * and rendering happen on the main thread.
     */
    private void loadAndRender(Activity activity) {
        AdSelection selection = getAdSelection();
        if (selection == null) {
            getTaskExecutorService().executeOnMainThread(() ->
                    postFailure(new AdLoadFailure(AdAdapterLoadErrors.OTHER, "Ad selection is null")));
            return;
        }
        // Must set winningContext before handleWinningContext is queued, since that method reads
        // it without a null check.
        loadInterstitial(activity, selection);
        getTaskExecutorService().executeOnMainThread(() -> handleWinningContext(activity));
    }

    /**
     * An auction error becomes NO_FILL with the error's adapter name, details and reason. A
     * context that RtbContextMatcher rejects becomes NO_FILL. A valid context renders while the
     * session exists and otherwise fails with OTHER.
     */
    private void handleWinningContext(Activity activity) {
        if (winningContext.getError() == null) {
            RtbContext rtbContext = getWinningContext();
            if (rtbContext != null && RtbContextMatcher.isContextValid(rtbContext, this)) {
                if (rendererSession != null) {
                    renderer.renderAd(rendererSession, rtbContext, activity, this);
                } else {
                    NavidadLogs.getLogger();
                    getAdNetworkName();
                    getAdProviderId();
                    postFailure(new AdLoadFailure(AdAdapterLoadErrors.OTHER, "O7InventoryRendererAdapter already cleaned up"));
                }
            } else {
                NavidadLogs.getLogger();
                getAdNetworkName();
                getAdProviderId();
                postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL, "Rtb winning context is null"));
            }
        } else {
            NavidadLogs.getLogger();
            getAdNetworkName();
            getAdProviderId();
            postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL, winningContext.getError().getAdapterName(), winningContext.getError().getDetails(), winningContext.getError().getReason()));
        }
    }
}
