/*
 * Connects a real-time-bidding (RTB) renderer to the fullscreen adapter base for interstitials, in
 * two phases. loadAd picks the bid context whose bidder lists this adapter's network name and
 * scores the adapter by that bid's expected revenue. It then has the auction helper render into
 * the held renderer, which reports load success (finishing selection) or failure (posted with a
 * prefix) through the listener methods here. doShow later rejects an expired bid; otherwise it
 * posts a timeout and has the helper attach this adapter to the renderer, so shown, event,
 * completion and failure callbacks arrive here. onCleanup resets the helper and releases and
 * clears the renderer.
 */
package rtb.renderer;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import app.ads2.RtbAdRenderer;
import app.ads2.AdLoadListener;
import app.ads2.AdShowListener;

import app.logging.NavidadLogs;

import ads.events.AdAdapterListener;
import ads.errors.AdLoadFailure;
import ads.errors.AdShowFailure;

import app.ads.display.AbstractFullscreenAdapter;
import request.AdRequest2;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAuctionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interstitial RTB adapter.
 */

public class InterstitialRtbAdapter extends AbstractFullscreenAdapter implements AdLoadListener,
        AdShowListener {

    /**
     * Read only for the price threshold reported by getParams.
     */
    public final RtbAdapterPayload payload;
    /**
     * Set to null by onCleanup; after that, loadAd fails with OTHER instead of rendering.
     */
    public RtbAdRenderer ad;
    /**
     * Renders in loadAd, attaches this adapter as the listener in doShow, and is reset in
     * onCleanup.
     */
    public final RtbAuctionHelper renderer;

    public InterstitialRtbAdapter(String placementId, String rendererId,
                                  boolean active, int expirationSeconds,
                                  RtbAdapterPayload payload, List adUnits,
                                  AppServices appServices, TaskExecutorService executorService,
                                  AdAdapterListener listener, RtbAdRenderer ad,
                                  RtbAuctionHelper renderer, double firstPrice) {
        // The payload, the renderer and the helper stay in this class; every other argument goes
        // to the base class.
        super(placementId, rendererId, active, expirationSeconds, adUnits,
                appServices, executorService, listener, firstPrice);
        this.payload = payload;
        this.renderer = renderer;
        this.ad = ad;
    }

    @Override
    public Map getTrackingParams() {
        // The last RTB context's tracking params are used only when both it and the selection
        // exist; otherwise the base class decides.
        if (getAdSelection() != null && getAdSelection().getLastRtbContext() != null) {
            return getAdSelection().getLastRtbContext().buildTrackingParams();
        }
        return super.getTrackingParams();
    }

    @Override
    public Map getParams() {
        // A new single-entry map on each call, holding the payload's price threshold under "kvtT".
        Map<String, Object> params = new HashMap<>();
        params.put("kvtT", payload.getPriceThreshold());
        return params;
    }

    @Override
    public void onAdShown() {
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onAdShown()");
        postDestroyed();
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onAdShown() completed");
    }

    @Override
    public void onCleanup() {
        NavidadLogs.getLogger().d(Contract.TAG, "RtbRenderer Interstitial cleanup()");
        // The reset happens even when ad is already null, so repeated cleanup resets the helper
        // each time but releases the renderer only once.
        renderer.reset();
        if (ad != null) {
            ad.release();
        }
        ad = null;
    }

    @Override
    public void onAdEvent(String event, String eventData) {
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onAdEvent");
        // Both arguments are ignored: every event posts the loaded default with true.
        postLoadedDefault(true);
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onAdEvent completed");
    }

    @Override
    public void onAdClosed() {
        // Only used in rewarded ads
    }

    @Override
    public void onAdCompleted() {
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onAdCompleted");
        // The only effect of completion is scheduling the game start.
        scheduleGameStart();
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onAdCompleted completed");
    }

    @Override
    public void onLoadSuccess() {
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onLoadSuccess()");
        finishSelection();
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onLoadSuccess() completed");
    }

    @Override
    public void onLoadFailed(AdAdapterLoadErrors adError, String message) {
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onLoadFail()");
        // The renderer's message is prefixed, for example "no creative" becomes "CreativeLoadFail
        // - no creative".
        postFailure(new AdLoadFailure(adError, "CreativeLoadFail - " + message));
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onLoadFail() completed");
    }

    @Override
    public void onShowFailed(AdAdapterShowErrors adError, String message) {
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onShowFailed()");
        // The message is passed on unchanged, with no prefix, unlike a load failure.
        postError(new AdShowFailure(adError, message));
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter onShowFailed() completed");
    }

    @Override
    public AdRequest2 createRequest() {
        // Unlike the banner adapter, the request carries only the network name, with no ad unit id
        // or age gate state.
        return new AdRequest2.AdRequestBuilder().setAdNetworkName(getAdNetworkName()).build();
    }

    @Override
    public void doShow(Activity activity) {
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter showInterstitial()");
        // Only an expired last context blocks the show; with no selection or no last context, the
        // show goes ahead.
        if (getAdSelection() != null && getAdSelection().getLastRtbContext() != null &&
                getAdSelection().getLastRtbContext().isExpired()) {
            postError(new AdShowFailure(AdAdapterShowErrors.AD_EXPIRED, "RtbRenderer Interstitial ad bid expiration reached"));
            // Returning here skips both the timeout and the listener attachment, so an expired bid
            // yields only the AD_EXPIRED error.
            return;
        }
        postTimeout();
        // Through the helper, this adapter becomes the listener of the renderer that loadAd
        // rendered into.
        renderer.attachListener(ad, this);
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter showInterstitial() completed");
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter renderRtbAd");

        RtbContext reportableRtbContext = null;
        // An empty list also fails this check, which ends the same way as a null list: no match
        // and a NO_FILL failure.
        if (getAdSelection() != null && getAdSelection().getRtbContexts() != null &&
                !getAdSelection().getRtbContexts().isEmpty()) {
            // The loop never stops early, so when several contexts match, the last matching one is
            // kept. For example, contexts A and C both listing this network name leave C chosen.
            // Null contexts, bidders and id lists are skipped.
            for (RtbContext rtbContext : getAdSelection().getRtbContexts()) {
                if (rtbContext != null && rtbContext.getBidder() != null &&
                        rtbContext.getBidder().getRendererIds() != null &&
                        rtbContext.getBidder().getRendererIds().contains(getAdNetworkName())) {
                    reportableRtbContext = rtbContext;
                }
            }
        }

        if (reportableRtbContext != null) {
            // The score changes only for a positive expected revenue; zero or a negative value
            // keeps the previous score.
            if (reportableRtbContext.getExpectedRevenue() > 0) {
                setScore(reportableRtbContext.getExpectedRevenue());
            }
            // A null ad means onCleanup has already run, or none was given; this is reported as
            // OTHER, not NO_FILL.
            if (ad != null) {
                renderer.renderAd(ad, reportableRtbContext, activity, this);
            } else {
                NavidadLogs.getLogger().e(Contract.TAG, "O7InventoryRenderer " + getAdNetworkName()
                        + " already cleaned up for ad " + getAdProviderId());
                postFailure(new AdLoadFailure(AdAdapterLoadErrors.OTHER,
                        "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            // Reached when nothing matched, including a missing selection or context list; this is
            // reported as NO_FILL.
            NavidadLogs.getLogger().e(Contract.TAG, "O7InventoryRenderer " + getAdNetworkName()
                    + " failed to load ad for " + getAdProviderId());
            postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL,
                    "Failed to load ad for RTB renderer."));
        }

        NavidadLogs.getLogger().d(Contract.TAG, "InterstitialRtbAdapter renderRtbAd completed");
    }

}
