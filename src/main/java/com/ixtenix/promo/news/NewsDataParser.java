/*
 * Turns a campaign JSON object into a NewsData. The creatives array is parsed first by the
 * injected NewsCreativeParser. Then a NewsData supplied by the subclass through createData is
 * filled with settings and checked by validate. Any exception from filling or validating goes to
 * the registered error listeners, and parse returns null instead of throwing. setCreativeParser
 * must be called before parse. The precache fallback starts as FIRST_THEN_ALL and can be replaced
 * with setStrategy.
 */
package com.ixtenix.promo.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.promo.creative.PromoCreativeData;

public abstract class NewsDataParser {
    private static final String JSON_MAX_CONCURRENT_PREPARE = "mCP";
    private static final String JSON_PRECACHE_STRATEGY = "pS";
    private static final String JSON_SHOULD_CLOSE_ON_DISMISS = "sD";
    private static final String JSON_SHOULD_CLOSE_ON_CLICK_DISABLED = "cOCD";
    private static final String JSON_CREATIVES = "cs";
    private static final String JSON_LANDSCAPEORIENTATION = "lM";

    private static final String JSON_SHOW_AD_LABEL = "aL";
    private static final String JSON_RETAIN_CREATIVES = "rCs";
    private static final String JSON_CACHE_BEFORE_DISPLAY = "cBD";

    private static final String JSON_USE_CUSTOM_SIZE_CHECK = "uCSC";

    private static final String JSON_FOT_SKIP_FULLSCREEN_CHECK = "sFSC";
    private static final String JSON_FOT_INCLUDE_FULLSCREEN_TIME = "tFST";

    /**
     * Error listeners, guarded by the list's own lock. notifyError takes a snapshot before calling
     * out.
     */
    public final List listeners = new ArrayList<>();
    public NewsPrecacheStrategy strategy;
    public NewsCreativeParser creativeParser;

    public NewsDataParser() {
        strategy = NewsPrecacheStrategy.FIRST_THEN_ALL;
    }

    /**
     * Never returns null and never throws. It tries an array first, then wraps a single object,
     * then a single string value, and returns an empty array when none fits. For example
     * {"cs":{"a":1}} yields [{"a":1}].
     */
    public final JSONArray getJsonArray(JSONObject json, String name) {
        try {
            return json.getJSONArray(name);
        } catch (Exception e) {
            try {
                return new JSONArray().put(json.getJSONObject(name));
            } catch (Exception e2) {
                try {
                    return new JSONArray().put(json.getString(name));
                } catch (Exception e3) {
                    return new JSONArray();
                }
            }
        }
    }

