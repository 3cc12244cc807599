/*
 * Turns a news JSON object into a NewsData: creatives under "cs" go through the NewsDataParser,
 * then display and caching settings are read from short keys onto an instance supplied by the
 * subclass through createNews. parse reports failures of applyConfig or validateNews to error
 * listeners and returns null, while exceptions from parsing creatives reach the caller.
 * setAdParser must be called before parse.
 */
package com.ixtenix.promo.news;

import java.util.ArrayList;
import java.util.List;

import g9.PromoCreativeData;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NewsParser {
    public NewsDataParser adParser;
    public NewsPrecacheStrategy precacheStrategy = NewsPrecacheStrategy.FIRST_THEN_ALL;

    public final List<NewsErrorListener> errorListeners = new ArrayList<>();

    /**
     * Accepts an array, a single object or a string under key and always returns an array: a
     * single value is wrapped, and a missing or unusable value gives an empty array.
     */
    public final JSONArray toJsonArray(final JSONObject o, final String key) {
        try {
            return o.getJSONArray(key);
        } catch (final Exception e) {
            try {
                return new JSONArray().put(o.getJSONObject(key));
            } catch (final Exception e1) {
                try {
                    return new JSONArray().put(o.getString(key));
                } catch (final Exception e2) {
                    return new JSONArray();
                }
            }
        }
    }

    public void addErrorListener(final NewsErrorListener listener) {
        synchronized (errorListeners) {
            errorListeners.add(listener);
        }
    }

    public final void notifyError(final JSONObject json, final Exception error) {
        // Copied under the lock so listeners run without it held and may register others during a
        // callback.
        final ArrayList<NewsErrorListener> listeners = new ArrayList<>();
        synchronized (errorListeners) {
            listeners.addAll(errorListeners);
        }

        for (final NewsErrorListener l : listeners) {
            l.onError(json, error);
        }
    }

    /**
     * Same wrapping as toJsonArray, but a missing key returns null instead of an empty array.
     */
    public JSONArray getOptionalArray(final JSONObject o, final String key) {
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            final JSONObject j = o.optJSONObject(key);
            if (j != null) {
                a = new JSONArray();
                a.put(j);
            } else {
                final String s = o.optString(key, null);
                if (s != null) {
                    a = new JSONArray();
                    a.put(s);
                }
            }
        }
        return a;
    }

    public NewsData parse(final JSONObject json) {
        final JSONArray ad = toJsonArray(json, "cs");
        // Outside the try block, so an exception here, including one from a null adParser,
        // propagates to the caller and no error listener hears of it.
        final List<PromoCreativeData> creatives = adParser.parseAll(ad);

        final NewsData results = createNews();

        // An empty creative list fails validateNews, so the listeners receive that
        // IllegalArgumentException and parse returns null.
        try {
            applyConfig(results, json, creatives);
            validateNews(results);
            return results;
        } catch (final Exception e) {
            notifyError(json, e);
            return null;
        }
    }

    public void applyConfig(final NewsData results, final JSONObject json, final List<PromoCreativeData> creatives) {
        // optInt gives 0 when "mCP" is absent, which the check below turns into 2; for example -1
        // and 0 both become 2.
        int maxConcurrentPrepare = json.optInt("mCP");
        // optString gives an empty string for a missing key, which parseStrategy maps to the
        // precacheStrategy field.
        final String strategy = json.optString("pS");
        // "sD" and "cOCD" are disable flags, so their absence leaves swiping and close-on-click
        // enabled.
        final boolean swipingEnabled = !json.optBoolean("sD");
        final boolean closeOnClick = !json.optBoolean("cOCD");
        final boolean landscapeMode = json.optBoolean("lM");
        // Video mode is derived rather than read: true as soon as one creative has a non-null
        // video URL.
        final boolean videoMode = hasAnyAdLink(creatives);
        final boolean showAdLabel = json.optBoolean("aL", false);
        final boolean recacheEnabled = json.optBoolean("rCs", false);
        // Absent keys keep these defaults: 2000 for the cache budget and custom swipe close
        // switched on.
        final int cacheBudget = json.optInt("cBD", 2000);
        final boolean usesCustomSwipeClose = json.optBoolean("uCSC", true);
        final boolean skipFullScreenClose = json.optBoolean("sFSC", false);
        final boolean trackFullScreenTime = json.optBoolean("tFST", false);

        if (maxConcurrentPrepare <= 0) {
            maxConcurrentPrepare = 2;
        }
        final NewsPrecacheStrategy precacheStrategy = parseStrategy(strategy, this.precacheStrategy);

        results.setJson(json);
        results.setMaxConcurrentPrepare(maxConcurrentPrepare);
        results.setPrecacheStrategy(precacheStrategy);
        results.setSwipingEnabled(swipingEnabled);
        results.setCloseOnClick(closeOnClick);
        results.setCreatives(creatives);
        results.setLandscapeMode(landscapeMode);
        results.setVideoMode(videoMode);
        results.setShowAdLabel(showAdLabel);
        results.setRecacheEnabled(recacheEnabled);
        results.setCacheBudget(cacheBudget);
        results.setUsesCustomSwipeClose(usesCustomSwipeClose);
        results.setSkipFullScreenClose(skipFullScreenClose);
        results.setTrackFullScreenTime(trackFullScreenTime);
    }

    public NewsPrecacheStrategy parseStrategy(final String strategy, final NewsPrecacheStrategy defaultStrategy) {
        // Unknown names, including the empty string, also fall back to defaultStrategy rather than
        // failing.
        if (strategy == null) {
            return defaultStrategy;
        }

        switch (strategy) {
            case "none":
                return NewsPrecacheStrategy.NONE;
            case "first":
                return NewsPrecacheStrategy.FIRST;
            case "all":
                return NewsPrecacheStrategy.ALL;
            case "all-on-open":
                return NewsPrecacheStrategy.ALL_ON_OPEN;
            case "first-then-all":
                return NewsPrecacheStrategy.FIRST_THEN_ALL;
            case "first-then-open":
                return NewsPrecacheStrategy.FIRST_THEN_OPEN;
            default:
                return defaultStrategy;
        }
    }

    public boolean hasAnyAdLink(List<PromoCreativeData> creatives) {
        if (creatives != null && !creatives.isEmpty()) {
            for (final PromoCreativeData data : creatives) {
                if (data.getVideoUrl() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAdParser(final NewsDataParser adParser) {
        this.adParser = adParser;
    }

    /**
     * Subclasses supply the NewsData instance that applyConfig fills; parse calls this once per
     * call.
     */
    public abstract NewsData createNews();

    public void setPrecacheStrategy(final NewsPrecacheStrategy strategy) {
        precacheStrategy = strategy;
    }

    /**
     * Thrown inside parse's try block, so a missing or empty creative list reaches the error
     * listeners rather than the caller.
     */
    public void validateNews(final NewsData news) {
        if (news.getCreatives() == null || news.getCreatives().isEmpty()) {
            throw new IllegalArgumentException("No promo data!");
        }
    }

}
