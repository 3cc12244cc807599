/*
 * Builds an RTB bid request from AdRequestInfo and the adapter payload, then passes the same
 * builder to each chained adapter so it can add its own fields. After the auction,
 * getWinningContext scans the response's seat bids for the first bid that carries prebid targeting
 * from a bidder listed in the payload, and copies that bid's data into an RtbContext. No failure
 * is thrown: a null response, an error in the holder, an empty bid list or no usable bid each
 * return an RtbContext with a load error set. The constructor sets the public fields once, and
 * both methods read them.
 */
package app.adrequest;

import android.content.Context;

import androidx.annotation.NonNull;

import adload.AdLoadError;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbResponseHolder;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.common.GoogleBiddingState;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.networking.UserAgent;

import ads.rtb.render.AdRequestHelper;
import ads.rtb.render.IntPair;

import logging.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * We use the AdRequestInfo to extract all of the 'must have' information for an Rtb request.
 * The Rtb Payload contains the 'everything else' required.
 */
public class RtbBidAdapter implements RtbAdapter {
    /**
     * Sent only as the request's test flag through setTest; nothing else in this class reads it.
     */
    public boolean biddingEnabled;
    /**
     * Source of nearly every request field; getWinningContext also reads the app version name and
     * publisher name from it.
     */
    public AdRequestInfo dataProvider;
    public Context context;
    /**
     * Supplies the bidder map (used for the GDPR and LGPD flags and to accept only known bidders
     * in responses), the OM and data-sharing flags, the requested impression types and the hb
     * validity period.
     */
    public RtbAdapterPayload payload;
    public IntPair adConfig;
    public AdTypes adType;
    public String adUnitId;
    /**
     * Each entry gets populateRequest after this adapter's own fields are set. It is iterated
     * without a null check, so pass an empty list rather than null.
     */
    public List<RtbAdapter> chainedAdapters;
    /**
     * Only HB_LOADER triggers the bidding-state callbacks in getWinningContext; any other value
     * skips them.
     */
    public AdAdapterFactoryImpls factoryImpl;

    public RtbBidAdapter(boolean biddingEnabled,
                         AdRequestInfo dataProvider,
                         Context context,
                         RtbAdapterPayload payload,
                         IntPair adConfig,
                         AdTypes adType,
                         List<RtbAdapter> chainedAdapters,
                         String adUnitId,
                         AdAdapterFactoryImpls factoryImpl) {
        this.biddingEnabled = biddingEnabled;
        this.factoryImpl = factoryImpl;
        this.dataProvider = dataProvider;
        this.context = context;
        this.payload = payload;
        this.adConfig = adConfig;
        this.adType = adType;
        this.adUnitId = adUnitId;
        this.chainedAdapters = chainedAdapters;
    }


    @NonNull
    @Override
    public RtbRequestPayload.Builder populateRequest(RtbRequestPayload.Builder builder, Long auctionTime) {
        // auctionTime is forwarded unchanged into the extension block. The GDPR and LGPD flags are
        // both computed from the same payload bidder map, once for each jurisdiction zone.
        RtbRequestPayload.Builder requestBuilder = builder
                .setTest(biddingEnabled)
                .setMaxExchangeTimeMillis(dataProvider.getTimeoutMillis())
                .setId(dataProvider.getSessionId())
                .setDevice(dataProvider.getScreenSizeClass(context),
                        dataProvider.resolveConsentStatus(),
                        dataProvider.getConsentStatus(),
                        dataProvider.getDisplayWidth(context),
                        dataProvider.getDisplayHeight(context),
                        dataProvider.getDeviceScale(context),
                        dataProvider.getHardware(),
                        dataProvider.getGaid(),
                        dataProvider.getImpressionsPerRequest(),
                        dataProvider.getLanguage2(),
                        dataProvider.getManufacturer(),
                        dataProvider.getModel(),
                        dataProvider.getPlatform(),
                        dataProvider.getOsVersion(),
                        dataProvider.getUserAgent(context),
                        dataProvider.getNetworkType(context),
                        dataProvider.getAdvertisingId(),
                        AdRequestHelper.getDeviceInfo(context))
                .setApp(dataProvider.getPackageName2(context),
                        dataProvider.getPackageSuffix(context),
                        dataProvider.getAppLabel(context),
                        dataProvider.getPublisherName(),
                        dataProvider.getDomain(),
                        dataProvider.getAppVersionName(context))
                .setExtension(dataProvider.getInstalledAppNames(),
                        dataProvider.getUid(),
                        dataProvider.getPackageName2(context),
                        dataProvider.getSdkVersion(),
                        dataProvider.getBidderFlags(JurisdictionZones.GDPR, payload.getBidders()),
                        dataProvider.getBidderFlags(JurisdictionZones.LGPD, payload.getBidders()),
                        dataProvider.getPlatformName(),
                        auctionTime,
                        dataProvider.getSecondaryBidderIds(),
                        dataProvider.getPrimaryBidderIds(),
                        dataProvider.isDataSaleOptedOut(),
                        dataProvider.isPersonalizedAdsDisabled(),
                        dataProvider.getDeviceType());



                // Boolean.TRUE.equals treats a null OM flag as false, and that flag picks which
                // MRAID version lists are requested. In setUser, the consent version and CMP
                // string are sent only when data sharing is explicitly true and are null
                // otherwise, while the TCF string is always sent.
                requestBuilder.addImpression(dataProvider.getSdkMajorVersion(),
                        adConfig,
                        dataProvider.getAdTypeCode(adType),
                        dataProvider.buildAdSlotId(context, adType),
                        dataProvider.getExtendedMraidVersions(Boolean.TRUE.equals(payload.isOmEnabled())),
                        dataProvider.getBannerCount(),
                        dataProvider.getSupportedMimeTypes(),
                        dataProvider.getVastVersions(),
                        dataProvider.getProtocolVersion(),
                        dataProvider.getMraidApiVersions(Boolean.TRUE.equals(payload.isOmEnabled())),
                        dataProvider.getExtras(),
                        dataProvider.bidFloor,
                        dataProvider.isNotRewarded(adType),
                        dataProvider.resolveImpressionTypes(payload.getRequestImpressionTypes(), adType))
                .setRegulations(dataProvider.getJurisdictionZones(),
                        dataProvider.isAgeGatePassed(),
                        dataProvider.getUsPrivacyString(context))
                .setUser(Boolean.TRUE.equals(payload.isDataSharingAllowed()) ? dataProvider.getConsentVersion() : null,
                        Boolean.TRUE.equals(payload.isDataSharingAllowed()) ? dataProvider.getCmpConsentString() : null,
                        dataProvider.getTcfConsentString(context))
                .setSource(Boolean.TRUE.equals(payload.isOmEnabled()),
                        dataProvider.getPublisherName(),
                        dataProvider.getAppVersionName(context));
        // Chained adapters run after the fields above are set. RtbDeviceDataAdapter, for example,
        // reads builder.getImpressions() and adds only the carrier code when that list is empty.
        for (RtbAdapter additional : chainedAdapters) {
            additional.populateRequest(builder, auctionTime);
        }



        // Returns the builder the caller passed in, after every chained adapter has written into
        // it.
        return builder;
    }

