/*
 * Drives one RTB exchange as a composite step. addRequestFields fills the shared request builder
 * with device, app, extension, impression, regulation, user and source data from RtbRequestInfo,
 * then lets each nested step add to the same builder. createRtbContext turns the first usable
 * prebid bid in the fetched response into an RtbContext, or returns a context carrying an
 * AdLoadFailure. For the HB_LOADER loader type it also keeps the per-ad-type request id in
 * AdRequestState. All configuration lives in public fields set by the constructor.
 */
package ads.rtb;

import android.content.Context;

import app.ads2.AdIdentifiers;
import app.ads2.Point2;
import ads.errors.AdLoadFailure;
import app.logging.NavidadLogs;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.FetchResult;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestPayload;
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.common.AdRequestState;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.networking.UserAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtbBidAdapter implements RtbStep {
    public RtbRequestInfo dataProvider;

    public Context context;
    public RtbAdapterPayload payload;
    public Point2 adSettings;
    public AdTypes adType;
    public List<RtbStep> steps;

    public String placementId;

    /**
     * This constructor flag is sent as the request's test flag. It is separate from
     * payload.isOmEnabled(), which drives the MRAID API lists, the source, and OMID in the parsed
     * context.
     */
    public boolean omEnabled;
    public AdAdapterFactoryImpls loaderType;

    public RtbBidAdapter(boolean omEnabled,
                         RtbRequestInfo dataProvider,
                         Context context,
                         RtbAdapterPayload payload,
                         Point2 adSettings,
                         AdTypes adType,
                         List<RtbStep> steps,
                         String placementId,
                         AdAdapterFactoryImpls loaderType) {
        this.omEnabled = omEnabled;
        this.dataProvider = dataProvider;
        this.context = context;
        this.payload = payload;
        this.adSettings = adSettings;
        this.adType = adType;
        this.placementId = placementId;
        this.steps = steps;
        this.loaderType = loaderType;
    }

    @Override
    public RtbRequestPayload.Builder addRequestFields(RtbRequestPayload.Builder requestPayloadBuilder,
                                                      Long clientTime) {
        // Base fields are set in one builder chain before any nested step runs.
        // Boolean.TRUE.equals treats a null payload flag as false, so when isDataSharingAllowed()
        // is null the GDPR consent version and gender are sent as null. The TCF string is always
        // sent. The GDPR and LGPD bidder lists are both filtered from the same payload bidder map.
        requestPayloadBuilder.setTest(omEnabled)
                .setMaxExchangeTimeMillis(dataProvider.getTimeoutMillis())
                .setId(dataProvider.getSessionId())
                .setDevice(dataProvider.getScreenSizeCategory(context),
                           dataProvider.resolveConsentFlag(),
                           dataProvider.getConsentFlag(),
                           dataProvider.getDisplayWidth(context),
                           dataProvider.getDisplayHeight(context),
                           dataProvider.getPixelDensity(context),
                           dataProvider.getHardware(),
                           dataProvider.getDeviceIdentifier(),
                           dataProvider.getMinCount(),
                           dataProvider.getLanguage(),
                           dataProvider.getManufacturer(),
                           dataProvider.getModel(),
                           dataProvider.getOsName(),
                           dataProvider.getOsVersion(),
                           dataProvider.getUserAgent(context),
                           dataProvider.getConnectionType(context),
                           dataProvider.getPersistentId(),
                           AdIdentifiers.getPixelRatio(context))
                .setApp(dataProvider.getAppPackageName(context),
                        dataProvider.getAppNameFromPackage(context),
                        dataProvider.getAppLabel(context),
                        dataProvider.getPublisherName(),
                        dataProvider.getPublisherDomain(),
                        dataProvider.getAppVersionName(context))
                .setExtension(dataProvider.getInstalledApps(),
                              dataProvider.getDeviceUid(),
                              dataProvider.getAppPackageName(context),
                              dataProvider.getSdkVersion(),
                              dataProvider.filterBidders(JurisdictionZones.GDPR, payload.getBidders()),
                              dataProvider.filterBidders(JurisdictionZones.LGPD, payload.getBidders()),
                              dataProvider.getPlatform(),
                              clientTime,
                              dataProvider.getPartnerOverrides(),
                              dataProvider.getPartnerOptions(),
                              dataProvider.isPersonalizedAdsAllowed(),
                              dataProvider.isTrackingAllowed(),
                              dataProvider.getDeviceInfoCode(),
                              dataProvider.getSecondaryBidderParams())
                .addImpression(dataProvider.getSchemaVersion(),
                               adSettings,
                               dataProvider.getAdTypeCode(adType),
                               dataProvider.buildAdTypeKey(context, adType),
                               dataProvider.getMraidApiVersionList(Boolean.TRUE.equals(payload.isOmEnabled())),
                               dataProvider.getMaxCount(),
                               dataProvider.getSupportedMimeTypes(),
                               dataProvider.getCreativeApiVersions(),
                               dataProvider.getMraidVersion(),
                               dataProvider.getMraidApiVersions(Boolean.TRUE.equals(payload.isOmEnabled())),
                               dataProvider.getPrimaryBidderParams(),
                               dataProvider.getPriceFloor(),
                               dataProvider.isNonRewardedType(adType),
                               dataProvider.resolveImpressionTypes(payload.getRequestImpressionTypes(), adType)
                )
                .setRegulations(dataProvider.getJurisdictionZones(),
                                dataProvider.isAgeGatePassed(),
                                dataProvider.getUsPrivacyString(context))
                .setUser(Boolean.TRUE.equals(payload.isDataSharingAllowed())
                         ? dataProvider.getGdprConsentVersion()
                         : null,
                         Boolean.TRUE.equals(payload.isDataSharingAllowed())
                         ? dataProvider.getGender()
                         : null,
                         dataProvider.getTcfConsentString(context))
                .setSource(Boolean.TRUE.equals(payload.isOmEnabled()),
                           dataProvider.getPublisherName(),
                           dataProvider.getAppVersionName(context));
        // Nested steps run afterwards, in list order, on the same builder, so a step reading
        // getDevice() or getImpressions() finds them already filled. Their return values are
        // ignored, so a step must change the builder in place, and a later step can overwrite keys
        // set by an earlier one.
        for (RtbStep step : steps) {
            step.addRequestFields(requestPayloadBuilder, clientTime);
        }
        return requestPayloadBuilder;
    }

    @Override
    public RtbContext createRtbContext(FetchResult fetchResult) {
        NavidadLogs.getLogger();
        // For HB_LOADER, the stored request id for this ad type is removed before the result is
        // examined. After a null or failed fetch, none remains. It is stored again only once a
        // response body has been read.
        if (this.loaderType == AdAdapterFactoryImpls.HB_LOADER) {
            AdRequestState.removeRequestId(adType);
        }

        RtbContext rtbContext = new RtbContext();
        // A missing result is reported as SDK_INTERNAL_ERROR, not NO_FILL.
        if (fetchResult == null) {
            NavidadLogs.getLogger();
            rtbContext.setError(new AdLoadFailure(AdAdapterLoadErrors.SDK_INTERNAL_ERROR,
                                                  "Rtb response is null."));
            NavidadLogs.getLogger();
            return rtbContext;
        }
        // A failure carried by the fetch result is passed through unchanged as the context error.
        if (fetchResult.getError() != null) {
            NavidadLogs.getLogger();
            fetchResult.getError().getDetails();
            rtbContext.setError(fetchResult.getError());
            NavidadLogs.getLogger();
            return rtbContext;
        }

        // With no error, the result is expected to hold a response body with a seat-bid list. The
        // auction id is its id, and the session id is its bidId.
        RtbResponseBodyData responseBody = fetchResult.getResponseBody();
        List<RtbResponseBodyData.SeatBid> seatBids = responseBody.getSeatBid();
        String auctionId = responseBody.getId();
        // The auction id is stored before any bid is checked, so it stays recorded even when the
        // parse ends in NO_FILL.
        if (this.loaderType == AdAdapterFactoryImpls.HB_LOADER) {
            AdRequestState.putRequestId(adType, auctionId);
        }
        String s2SSessionId = responseBody.getBidId();
        // Seats are scanned in response order, and the first usable bid ends the search without
        // any price comparison. An empty seat list skips the loop and ends in the missing-prebid
        // NO_FILL below.
        for (RtbResponseBodyData.SeatBid seatBid : seatBids) {
            List<RtbResponseBodyData.SeatBid.Bid> bids = seatBid.getBid();
            // An empty bid list ends the whole parse with NO_FILL, even when later seats hold
            // bids. For seats A (one skipped bid), B (empty) and C (a usable bid), the result is
            // NO_FILL.
            if (bids.size() == 0) {
                String logBody = "Missing bid in RTB response.";
                NavidadLogs.getLogger();
                rtbContext.setError(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL, logBody));
                NavidadLogs.getLogger();
                return rtbContext;
            }
            else {
                // A bid is skipped when it lacks ext, ext.prebid, targeting or an hb_bidder value,
                // or when that bidder has no entry in the payload's bidder map.
                for (RtbResponseBodyData.SeatBid.Bid bid : bids) {
                    RtbResponseBodyData.SeatBid.Bid.Ext ext = bid.getExt();
                    if (ext == null) {
                        continue;
                    }
                    RtbResponseBodyData.SeatBid.Bid.Ext.Prebid prebid = ext.getPrebid();
                    if (prebid == null) {
                        continue;
                    }
                    Map<String, Object> targeting = prebid.getTargeting();
                    if (targeting == null) {
                        continue;
                    }
                    String bidder = (String) targeting.get("hb_bidder");
                    if (bidder == null) {
                        continue;
                    }
                    // The extension map holds auctionId, winningBid and revenuePartner.
                    // revenuePartner is the hb_bidder value, which the context also gets as its
                    // display hint and revenue partner.
                    Map<String, String> baseTargeting = buildBaseTargeting(targeting, bid, auctionId);
                    baseTargeting.put("revenuePartner", bidder);
                    String bidTypeName = null;
                    // hb_cache_id is optional, and when it is absent the context's ad type is set
                    // to null.
                    if (targeting.containsKey("hb_cache_id")) {
                        bidTypeName = (String) targeting.get("hb_cache_id");
                    }
                    RtbBidderPayload bidderPayload = this.payload.getBidders().get(bidder);
                    if (bidderPayload == null) {
                        continue;
                    }
                    // The expiry is set only when the bid carries one, so the context keeps its
                    // own value otherwise.
                    if (bid.getExpiryTimeMillis() != null) {
                        rtbContext.setExpiryTimestamp(bid.getExpiryTimeMillis());
                    }
                    rtbContext.setPrice(bid.getPrice());
                    rtbContext.setExtensions(baseTargeting);
                    rtbContext.setMarkup(placementId);
                    rtbContext.setSessionId(s2SSessionId);
                    rtbContext.setSeatBid(seatBid);
                    rtbContext.setDisplayHint(bidder);
                    rtbContext.setBidder(bidderPayload);
                    // The current wall-clock time plus the payload's HbValidPeriodSeconds
                    // converted to milliseconds. With a period of 300 and a current time of
                    // 1,000,000 ms, it becomes 1,300,000.
                    rtbContext.setLoadTimestamp(System.currentTimeMillis() +
                                                this.payload.getHbValidPeriodSeconds().intValue() * 1000);
                    rtbContext.setAdType(bidTypeName);
                    if (prebid.getNotificationUrls() != null) {
                        rtbContext.setRendererIds(prebid.getNotificationUrls());
                    }
                    rtbContext.setCacheKey(auctionId);
                    rtbContext.addExtras(targeting);
                    rtbContext.setOmidVendor(dataProvider.getAppVersionName(this.context));
                    rtbContext.setOmidPartner(dataProvider.getPublisherName());
                    rtbContext.setCampaignId(bid.getCId());
                    rtbContext.setCreativeId(bid.getCrId());
                    rtbContext.setRevenuePartner(bidder);
                    // OMID is switched on only when the payload enables OM and the bid's api value
                    // equals 7. Otherwise the flag is left as it was.
                    if (Boolean.TRUE.equals(this.payload.isOmEnabled()) && bid.getApi() == 7) {
                        rtbContext.setOmidEnabled(true);
                    }
                    String adm = bid.getAdm();
                    // The bid's adm value is copied only when present.
                    if (adm != null) {
                        rtbContext.setImpressionUrl(adm);
                    }
                    List<String> impressions = prebid.getImpressions();
                    // The prebid impressions list is copied only when present.
                    if (impressions != null) {
                        rtbContext.setBids(impressions);
                    }
                    rtbContext.setToken(prebid.getAuctionData());
                    rtbContext.setAdUnitId(UserAgent.INSTANCE.getUserAgent(context));
                    NavidadLogs.getLogger();
                    return rtbContext;
                }
            }
        }
        // Reached when every seat had bids but none passed the checks above, or when the response
        // had no seats.
        String missingPrebidMessage = "Missing prebid data in RTB response.";
        NavidadLogs.getLogger();
        rtbContext.setError(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL, missingPrebidMessage));
        NavidadLogs.getLogger();
        return rtbContext;
    }
    /**
     * Returns a new mutable map, so callers can add keys. It holds auctionId (null becomes an
     * empty string), winningBid as String.valueOf the price, and, if present, revenuePartner from
     * hb_bidder. A null targeting map gives an empty map. For auction a1, price 0.5 and hb_bidder
     * x, it returns auctionId=a1, winningBid=0.5 and revenuePartner=x.
     */
    public final Map<String, String> buildBaseTargeting(Map<String, Object> targeting,
                                                        RtbResponseBodyData.SeatBid.Bid bid,
                                                        String auctionId) {
        Map<String, String> baseTargetingMap = new HashMap<>();
        if (targeting != null) {
            if (auctionId == null) {
                auctionId = "";
            }
            baseTargetingMap.put("auctionId", auctionId);
            baseTargetingMap.put("winningBid", String.valueOf(bid.getPrice()));
            if (targeting.containsKey("hb_bidder")) {
                baseTargetingMap.put("revenuePartner", (String) targeting.get("hb_bidder"));
            }
        }
        return baseTargetingMap;
    }

    /**
     * Adds creativeId and campaignId to the base map even when they are null. With a null
     * targeting map, the result holds only these two keys.
     */
    public Map<String, String> buildCreativeTargeting(Map<String, Object> targeting,
                                                      RtbResponseBodyData.SeatBid.Bid bid,
                                                      String auctionId,
                                                      String creativeId,
                                                      String campaignId) {
        Map<String, String> creativeTargeting = buildBaseTargeting(targeting, bid, auctionId);
        creativeTargeting.put("creativeId", creativeId);
        creativeTargeting.put("campaignId", campaignId);
        return creativeTargeting;
    }


}
