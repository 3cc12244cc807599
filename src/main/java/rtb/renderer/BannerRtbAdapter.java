/*
 * Connects a real-time-bidding (RTB) renderer to the banner adapter base. loadAd looks for the bid
 * context whose bidder lists this adapter's network name and scores the adapter by that bid's
 * expected revenue. It then has the auction helper render the bid into the held renderer. The
 * renderer reports back through the load and show listener methods here: a load success finishes
 * selection, a load failure or a missing bid is posted as a failure, and a show failure is posted
 * as an error. inflateBannerView takes the view from the renderer and then posts a timeout.
 * onCleanup releases the renderer and clears it, so a later loadAd reports the adapter as already
 * cleaned up.
 */
package rtb.renderer;

import android.app.Activity;
import android.view.View;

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

import banner.ads.BaseBannerAdapter;
import request.AdRequest2;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAuctionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banner RTB adapter.
 */

public class BannerRtbAdapter extends BaseBannerAdapter implements AdLoadListener,
        AdShowListener {


    /**
     * Not final because onCleanup releases it and sets it to null, which loadAd then treats as an
     * adapter already cleaned up.
     */
    public RtbAdRenderer ad;
    /**
     * Read only for the price threshold that getParams reports.
     */
    public final RtbAdapterPayload payload;
    /**
     * Renders the chosen bid into ad in loadAd and is reset in onCleanup.
     */
    public final RtbAuctionHelper renderer;

    public BannerRtbAdapter(String placementId, String rendererId,
                            boolean active, int bannerRefreshMin, int bannerRefreshMax,
                            int streakResetSeconds, RtbAdapterPayload payload, List adUnits,
                            AppServices appServices, TaskExecutorService executorService,
                            AdAdapterListener listener, RtbAdRenderer ad,
                            RtbAuctionHelper renderer, double firstPrice) {
        // Everything except the payload, the renderer and the helper goes to the base class; those
        // three are kept in this class.
        super(placementId, rendererId, active, bannerRefreshMin, bannerRefreshMax, streakResetSeconds,
                adUnits, appServices, executorService, listener, firstPrice);
        this.payload = payload;
        this.renderer = renderer;
        this.ad = ad;
    }

    @Override
    public AdRequest2 createRequest() {
        // Uses the adapter's own ad unit id when one is set, otherwise the id taken from the
        // selection's ad units.
        return new AdRequest2.AdRequestBuilder()
                .setAdNetworkName(getAdNetworkName())
                .setAdUnitId((getAdUnit() != null ? getAdUnit() : getAdSelection().getAdUnits()).getId())
                .setAgeGateState(getAgeGateState()).build();
    }

    @Override
    public Map getTrackingParams() {
        // The bid's own tracking params are used only when both the selection and its last RTB
        // context exist; otherwise the base class's params are returned.
        if (getAdSelection() != null && getAdSelection().getLastRtbContext() != null) {
            return getAdSelection().getLastRtbContext().buildTrackingParams();
        }
        return super.getTrackingParams();
    }

    @Override
    public Map getParams() {
        // A new map is built on each call with the price threshold as its only entry, under
        // "kvtT".
        Map<String, Object> params = new HashMap<>();
        params.put("kvtT", payload.getPriceThreshold());
        return params;
    }

    @Override
    public View inflateBannerView() {
        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter inflateBannerView");
        // The adapter is passed as the listener, so the renderer's shown, event, completion and
        // show-failure callbacks come back into this class.
        View bannerView = ad.showView(this);

        // The timeout is posted only after the view has been obtained from the renderer.
        postTimeout();
        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter inflateBannerView completed");
        return bannerView;
    }

    @Override
    public void onAdShown() {
        postDestroyed();
    }

    @Override
    public void onCleanup() {
        NavidadLogs.getLogger().d(Contract.TAG, "RtbRenderer Banner cleanup()");
        // The helper is reset even when ad is already null, so a second cleanup resets the helper
        // again but skips release.
        renderer.reset();
        if (ad != null) {
            ad.release();
        }
        // From here on, loadAd fails with OTHER and the "already cleaned up" message instead of
        // rendering.
        ad = null;
    }

    @Override
    public void onLoadSuccess() {
        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter onLoadSuccess()");
        finishSelection();
        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter onLoadSuccess() completed");
    }

    @Override
    public void onLoadFailed(AdAdapterLoadErrors adError, String message) {
        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter onLoadFail()");
        // The renderer's message gets a prefix: for example, "timeout" becomes "CreativeLoadFail -
        // timeout".
        postFailure(new AdLoadFailure(adError, "CreativeLoadFail - " + message));
        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter onLoadFail() completed");
    }

    @Override
    public void onShowFailed(AdAdapterShowErrors adError, String message) {
        // Show failures go to postError with the message unchanged, while load failures go to
        // postFailure with a prefix.
        postError(new AdShowFailure(adError, message));
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter onShow");

        RtbContext reportableRtbContext = null;
        // Every context is scanned without stopping early, so when several bidders list this
        // network name the last one wins. For example, with contexts A, B and C where A and C
        // match, C is chosen. Null contexts, bidders and renderer id lists are skipped.
        if (getAdSelection() != null && getAdSelection().getRtbContexts() != null) {
            for (RtbContext rtbContext : getAdSelection().getRtbContexts()) {
                if (rtbContext != null && rtbContext.getBidder() != null &&
                        rtbContext.getBidder().getRendererIds() != null &&
                        rtbContext.getBidder().getRendererIds().contains(getAdNetworkName())) {
                    reportableRtbContext = rtbContext;
                }
            }
        }

        if (reportableRtbContext != null) {
            // Only a positive expected revenue replaces the score; zero or a negative value leaves
            // the score as it was.
            if (reportableRtbContext.getExpectedRevenue() > 0) {
                setScore(reportableRtbContext.getExpectedRevenue());
            }
            // ad is null after onCleanup, or when none was passed in; that case is reported as
            // OTHER rather than NO_FILL.
            if (ad != null) {
                renderer.renderAd(ad, reportableRtbContext, activity, this);
            } else {
                NavidadLogs.getLogger().e(Contract.TAG, "O7InventoryRenderer " + getAdNetworkName()
                        + " already cleaned up for ad " + getAdProviderId());
                postFailure(new AdLoadFailure(AdAdapterLoadErrors.OTHER,
                        "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            // No matching bid is reported as NO_FILL, and so is a missing selection or a missing
            // list of contexts.
            NavidadLogs.getLogger().e(Contract.TAG, "O7InventoryRenderer " + getAdNetworkName()
                    + " failed to load ad for " + getAdProviderId());
            postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL,
                    "Failed to load ad for RTB renderer."));
        }

        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter onShow completed");
    }

    /**
     * Reports no cached ad in every case.
     */
    public boolean isCached() {
        return false;
    }

    @Override
    public void onAdEvent(String event, String eventData) {
        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter onAdEvent");
        // The event name and data are ignored: any event posts the loaded default with false,
        // where the fullscreen adapters pass true.
        postLoadedDefault(false);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdCompleted() {
        NavidadLogs.getLogger().d(Contract.TAG, "BannerRtbAdapter onAdCompleted");
        // Completion only schedules the game start; no field of this adapter changes.
        scheduleGameStart();
    }

}