    @NonNull
    @Override
    public RtbContext getWinningContext(RtbResponseHolder response) {
        Logger2.getInstance().debug("getWinningContext() - Entry");
        // The callback fires on every call, before any check, so even a null response is reported
        // as a request.
        if (factoryImpl == AdAdapterFactoryImpls.HB_LOADER) {
            GoogleBiddingState.onWinningContextRequested(adType);
        }

        RtbContext rtbContext = new RtbContext();
        // A null holder is treated as an SDK-internal error rather than a no-fill.
        if (response == null) {
            Logger2.getInstance().warn("getWinningContext() - Rtb response is null.");
            rtbContext.setLoadError(new AdLoadError(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, "Rtb response is null."));
            Logger2.getInstance().debug("getWinningContext() - Exit");
            return rtbContext;
        }
        else if (response.getBid() != null) {
            Logger2.getInstance().error("getWinningContext() - {}", response.getBid().getDescription());
            rtbContext.setLoadError(response.getBid());
            Logger2.getInstance().debug("getWinningContext() - Exit");
            return rtbContext;
        }

        // Once past the two checks above, the body and its seat-bid list are used without null
        // checks.
        List<RtbResponseBodyData.SeatBid> seatBids = response.getBody().getSeatBid();
        String auctionId = response.getBody().getId();
        // The auction id is reported before the bids are scanned, so it is sent even when no bid
        // wins.
        if (factoryImpl == AdAdapterFactoryImpls.HB_LOADER) {
            GoogleBiddingState.onAuctionIdReceived(adType, auctionId);
        }
        // The body's bid id is what is stored as the OM partner version of the result.
        String omPartnerVersion = response.getBody().getBidId();
        for (RtbResponseBodyData.SeatBid seatBid : seatBids) {
            List<RtbResponseBodyData.SeatBid.Bid> bids = seatBid.getBid();
            // An empty bid list ends the whole search with NO_FILL, even if a later seat bid holds
            // a usable bid. With seat bids [A with no bids, B with a valid bid], the result is
            // NO_FILL.
            if (bids.size() == 0) {
                Logger2.getInstance().warn("getWinningContext() - Missing bid in RTB response.");
                rtbContext.setLoadError(new AdLoadError(AdAdapterLoadErrors.NO_FILL, "Missing bid in RTB response."));
                Logger2.getInstance().debug("getWinningContext() - Exit");
                return rtbContext;
            }
            // A bid is skipped when its ext, prebid, targeting, "hb_bidder" value or payload
            // bidder entry is missing. The first bid that passes every check wins; prices are not
            // compared.
            for (RtbResponseBodyData.SeatBid.Bid bid : bids) {
                RtbResponseBodyData.SeatBid.Bid.Ext bidExt = bid.getExt();
                if (bidExt == null) {
                    continue;
                }
                RtbResponseBodyData.SeatBid.Bid.Ext.Prebid prebidExt = bidExt.getPrebid();
                if (prebidExt == null) {
                    continue;
                }
                Map<String, Object> targeting = prebidExt.getTargeting();
                if (targeting == null) {
                    continue;
                }
                // The targeting value is cast to String, so a non-string "hb_bidder" would throw
                // ClassCastException.
                String revenuePartner = (String) targeting.get("hb_bidder");
                if (revenuePartner == null) {
                    continue;
                }
                // createAuctionMetadata has already stored revenuePartner from the same key, so
                // the put below writes the same value again.
                Map<String, String> auctionMetaData = createAuctionMetadata(targeting, bid, auctionId);
                auctionMetaData.put("revenuePartner", revenuePartner);
                String serverSideId = null;
                // "hb_cache_id" is optional. When it is absent, null is passed to setLandingUrl.
                if (targeting.containsKey("hb_cache_id")) {
                    serverSideId = (String) targeting.get("hb_cache_id");
                }

                // A bidder missing from the payload's bidder map is ignored even when its
                // targeting is complete.
                RtbBidderPayload bidderPayload = payload.getBidders().get(revenuePartner);
                if (bidderPayload == null) {
                    continue;
                }
                // if we got here we have a valid bid, so we'll save desired parts
                if (bid.getExp() != null) {
                    // Expiration is set only when the bid carries one; otherwise the RtbContext
                    // keeps its own default.
                    rtbContext.setExpirationTime(bid.getExp());
                }
                rtbContext.setBidPrice(bid.getPrice());
                rtbContext.setTrackingParams(auctionMetaData);
                rtbContext.setAdUnitId(adUnitId);
                rtbContext.setOmPartnerVersion(omPartnerVersion);
                rtbContext.setSeatBid(seatBid);
                rtbContext.setReserved(revenuePartner);
                rtbContext.setBidderPayload(bidderPayload);
                // The result is now plus the validity period in milliseconds: with a period of 300
                // seconds, the context gets the current time plus 300000.
                rtbContext.setRequestTime(System.currentTimeMillis() + (payload.getHbValidPeriodSeconds() * 1000));
                rtbContext.setLandingUrl(serverSideId);
                if (prebidExt.getNotificationUrls() != null) {
                    rtbContext.setTrackingUrls(prebidExt.getNotificationUrls());
                }
                // The auction id is the value stored through setMarkup, and the full targeting map
                // is also added as extensions.
                rtbContext.setMarkup(auctionId);
                rtbContext.addExtensions(targeting);
                rtbContext.setOmVerificationId(dataProvider.getAppVersionName(context));
                rtbContext.setOmPartnerName(dataProvider.getPublisherName());
                rtbContext.setCampaignId(bid.getCId());
                rtbContext.setCreativeId(bid.getCrId());
                rtbContext.setRevenuePartner(revenuePartner);
                // The privacy flag is set only when OM is explicitly enabled and the bid's api
                // equals 7. It is never set to false here.
                if (Boolean.TRUE.equals(payload.isOmEnabled()) && bid.getApi() == 7) {
                    rtbContext.setHasPrivacyFlag(true);
                }
                // The bid's adm is what goes into setImpressionUrl, and only when it is non-null.
                String win = bid.getAdm();
                if (win != null) {
                    rtbContext.setImpressionUrl(win);
                }
                List<String> impTrackers = prebidExt.getImpressions();
                if (impTrackers != null) {
                    rtbContext.setRendererIds(impTrackers);
                }
                rtbContext.setBidId(prebidExt.getAuctionData());
                // The device user-agent string is the value stored through setImpressionId.
                rtbContext.setImpressionId(UserAgent.getUserAgent(context));
                Logger2.getInstance().debug("getWinningContext() - Exit");
                return rtbContext;
            }
        }


        // Reached when there are no seat bids at all, or when every seat bid had bids but none
        // passed the checks; both cases give NO_FILL.
        Logger2.getInstance().warn("getWinningContext() - Missing prebid data in RTB response.");
        rtbContext.setLoadError(new AdLoadError(AdAdapterLoadErrors.NO_FILL, "Missing prebid data in RTB response."));
        Logger2.getInstance().debug("getWinningContext() - Exit");
        return rtbContext;
    }

    /**
     * Returns a new mutable HashMap that the caller extends. With null targeting the map stays
     * empty and bid is never read. A null auctionId is stored as "". winningBid is String.valueOf
     * of the price, so a price of 1.25 becomes "1.25".
     */
    public final Map<String, String> createAuctionMetadata(Map<String, Object> targetingMap, RtbResponseBodyData.SeatBid.Bid bid, String auctionId) {
        Map<String, String> auctionMetaData = new HashMap<>();
        if (targetingMap == null) {
            return auctionMetaData;
        }
        auctionMetaData.put("auctionId", auctionId == null ? "" : auctionId);
        auctionMetaData.put("winningBid", String.valueOf(bid.getPrice()));
        if (targetingMap.containsKey("hb_bidder")) {
            auctionMetaData.put("revenuePartner", (String)targetingMap.get("hb_bidder"));
        }
        return auctionMetaData;
    }
}
