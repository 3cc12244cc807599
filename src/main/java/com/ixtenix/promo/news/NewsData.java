/*
 * Holds the screen-level settings of a news campaign, its creative list and the source JSON, as
 * filled by NewsDataParser.fillData. toJson writes the settings out under its own short keys,
 * which differ from the parser's, and embeds each creative's toJson output. NewsEventReporter
 * sends that output as an event payload. The fields are public and mutable next to the setters, so
 * nothing in this class enforces the parser's defaults or the non-empty creative rule that
 * NewsDataParser.validate checks.
 */
package com.ixtenix.promo.news;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.promo.creative.PromoCreativeData;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class NewsData {

    private static final String JSON_MAX_CONCURRENT_PREPARE = "maxConcPrep";
    private static final String JSON_PRECACHE_STRATEGY = "preCachStrgy";

    private static final String JSON_SWIPING_ENABLED = "swpEnbld";
    private static final String JSON_CLOSE_ON_CLICK_ENABLED = "xClkEnbld";

    private static final String JSON_CREATIVES = "cs";

    private static final String JSON_LANDSCAPEORIENTATION = "lM";
    private static final String JSON_VIDEOMODE = "vM";

    private static final String JSON_SHOW_AD_LABEL = "showAdLabel";

    private static final String JSON_RETAIN_CREATIVES = "rC";

    private static final String JSON_CACHE_BEFORE_DISPLAY = "cBD";

    private static final String JSON_USE_CUSTOM_SIZE_CHECK = "uCSC";
    private static final String JSON_FOT_SKIP_FULLSCREEN_CHECK = "sFSC";
    private static final String JSON_FOT_INCLUDE_FULLSCREEN_TIME = "tFST";


    // The raw JSON the data was parsed from, kept as given. toJson builds a new object instead of
    // returning this one.
    public JSONObject json;

    // The parser stores at least 1 here, because 0 or a negative input becomes 2. toJson leaves
    // the key out when the value is 0.
    public int maxConcurrentPrepare;

    public NewsPrecacheStrategy precacheStrategy;

    // The parser sets this from the negation of the sD flag.
    public boolean swipingEnabled;

    // The parser sets this from the negation of the cOCD flag.
    public boolean shouldCloseOnClick;

    // An untyped list whose elements toJson casts to PromoCreativeData. NewsDataParser.validate
    // rejects a null or empty list.
    public List creatives;

    public boolean landscapeMode;

    // Derived by the parser, not read from JSON: true when any creative has a non-null video URL.
    public boolean videoMode;

    public boolean showAdLabel;

    public boolean retainCreatives;

    // The parser reads this from cBD and uses 2000 when the key is absent.
    public int cacheDelay;

    // The parser uses true when uCSC is absent.
    public boolean useCustomSizeCheck;

    public boolean skipFullScreenCheck;

    public boolean trackFullScreenTime;

    public int getCacheDelay() {
        return cacheDelay;
    }

    public List getCreatives() {
        return creatives;
    }

    public int getMaxConcurrentPrepare() {
        return maxConcurrentPrepare;
    }

    public NewsPrecacheStrategy getPrecacheStrategy() {
        return precacheStrategy;
    }

    public boolean isLandscapeMode() {
        return landscapeMode;
    }

    public boolean isRetainCreatives() {
        return retainCreatives;
    }

    public boolean isShouldCloseOnClick() {
        return shouldCloseOnClick;
    }

    public boolean isShowAdLabel() {
        return showAdLabel;
    }

    public boolean isSkipFullScreenCheck() {
        return skipFullScreenCheck;
    }

    public boolean isSwipingEnabled() {
        return swipingEnabled;
    }

    public boolean isTrackFullScreenTime() {
        return trackFullScreenTime;
    }

    public boolean isVideoMode() {
        return videoMode;
    }

    public void setCacheDelay(int cacheDelay) {
        this.cacheDelay = cacheDelay;
    }

    public void setCreatives(List creatives) {
        this.creatives = creatives;
    }

    public void setSwipingEnabled(boolean swipingEnabled) {
        this.swipingEnabled = swipingEnabled;
    }

    public void setLandscapeMode(boolean landscapeMode) {
        this.landscapeMode = landscapeMode;
    }

    public void setMaxConcurrentPrepare(int maxConcurrentPrepare) {
        this.maxConcurrentPrepare = maxConcurrentPrepare;
    }

    public void setPrecacheStrategy(NewsPrecacheStrategy precacheStrategy) {
        this.precacheStrategy = precacheStrategy;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setRetainCreatives(boolean retainCreatives) {
        this.retainCreatives = retainCreatives;
    }

    public void setShouldCloseOnClick(boolean shouldCloseOnClick) {
        this.shouldCloseOnClick = shouldCloseOnClick;
    }

    public void setShowAdLabel(boolean showAdLabel) {
        this.showAdLabel = showAdLabel;
    }

    public void setSkipFullScreenCheck(boolean skipFullScreenCheck) {
        this.skipFullScreenCheck = skipFullScreenCheck;
    }

    public void setTrackFullScreenTime(boolean trackFullScreenTime) {
        this.trackFullScreenTime = trackFullScreenTime;
    }

    public void setUseCustomSizeCheck(boolean useCustomSizeCheck) {
        this.useCustomSizeCheck = useCustomSizeCheck;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    public String toString() {
        return String.format("[NewsData: MaxConcurrentPrepare=%d, PrecacheStrategy=%s, IsSwipingEnabled=%b, ShouldCloseOnClick=%b, LandscapeMode=%b, VideoMode=%b, Creatives=%s, VideoMode=%b]",
                maxConcurrentPrepare, precacheStrategy, swipingEnabled, shouldCloseOnClick, landscapeMode, videoMode,
                org.springframework.util.StringUtils.collectionToDelimitedString(creatives, ","), retainCreatives);
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            // A value of 0 means unset, so the key is left out. Any other value, negatives
            // included, is written.
            if(maxConcurrentPrepare != 0) {
                result.put(JSON_MAX_CONCURRENT_PREPARE, maxConcurrentPrepare);
            }

            // precacheStrategy must be non-null here, or calling toString throws. The parser fills
            // it from its configured default when the input has none.
            result.put(JSON_PRECACHE_STRATEGY, precacheStrategy.toString());
            result.put(JSON_SWIPING_ENABLED, swipingEnabled);
            result.put(JSON_CLOSE_ON_CLICK_ENABLED, shouldCloseOnClick);
            result.put(JSON_SHOW_AD_LABEL, showAdLabel);

            // A null list leaves out the cs key entirely, while an empty list writes an empty
            // array.
            if(creatives != null) {
                JSONArray creativesJson = new JSONArray();

                for (int i = 0; i < creatives.size(); i++) {
                    // Each element must be a PromoCreativeData. Any other type fails with a
                    // ClassCastException, which the JSONException catch below does not handle.
                    PromoCreativeData creative = (PromoCreativeData) creatives.get(i);
                    JSONObject creativeJson = creative.toJson();
                    creativesJson.put(creativeJson);
                }

                result.put(JSON_CREATIVES, creativesJson);
            }

            result.put(JSON_LANDSCAPEORIENTATION, landscapeMode);
            result.put(JSON_VIDEOMODE, videoMode);

            result.put(JSON_RETAIN_CREATIVES, retainCreatives);

            result.put(JSON_CACHE_BEFORE_DISPLAY, cacheDelay);

            result.put(JSON_USE_CUSTOM_SIZE_CHECK, useCustomSizeCheck);
            result.put(JSON_FOT_SKIP_FULLSCREEN_CHECK, skipFullScreenCheck);
            result.put(JSON_FOT_INCLUDE_FULLSCREEN_TIME, trackFullScreenTime);

        } catch (JSONException e) {
            // On a JSONException the error is printed and the partly filled object is still
            // returned.
            e.printStackTrace();
        }

        return result;
    }
}
