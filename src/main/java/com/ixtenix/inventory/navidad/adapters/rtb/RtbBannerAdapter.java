/*
 * Banner adapter that obtains its creative through an RTB auction and draws it with a renderer
 * session it owns. When the ad selection already holds RTB contexts, loadAd renders the matching
 * one at once. Otherwise, if no auction has run, loadBanner runs on the work executor, stores the
 * result in winningContext and may replace the score, and handleWinningContext then validates and
 * renders it on the main thread. Session callbacks copy winningContext into the selection and
 * report success or failure, and onCleanup releases the session so later render attempts fail.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ads.rtb.RtbRequestInfo;
import banner.ads.BaseBannerAdapter;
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

public class RtbBannerAdapter extends BaseBannerAdapter implements RtbDataConsumerAdapter, RtbAdContext, AdLoadListener, AdShowListener {

    public RtbAdapterPayload payload;
    public RtbAuctionHelper renderer;
    /**
     * Null until loadBanner stores an auction result. Once set, a later loadAd on the auction path
     * fails with NO_FILL instead of bidding again, and inflateBannerView can draw.
     */
    public RtbContext winningContext;
    public AdAdapterFactoryImpls adapterImpls;
    /**
     * Nulled by onCleanup; each load path then reports an OTHER failure instead of rendering.
     */
    public RtbAdRenderer rendererSession;


    public RtbBannerAdapter(String adProviderName, String sdkId, boolean isIba, int adapterLoadTimeoutSeconds,
                            int bannerReloadSeconds, int bannerDespositionSeconds, RtbAdapterPayload payload,
                            List payloadFilters, AppServices appServices, TaskExecutorService adapterWorkExecutor,
                            AdAdapterListener listener,
                            RtbAdRenderer rtbAdRenderer, RtbAuctionHelper renderer, AdAdapterFactoryImpls impl, double score) {
        super(adProviderName, sdkId, isIba, adapterLoadTimeoutSeconds,
                bannerReloadSeconds, bannerDespositionSeconds, payloadFilters, appServices,
                adapterWorkExecutor, listener, score);
        this.payload = payload;
        this.renderer = renderer;
        this.rendererSession = rtbAdRenderer;
        adapterImpls = impl;
    }


    @Override
    public View inflateBannerView() {
        NavidadLogs.getLogger();
        // With no auction result there is nothing to draw, so the show failure is posted and a
        // null view returned.
        if (winningContext == null) {
            onShowFailed(AdAdapterShowErrors.OTHER, "WinningContext null");
            return null;
        }
        View view = rendererSession.showView(this);
        postTimeout();
        NavidadLogs.getLogger();
        return view;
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
        return Collections.emptyMap();
    }

    @Override
    public AdRequest2 createRequest() {
        // Uses the adapter's own ad unit when it has one and otherwise the selection's, so the
        // selection must be set in that case.
        return new AdRequest2.AdRequestBuilder()
                .setAdNetworkName(getAdNetworkName())
                .setAdUnitId((getAdUnit() != null ? getAdUnit() : getAdSelection().getAdUnits()).getId())
                .build();
    }

    @Override
    public Map getParams() {
        Map adRequestParams = new HashMap();
        adRequestParams.put("kvtT", payload.getPriceThreshold());
        return adRequestParams;
    }

    /**
     * Runs the auction on the calling thread, which is the work executor via loadAndRender, and
     * stores its result before returning. The result is read directly, so runAuction is expected
     * to return a context even when bidding fails.
     */
    public void loadBanner(Context context, AdSelection selection) {
        NavidadLogs.getLogger();
            RtbRequestInfo requestInfo = new RtbRequestInfo(getAppServices(), getAdProviderId(),
                    isBidding(), selection.getRequestAdProviders(), null, selection.getAdItems());
            winningContext = renderer.runAuction(
                    context,
                    AdTypes.BANNER,
                    getAdProviderId(),
                    payload,
                    AdIdentifiers.forBanner(),
                    getAdNetworkName(),
                    adapterImpls,
                    requestInfo, selection);
        // Only a positive expected revenue replaces the score: 0.8 becomes the score, while 0
        // leaves the configured value in place.
        if(winningContext.getExpectedRevenue()>0){
            setScore(winningContext.getExpectedRevenue());
        }
        NavidadLogs.getLogger();
    }

    public AdConfig2 getAdConfig() {
        return null;
    }

    public boolean isAdaptiveBanner() {
        return false;
    }

    /**
     * Resets the auction helper and releases the session before nulling the field, so a second
     * cleanup skips the release.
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
        postDestroyed();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdCompleted() {
        NavidadLogs.getLogger();
        scheduleGameStart();
    }

    /**
     * Any session event, whatever its name or params, posts the default loaded signal with false;
     * the interstitial passes true.
     */
    @Override
    public void onAdEvent(String event, String params) {
        NavidadLogs.getLogger();
        postLoadedDefault(false);
    }

    /**
     * Records winningContext on the selection before finishing it. On the path that renders a
     * context the selection already held, winningContext may still be null, and null is recorded.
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
     * Failure records winningContext too, so the selection keeps the auction result even when the
     * creative fails to load.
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
        postError(new AdShowFailure(errors, error));
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogs.getLogger();
        boolean hasListAvailable = false;
        // An empty but non-null context list still counts as available here, so it finds no match
        // and ends in the OTHER failure instead of starting an auction.
        if (getAdSelection() != null && getAdSelection().getRtbContexts() != null) {
            hasListAvailable = true;
        }

        if (hasListAvailable) {
            // render the last context whose bidder lists this adapter as a renderer
            RtbContext rtbContext = null;
            // Null items, items without a bidder and bidders without renderer ids are skipped;
            // with [A matching, null, B not matching], A is chosen.
            for (Object item : getAdSelection().getRtbContexts()) {
                if (item != null && ((RtbContext) item).getBidder() != null) {
                    if (((RtbContext) item).getBidder().getRendererIds() != null) {
                        if (((RtbContext) item).getBidder().getRendererIds().contains(getAdNetworkName())) {
                            rtbContext = (RtbContext) item;
                        }
                    }
                }
            }
            if (rendererSession != null && rtbContext != null) {
                renderer.renderAd(rendererSession, rtbContext, activity, this);
            } else {
                NavidadLogs.getLogger();
                getAdNetworkName();
                getAdProviderId();
                postFailure(new AdLoadFailure(AdAdapterLoadErrors.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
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
     * Runs on the work executor; every outcome is posted back through executeOnMainThread, so
     * failures and rendering happen on the main thread.
     */
    public final void loadAndRender(Activity activity) {
        AdSelection selection = getAdSelection();
        if (selection == null) {
            getTaskExecutorService().executeOnMainThread(() -> postFailure(new AdLoadFailure(AdAdapterLoadErrors.OTHER, "Ad selection is null")));
            return;
        }
        // loadBanner sets winningContext before handleWinningContext is queued, and that method
        // reads it without a null check.
        loadBanner(activity, selection);
        getTaskExecutorService().executeOnMainThread(() -> handleWinningContext(activity));
    }

    /**
     * An auction error becomes NO_FILL carrying the error's adapter name, details and reason. A
     * context that RtbContextMatcher rejects also becomes NO_FILL. A valid one renders if the
     * session still exists and otherwise fails with OTHER.
     */
    public final void handleWinningContext(Activity activity) {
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
