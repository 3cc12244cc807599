/*
 * Builds a real-time bidding request for one placement, runs it through an adapter from the
 * injected factory, logs whether a winner was found and returns the resulting context. preload
 * does the bidding. renderAd passes a context of the kind preload returns to a creative renderer.
 * showAd then asks that renderer to display the creative. The fields hold no per-request state, so
 * one loader can serve many preloads.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbAdapterFactory;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.selection.RtbBidInfo;
import com.ixtenix.inventory.navidad.logging.LogMarkers;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;

import app.adrequest.AdRequestInfo;
import app.adrequest.RtbAdapter;
import app.adrequest.RtbBidAdapter;
import app.adrequest.RtbDeviceDataAdapter;

import ads.rtb.render.AdLoadCallback;
import ads.rtb.render.AdShowCallback;
import ads.rtb.render.IntPair;
import ads.rtb.render.RtbCreativeRenderer;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RtbAdLoader {

    public RtbAdapterFactory communicator;
    public AppServices host;


    public RtbAdLoader(RtbAdapterFactory communicator, AppServices host) {
        this.communicator = communicator;
        this.host = host;
    }

    /**
     * Holds no resources of its own, so there is nothing to free here.
     */
    public void release() {

    }

    public RtbContext preload(Context context,
                              AdTypes adType,
                              String placement,
                              RtbAdapterPayload payload,
                              IntPair placementDimensions,
                              String bundle,
                              AdAdapterFactoryImpls factoryImpl,
                              AdRequestInfo requestInfo,
                              @Nullable RtbBidInfo bidInfo) {
        // The request must exist first because both the adapter and the winning-context lookup
        // take it.
        RtbAdapter request = buildRequest(context, adType, payload, placementDimensions, bundle, factoryImpl, requestInfo);

        RtbAdapterFactory factory = communicator;

        Logger.get().log(LogMarkers.getFor(adType),
                "Preload started for {} - {} - {}", placement, bundle, adType.getId());

        // A new fetcher is made for every preload from the host services and the caller's context.
        RtbFetcher fetcher = new RtbFetcher(host, context);
        // The session time is boxed to a Long when bid info is given and passed as null otherwise.
        // The request then chooses the winning context from what the adapter returns.
        RtbContext winningContext = request.getWinningContext(
                factory.createAdapter(fetcher, request, payload, bidInfo != null ? Long.valueOf(bidInfo.getSessionTime()) : null)
        );


        // A null load error means a winner was found, so its bidder payload can be read for the
        // network id.
        if (winningContext.getLoadError() == null) {
            Logger.get().log(LogMarkers.getFor(adType),
                    "Preload completed successfully for {} - {} - {}", placement, bundle, adType.getId());
            Logger.get().log(LogMarkers.getFor(adType), " - winner: {}", winningContext.getBidderPayload().getNetworkId());
            if (winningContext.getExtensionsMap() != null) {
                try {
                    // A NullPointerException from building the JSON is logged and swallowed, so
                    // logging never stops the winning context from being returned.
                    Logger.get().info("Targeting params got: {}", new JSONObject(winningContext.getExtensionsMap()).toString());
                } catch (NullPointerException e) {
                    Logger.get().error(e.getMessage(), e);
                }
            }
        } else {
            // The context is returned on failure too, so callers must check getLoadError
            // themselves.
            Logger.get().log(LogMarkers.getFor(adType),
                    "Preload failed for {} - {} - {} - error: {} - {}",
                    placement, bundle, adType.getId(), winningContext.getLoadError().getErrorType().getReason(), winningContext.getLoadError().getMessage()
            );
        }

        return winningContext;
    }

    public void renderAd(RtbCreativeRenderer renderer, RtbContext context,
                         Activity activity, AdLoadCallback callback) {
        // The creative is loaded into the given activity, and the result is reported through the
        // callback.
        renderer.loadCreative(context, activity, callback);
    }

    public void showAd(RtbCreativeRenderer renderer, AdShowCallback callback) {
        // Display is handed to the same renderer that loaded the creative.
        renderer.renderCreative(callback);
    }

    public final RtbAdapter buildRequest(Context activity, AdTypes adType,
                                         RtbAdapterPayload payload,
                                         IntPair dimension,
                                         String bundle,
                                         AdAdapterFactoryImpls factoryImpl, AdRequestInfo info) {

        List<RtbAdapter> extraRequests = new ArrayList<>();

        // Server-to-server bidding also sends device data
        if (factoryImpl == AdAdapterFactoryImpls.S2S) {
            // The device-data adapter is added only for S2S and gets the payload's bidders.
            extraRequests.add(new RtbDeviceDataAdapter(info, activity, payload.getBidders()));
        }

        // isTestMode may yield null. Boolean.TRUE.equals turns null into false, as it does false,
        // and only TRUE turns test mode on.
        return new RtbBidAdapter(Boolean.TRUE.equals(payload.isTestMode()), info, activity, payload, dimension, adType, extraRequests, bundle, factoryImpl);
    }
}
