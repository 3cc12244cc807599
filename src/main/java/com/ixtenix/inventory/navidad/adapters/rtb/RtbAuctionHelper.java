/*
 * Runs a single RTB auction and relays render and show calls to an RtbAdRenderer. runAuction
 * builds an RtbBidAdapter step through buildAuctionRequest, lets the adapter creator turn a new
 * RtbFetcher and the step into a fetch result, wraps that result in an RtbContext and logs the
 * outcome. An auction error is carried on the returned context rather than thrown, and the helper
 * keeps no per-auction state between calls.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import android.app.Activity;
import android.content.Context;

import ads.rtb.DeviceDateExtension;
import ads.rtb.RtbBidAdapter;
import ads.rtb.RtbRequestInfo;
import ads.rtb.RtbStep;

import app.ads2.AdLoadListener;
import app.ads2.AdShowListener;
import app.ads2.Point2;
import app.ads2.RtbAdRenderer;
import app.logging.NavidadLogs;
import app.logging2.Logger2;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbAdapterCreator;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.selection.AdSelection;
import com.ixtenix.inventory.navidad.logging.LogMarkers;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RtbAuctionHelper {

    public AppServices adServices;
    public RtbAdapterCreator adapterCreator;

    public RtbAuctionHelper(RtbAdapterCreator adapterCreator, AppServices adServices) {
        this.adapterCreator = adapterCreator;
        this.adServices = adServices;
    }

    public void reset() {

    }

    // Builds the RTB step (pipeline builder).
    public final RtbStep buildAuctionRequest(
            final Context context,
            final AdTypes adType,
            final RtbAdapterPayload payload,
            final Point2 size,
            final String adUnitId,
            AdAdapterFactoryImpls impls,
            RtbRequestInfo rtbRequestInfo) {

        // The list stays empty for every impls value other than S2S.
        List extensions = new ArrayList<>();

        // Server-to-server requests carry the device date extension
        if (impls == AdAdapterFactoryImpls.S2S) {
            extensions.add(new DeviceDateExtension(rtbRequestInfo, context, (Map) payload.getBidders()));

        }
        // Test mode is on only when the payload flag is exactly TRUE; a null flag counts as off.
        return new RtbBidAdapter(
                Boolean.TRUE.equals(payload.isTestMode()),
                rtbRequestInfo,
                context,
                payload,
                size,
                adType,
                extensions,
                adUnitId,
                impls
        );
    }

    /**
     * Only delegates to the renderer's loadBid; the given listener receives the outcome of the
     * creative load.
     */
    public void renderAd(RtbAdRenderer renderer, RtbContext context, Activity activity, AdLoadListener messageListener) {
        renderer.loadBid(context, activity, messageListener);
    }

    /**
     * Works synchronously and returns the finished context, and RtbAdapter calls it on its
     * executor thread. The ad type parameter is passed on to the step and also picks the log
     * markers.
     */
    public RtbContext runAuction(Context context, AdTypes rewarded,
                                 String lineItemId, RtbAdapterPayload payload,
                                 Point2 pointAdSize, String adUnitId, AdAdapterFactoryImpls impls, RtbRequestInfo rtbRequestInfo, AdSelection adSelection) {
        // Run the pipeline
        RtbStep step = buildAuctionRequest(context, rewarded, payload, pointAdSize, adUnitId, impls, rtbRequestInfo);
        // Values below are only evaluated for logging
        Logger2 logger = NavidadLogs.getLogger();
        LogMarkers.getFor(rewarded);
        rewarded.getId();
        logger.getClass();
        RtbFetcher fetcher = new RtbFetcher(adServices, context);
        // Without a selection, the creator gets a null selection id instead of the request id.
        RtbContext rtbContext = step.createRtbContext(
                adapterCreator.createAdapter(
                        fetcher, step, payload,
                        adSelection != null ? adSelection.getRequestId() : null
                )
        );

        // Success: no error on the context
        if (rtbContext.getError() == null) {
            logger = NavidadLogs.getLogger();
            LogMarkers.getFor(rewarded);
            rewarded.getId();
            logger.getClass();

            logger = NavidadLogs.getLogger();
            LogMarkers.getFor(rewarded);
            // On success the bidder is read without a null check, so a context with no error is
            // expected to carry a bidder.
            rtbContext.getBidder().getNetworkId();
            logger.getClass();

            if (rtbContext.getExtras() != null) {
                // A NullPointerException while converting the extras to JSON is only logged, so
                // the context is still returned.
                try {
                    logger = NavidadLogs.getLogger();
                    JSONObject jsonObject = new JSONObject(rtbContext.getExtras());
                    jsonObject.toString();
                    logger.getClass();
                } catch (NullPointerException e) {
                    logger = NavidadLogs.getLogger();
                    e.getMessage();
                    logger.getClass();

                }

            }
        } else {
            // The failed context is returned as well; callers check getError to tell the two cases
            // apart.
            logger = NavidadLogs.getLogger();
            LogMarkers.getFor(rewarded);
            rewarded.getId();
            rtbContext.getError().getReason();
            rtbContext.getError().getAdapterName();
            logger.getClass();
        }

        return rtbContext;
    }

    /**
     * Starts the show by handing the listener to the renderer's showAd.
     */
    public void attachListener(RtbAdRenderer renderer, AdShowListener adShowListener) {
        renderer.showAd(adShowListener);
    }
}
