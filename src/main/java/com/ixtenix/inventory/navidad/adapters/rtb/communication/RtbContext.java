/*
 * Mutable record of one RTB bid: bidder, ids, price and expected revenue, expiry, markup or render
 * URL, OM settings and any load error. The auction produces it, RtbAdapter keeps it as its winning
 * context and reads getError, isExpired and the bidder's renderer ids, and the ad selection stores
 * it. Setters assign references directly with no checks or copies, and the fields are also public.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import ads.errors.AdLoadFailure;

import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.renderer.om.OMSettings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RtbContext {
    public String token;
    public String sessionId;
    public RtbBidderPayload bidder;
    public String adType;
    public String campaignId;

    public String impressionUrl = null;

    public String creativeId;

    public long loadTimestamp;

    public Double price;
    /**
     * A non-null error marks a failed auction; RtbAdapter turns it into a NO_FILL load failure.
     */
    public AdLoadFailure error;
    public Map extensions = null;
    /**
     * Separate from the bidder's renderer ids; RtbAdapter.loadAd and hasRenderer consult the
     * bidder's list, not this one.
     */
    public List rendererIds;
    /**
     * Epoch milliseconds compared with System.currentTimeMillis; 0 means the bid never expires.
     */
    public long expiryTimestamp = 0L;
    public List bids;
    /**
     * Null until addExtras receives a non-null map; each value is a one-element list of String.
     */
    public Map extras = null;
    public String protocol = null;
    public String vastTag = null;
    /**
     * Defaults to 0; RtbAdapter updates its score only from a positive value.
     */
    public double expectedRevenue = 0.f;

    public boolean omidEnabled;
    public String omidPartner;
    public String omidVendor;
    public String renderUrl;
    public String markup = null;

    public String cacheKey;
    public RtbResponseBodyData.SeatBid seatBid;
    public String bidderName;
    /**
     * Created empty with each context. getCustomParams returns this same map, so entries added by
     * callers land here.
     */
    public Map customParams = new HashMap<>();
    public String revenuePartner;
    public String adUnitId;

    /**
     * Static readers of one context's field; buildTrackingParams passes RtbContext.this into them
     * from its anonymous map.
     */
    public static String getCampaignId(RtbContext ctx) { return ctx.campaignId; }
    public static String getCreativeId(RtbContext ctx) { return ctx.creativeId; }
    public static String getRevenuePartner(RtbContext ctx) { return ctx.revenuePartner; }
    /**
     * Returns a new map per call with only the ids that are non-null and non-empty; for example,
     * creativeId c1, an empty campaignId and a null revenuePartner give {creativeId=c1}. The
     * anonymous HashMap subclass keeps a reference to this context.
     */
    public Map buildTrackingParams() {
        return new HashMap<String, String>() {{
            if (creativeId != null && !creativeId.isEmpty()) {
                put("creativeId", getCreativeId(RtbContext.this));
            }
            if (campaignId != null && !campaignId.isEmpty()) {
                put("campaignId", getCampaignId(RtbContext.this));
            }
            if(revenuePartner != null && !revenuePartner.isEmpty()){
                put("revenuePartner", getRevenuePartner(RtbContext.this));
            }
        }};
    }

    public void setOmidVendor(String omidVendor) {
        this.omidVendor = omidVendor;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setBidder(RtbBidderPayload bidder) {
        this.bidder = bidder;
    }

    public void setDisplayHint(String displayHint) {
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setLoadTimestamp(long loadTimestamp) {
        this.loadTimestamp = loadTimestamp;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setError(AdLoadFailure error) {
        this.error = error;
    }

    public void setExtensions(Map extensions) {
        this.extensions = extensions;
    }

    public void setRendererIds(List rendererIds) {
        this.rendererIds = rendererIds;
    }


    public void setExpiryTimestamp(long expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    public void setBids(List bids) {
        this.bids = bids;
    }

    public void setOmidEnabled(boolean omidEnabled) {
        this.omidEnabled = omidEnabled;
    }

    public void setExpectedRevenue(double expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    public void setOmidPartner(String omidPartner) {
        this.omidPartner = omidPartner;
    }

    public void setRenderUrl(String renderUrl) {
        this.renderUrl = renderUrl;
    }

    public void setRevenuePartner(String revenuePartner) {
        this.revenuePartner = revenuePartner;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setSeatBid(RtbResponseBodyData.SeatBid seatBid) {
        this.seatBid = seatBid;
    }

    public void setBidderName(String bidderName) {
        this.bidderName = bidderName;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Each extra value is stored wrapped in a single-element list
    public void addExtras(Map newExtras){
        if(newExtras != null) {
            if(this.extras == null){
                extras = new HashMap<>();
            }
            Iterator it = newExtras.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                // Keys and values are cast to String, so a non-String entry throws
                // ClassCastException.
                extras.put((String) pair.getKey(), Arrays.asList((String) pair.getValue()));
            }

        }
    }

    // True once the bid expiry time is set and has passed
    public boolean isExpired() {
        // For example, an expiry of 1000 at current time 1000 is already expired, while an expiry
        // of 0 or below never is.
        if (expiryTimestamp > 0 && expiryTimestamp <= System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    public String getToken() {
        return token;
    }

    public RtbBidderPayload getBidder() {
        return bidder;
    }

    public String getAdType() {
        return adType;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public Map getExtras() {
        return extras;
    }

    public long getLoadTimestamp() {
        return loadTimestamp;
    }

    public Double getPrice() {
        return price;
    }

    public AdLoadFailure getError() {
        return error;
    }

    public Map getExtensions() {
        return extensions;
    }

    public List getRendererIds() {
        return rendererIds;
    }

    public List getBids() {
        return bids;
    }

    public boolean isOmidEnabled() {
        return omidEnabled;
    }

    public String getOmidVendor() {
        return omidVendor;
    }

    /**
     * Builds fresh OMSettings from the current OMID flag, partner and vendor on each call.
     */
    public OMSettings createOmContext() {
        return new OMSettings(isOmidEnabled(), getOmidPartner(), getOmidVendor());
    }

    public double getExpectedRevenue() {
        return expectedRevenue;
    }

    public String getOmidPartner() {
        return omidPartner;
    }

    public String getRenderUrl() { return renderUrl; }

    public String getMarkup() { return markup; }

    public RtbResponseBodyData.SeatBid getSeatBid() { return seatBid; }

    public String getBidderName() {  return bidderName;  }

    public Map getCustomParams() { return customParams; }

    public String getAdUnitId() {
        return adUnitId;
    }
    /**
     * The same test that RtbAdapter.loadAd runs inline: false when the bidder or its renderer id
     * list is missing.
     */
    public boolean hasRenderer(String identifier) {
        return bidder != null && bidder.getRendererIds() != null && bidder.getRendererIds().contains(identifier);
    }
}