    public void addErrorListener(NewsErrorListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void notifyError(JSONObject json, Exception e) {
        ArrayList<NewsErrorListener> listenersCopy = new ArrayList<NewsErrorListener>();
        synchronized (listeners) {
            listenersCopy.addAll(listeners);
        }

        for(NewsErrorListener listener : listenersCopy) {
            listener.onError(json, e);
        }
    }

    /**
     * Same fallback order as getJsonArray, but with opt getters. It returns null when the key is
     * absent instead of an empty array.
     */
    public JSONArray optJsonArray(JSONObject json, String name) {
        JSONArray result = json.optJSONArray(name);
        if(result == null) {
            JSONObject jsonItem = json.optJSONObject(name);
            if(jsonItem != null) {
                result = new JSONArray();
                result.put(jsonItem);
            }
            else {
                String stringItem = json.optString(name, null);
                if(stringItem != null) {
                    result = new JSONArray();
                    result.put(stringItem);
                }
            }
        }

        return result;
    }

    public NewsData parse(JSONObject json)  {
        // parseList runs outside the try block, so an exception there propagates to the caller
        // instead of reaching the error listeners.
        JSONArray creativesJsonArray = getJsonArray(json, JSON_CREATIVES);
        List creatives = creativeParser.parseList(creativesJsonArray);

        NewsData data = createData();

        try {
            fillData(data, json, creatives);
            // validate runs after fillData so that it sees the stored creative list. An empty list
            // throws here and parse returns null.
            validate(data);
        } catch (Exception e) {
            notifyError(json, e);
            data = null;
        }

        return data;
    }

    public void fillData(NewsData data, JSONObject json, List creatives)  {
        // Missing keys fall back to defaults: 0 for mCP, raised to 2 below; an empty string for
        // pS, replaced by the configured strategy; and false for booleans unless another default
        // is given.
        int maxConcurrentPrepare = json.optInt(JSON_MAX_CONCURRENT_PREPARE);
        String precacheStrategy = json.optString(JSON_PRECACHE_STRATEGY);
        // Both flags are stored inverted: sD true gives swipingEnabled false, and cOCD true gives
        // shouldCloseOnClick false. Absent keys leave both true.
        boolean shouldCloseOnClick = !json.optBoolean(JSON_SHOULD_CLOSE_ON_DISMISS);
        boolean shouldCloseOnDismiss = !json.optBoolean(JSON_SHOULD_CLOSE_ON_CLICK_DISABLED);
        boolean landscapeMode = json.optBoolean(JSON_LANDSCAPEORIENTATION);
        // Video mode is not read from JSON. It is true once any parsed creative has a video URL.
        boolean videoMode = hasLoadedCreative(creatives);
        boolean showAdLabel = json.optBoolean(JSON_SHOW_AD_LABEL, false);
        boolean retainCreatives = json.optBoolean(JSON_RETAIN_CREATIVES, false);
        // A missing cBD gives a cache delay of 2000.
        int cacheDelay = json.optInt(JSON_CACHE_BEFORE_DISPLAY, 2000);

        boolean useCustomSizeCheck = json.optBoolean(JSON_USE_CUSTOM_SIZE_CHECK, true);

        boolean fotSkipFullscreenCheck = json.optBoolean(JSON_FOT_SKIP_FULLSCREEN_CHECK, false);
        boolean fotIncludeFullscreenTime = json.optBoolean(JSON_FOT_INCLUDE_FULLSCREEN_TIME, false);

        // Non-positive values are replaced: a missing value, 0 or -3 become 2, while 5 stays 5.
        maxConcurrentPrepare = maxConcurrentPrepare <= 0 ? 2 : maxConcurrentPrepare;
        NewsPrecacheStrategy precache = parseStrategy(precacheStrategy, strategy);

        data.setJson(json);

        data.setMaxConcurrentPrepare(maxConcurrentPrepare);
        data.setPrecacheStrategy(precache);
        data.setSwipingEnabled(shouldCloseOnClick);
        data.setShouldCloseOnClick(shouldCloseOnDismiss);
        data.setCreatives(creatives);
        data.setLandscapeMode(landscapeMode);
        data.setVideoMode(videoMode);
        data.setShowAdLabel(showAdLabel);

        data.setRetainCreatives(retainCreatives);

        data.setCacheDelay(cacheDelay);

        data.setUseCustomSizeCheck(useCustomSizeCheck);

        data.setSkipFullScreenCheck(fotSkipFullscreenCheck);
        data.setTrackFullScreenTime(fotIncludeFullscreenTime);

    }

    public abstract NewsData createData();

    /**
     * Matches the listed names exactly and case-sensitively. Null, empty or unknown strings return
     * defaultStrategy: for example "ALL" keeps the default, while "all" gives ALL.
     */
    public NewsPrecacheStrategy parseStrategy(String strategy, NewsPrecacheStrategy defaultStrategy) {
        NewsPrecacheStrategy precache = defaultStrategy;
        if(strategy != null) {
            switch (strategy) {
                case "none":
                    precache = NewsPrecacheStrategy.NONE;
                    break;
                case "first":
                    precache = NewsPrecacheStrategy.FIRST;
                    break;
                case "all":
                    precache = NewsPrecacheStrategy.ALL;
                    break;
                case "first-then-all":
                    precache = NewsPrecacheStrategy.FIRST_THEN_ALL;
                    break;
                case "first-then-open":
                    precache = NewsPrecacheStrategy.FIRST_THEN_OPEN;
                    break;
                case "all-on-open":
                    precache = NewsPrecacheStrategy.ALL_ON_OPEN;
                    break;
            }
        }
        return precache;
    }

    /**
     * Returns true at the first creative with a non-null video URL. Every element must be a
     * PromoCreativeData.
     */
    public boolean hasLoadedCreative(List creatives) {
        if(creatives == null || creatives.isEmpty()) return false;
        for (Object creative : creatives) {
            if(((PromoCreativeData)creative).getVideoUrl() != null) {
                return true;
            }
        }

        return false;
    }

    public void setCreativeParser(NewsCreativeParser parser) {
        this.creativeParser = parser;
    }

    public void setStrategy(NewsPrecacheStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * parse catches the thrown exception and turns it into an error notification and a null
     * result.
     */
    public void validate(NewsData data) throws IllegalArgumentException {
        if(data.getCreatives() == null || data.getCreatives().isEmpty()) {
            throw new IllegalArgumentException("No promo data!");
        }
    }
}
