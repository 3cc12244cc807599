/*
 * Holds the state of one ad selection attempt: its id, session, position, ad units, RTB contexts,
 * prices and a set of timestamps. Instances are made only through the nested Builder, either from
 * scratch or by copying the identity fields of an earlier selection. The timestamp getters are
 * lazy: each records the clock's current millisecond value on its first call and returns that
 * value afterwards, so the order in which callers hit them defines the recorded times. Pause time
 * is summed separately through startPause and endPause.
 */
package com.ixtenix.inventory.navidad.core.selection;

import androidx.annotation.NonNull;

import ad.request.CreativeApi;

import adconfig.AdRequest2;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdSelection {

    /**
     * Fixed at construction, and generated from the clock when the builder passes a negative
     * value.
     */
    private final long requestId;

    private final AdRequest2 session;

    private final String placement;

    private final int position;

    private final AdUnits adUnits;

    private final List<RtbContext> rtbContexts;

    /**
     * Has three states: null when the RTB feature is off, otherwise whether an RTB context list
     * was supplied.
     */
    private final Boolean rtbFlag;

    private final boolean bidEnabled;

    /**
     * This and the timestamps below stay 0 until their getter first runs, which then stamps them
     * from clock.
     */
    private long startTime;

    private long requestTime;

    private long selectionTime;

    private long fetchTime;

    private long loadTime;

    private long resultTime;

    private long endTime;

    /**
     * Sum in milliseconds of finished pauses; a pause still open is not counted.
     */
    private long totalPauseTime = 0;

    private long lastActiveTime;

    /**
     * Non-null only between startPause and the matching endPause.
     */
    private Long pauseStart;

    private String requestTag;

    private String source;

    private Double bidPrice;

    private Double floorPrice;

    private Double fallbackPrice;

    private Double revenue;

    private Map<String, Object> rtbData;

    private List<CreativeApi> adItems = new ArrayList<>();

    /**
     * Source for every timestamp here except lastActiveTime; it falls back to SystemTimeSource.
     */
    private TimeSource clock;

    private Map<String, Object> extras;

    private List requestAdProviders;

    private List rtbImpressionExtension;

    /**
     * Needs a non-null session, because placement is read from its label at once. The Builder
     * never assigns its clock field, so builds through it always use SystemTimeSource.
     */
    private AdSelection(long requestId, AdRequest2 session, int position, AdUnits adUnits, boolean isFeatureRtb, List<RtbContext> rtbContext, boolean bidEnabled, String requestTag, Double floorPrice, Double bidPrice, Double fallbackPrice, Double revenue, TimeSource clock) {
        if (clock != null) {
            this.clock = clock;
        } else {
            this.clock = new SystemTimeSource();
        }

        // A negative id means that none was given
        if (requestId < 0) {
            this.requestId = this.clock.currentTimeSlice();
        } else {
            this.requestId = requestId;
        }

        this.session = session;
        this.placement = session.getLabel();
        this.position = position;
        this.adUnits = adUnits;
        this.rtbContexts = rtbContext;
        this.bidEnabled = bidEnabled;
        if (isFeatureRtb) {
            // Only null versus non-null matters here, so an empty context list still gives true.
            this.rtbFlag = rtbContext != null ? true : false;
        } else {
            this.rtbFlag = null;
        }
        this.requestTag = requestTag;
        this.bidPrice = bidPrice;
        this.floorPrice = floorPrice;
        this.fallbackPrice = fallbackPrice;
        this.revenue = revenue;
    }

    public Double getBidPrice() {
        return bidPrice;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public String getSource() {
        return source;
    }

    public Double getFloorPrice() {
        // Zero and null both mean no floor, so callers never see 0.0.
        if (floorPrice == null || floorPrice == 0d) {
            return null;
        }

        return floorPrice;
    }

    public void markActive() {
        // Reads System.currentTimeMillis directly rather than clock, so a custom TimeSource does
        // not affect this value.
        this.lastActiveTime = System.currentTimeMillis();
    }

    public void startPause() {
        // Calling this again before endPause restarts the pause and drops the earlier start.
        this.pauseStart = clock.currentTimeMillis();
    }

    public void endPause() {
        // With no open pause this has no effect, so unmatched calls change nothing.
        if (pauseStart != null) {
            // For example, a start at 10000 ms and an end at 13500 ms add 3500 to the total, while
            // the log shows 3 seconds because of integer division.
            long pauseTime = clock.currentTimeMillis() - pauseStart;
            this.totalPauseTime += pauseTime;
            logging.Logger2.get().trace("Ad pause finished, was in pause/background for: " + pauseTime / 1000 + " seconds. Pause sum: " + totalPauseTime / 1000 + " seconds");
            this.pauseStart = null;
        }
    }

    public void setRtbData(Map<String, Object> rtbData) {
        this.rtbData = rtbData;
    }

    public void setRtbContext(RtbContext context) {
        // Replaces any earlier RTB data with the map built from this single context.
        this.setRtbData(RtbContextMapsKt.contextToMap(context));
    }

    public void setAdItems(List<CreativeApi> adItems) {
        this.adItems = adItems;
    }

    public void setExtras(Map<String, Object> data) {
        this.extras = data;
    }

    public void setRequestAdProviders(List adProviders) {
        this.requestAdProviders = adProviders;
    }

    public List getRequestAdProviders() {
        return requestAdProviders;
    }

    public void setRtbImpressionExtension(List rtbImpressionExtension) {
        this.rtbImpressionExtension = rtbImpressionExtension;
    }

    public List getRtbImpressionExtension() {
        return rtbImpressionExtension;
    }

    public boolean isBidEnabled() {
        return bidEnabled;
    }

    public long getStartTime() {
        // For example, a first call at 5000 ms stores 5000, and a later call at 9000 ms still
        // returns 5000.
        if (startTime == 0) {
            this.startTime = clock.currentTimeMillis();
        }
        return startTime;
    }

    public long getResultTime() {
        if (resultTime == 0) {
            this.resultTime = clock.currentTimeMillis();
        }
        return resultTime;
    }

    public long getFetchTime() {
        if (fetchTime == 0) {
            this.fetchTime = clock.currentTimeMillis();
        }
        return fetchTime;
    }

    public long getTotalPauseTime() {
        return totalPauseTime;
    }

    public long getRequestTime() {
        if (this.requestTime == 0) {
            this.requestTime = clock.currentTimeMillis();
        }

        return requestTime;
    }

    public long getSelectionTime() {
        if (this.selectionTime == 0) {
            this.selectionTime = clock.currentTimeMillis();
        }

        return selectionTime;
    }

    public long getEndTime() {
        // Whichever call comes first fixes the end time, and later calls never move it.
        if (this.endTime == 0) {
            this.endTime = clock.currentTimeMillis();
        }

        return endTime;
    }

    public String getPlacement() {
        return placement;
    }

    public long getLoadTime() {
        if (this.loadTime == 0) {
            this.loadTime = clock.currentTimeMillis();
        }

        return loadTime;
    }

    public AdUnits getAdUnits() {
        return adUnits;
    }

    public Double getRevenue() {
        return revenue;
    }

    public Map<String, Object> getRtbData() {
        return rtbData;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getPosition() {
        return position;
    }

    public RtbContext getLastRtbContext() {
        RtbContext context = null;
        // Gives the most recently added context, such as the third of three added through
        // Builder.addRtbContext, or null for a null or empty list.
        if (rtbContexts != null && !rtbContexts.isEmpty()) {
            context = rtbContexts.get(rtbContexts.size() - 1);
        }

        return context;
    }

    public List<RtbContext> getRtbContexts() {
        return rtbContexts;
    }

    @NonNull
    public List<CreativeApi> getAdItems() {
        return adItems;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public AdRequest2 getSession() {
        return session;
    }

    public long getSessionTime() {
        // Read from the session on every call instead of being cached like the other times.
        return session.getSelectionValue().getTimestamp();
    }

    public static class Builder {
        /**
         * -1 makes the AdSelection constructor generate an id from the clock.
         */
        private long requestId = -1;

        private AdRequest2 session;

        private int position;

        private AdUnits adUnits;

        private List<RtbContext> rtbContexts;

        private boolean rtbFlag;

        private boolean bidEnabled;

        private String requestTag;

        private Double bidPrice;

        private Double floorPrice;

        private Double fallbackPrice;

        private Double revenue;

        private TimeSource clock;

        public Builder(AdRequest2 session, int position, AdUnits adUnits) {
            this.session = session;
            this.position = position;
            this.adUnits = adUnits;
            this.rtbFlag = false;
            this.rtbContexts = null;
        }

        /**
         * Carries over only the id, session, position, units, contexts and fallback price. The
         * tag, other prices, revenue and both flags start at their defaults, so rtbFlag false
         * gives the new selection a null RTB flag. The context list is the original's own list, so
         * addRtbContext on this builder adds to that same list.
         */
        public Builder(AdSelection request) {
            this.requestId = readRequestId(request);
            this.session = readSession(request);
            this.position = readPosition(request);
            this.adUnits = readAdUnits(request);
            this.rtbContexts = readRtbContexts(request);
            this.fallbackPrice = readFallbackPrice(request);
        }

        public Builder withRequestTag(String requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public Builder withBidPrice(Double bidPrice) {
            this.bidPrice = bidPrice;
            return this;
        }

        public Builder addRtbContext(RtbContext context) {
            // Null contexts are skipped, so they never create the list on their own.
            if (context == null) {
                return this;
            }

            if (this.rtbContexts == null) {
                this.rtbContexts = new ArrayList<>();
            }
            this.rtbContexts.add(context);
            return this;
        }

        /**
         * Replaces rather than appends, dropping any contexts added earlier.
         */
        public Builder withRtbContexts(List<RtbContext> rtbContexts) {
            this.rtbContexts = rtbContexts;
            return this;
        }

        public Builder withRevenue(Double revenue) {
            this.revenue = revenue;
            return this;
        }

        public Builder withFloorPrice(Double floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder withSession(AdRequest2 session) {
            this.session = session;
            return this;
        }

        public Builder withRtbFlag(boolean rtbFlag) {
            this.rtbFlag = rtbFlag;
            return this;
        }

        public Builder withBidEnabled(boolean bidEnabled) {
            this.bidEnabled = bidEnabled;
            return this;
        }

        /**
         * rtbFlag is passed as the feature switch, and the contexts decide the resulting flag only
         * when it is true.
         */
        public AdSelection build() {
            return new AdSelection(requestId, session, position, adUnits, rtbFlag, rtbContexts, bidEnabled, requestTag, floorPrice, bidPrice, fallbackPrice, revenue, clock);
        }

    }

    /**
     * These readers give the Builder copy constructor the source selection's private fields.
     */
    private static long readRequestId(AdSelection adRequest) {
        return adRequest.requestId;
    }

    private static AdRequest2 readSession(AdSelection adRequest) {
        return adRequest.session;
    }

    private static int readPosition(AdSelection adRequest) {
        return adRequest.position;
    }

    private static AdUnits readAdUnits(AdSelection adRequest) {
        return adRequest.adUnits;
    }

    private static List readRtbContexts(AdSelection adRequest) {
        return adRequest.rtbContexts;
    }

    private static Double readFallbackPrice(AdSelection adRequest) {
        return adRequest.fallbackPrice;
    }
}
