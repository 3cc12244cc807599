/*
 * Extends the base promo creative parser to read news-specific fields from each creative JSON
 * object into a NewsCreativeData. Raw values come from org.json opt getters and are then
 * converted. Button text is Base64-decoded to UTF-8. Button type is matched against lowercase
 * color names, with defaultButtonType as the fallback. The view mode becomes a panoramic flag. A
 * decoding failure does not stop parsing: it goes to the error listeners and the text is left
 * null.
 */
package com.ixtenix.promo.news;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONObject;

import app.promo.creative.PromoCreativeData;
import app.promo.creative.PromoCreativeParser;

public abstract class NewsCreativeParser extends PromoCreativeParser {

    static final String JSON_BUTTON_TEXT = "bT";
    static final String JSON_BUTTON_TYPE = "bTy";
    static final String JSON_ADVERTISED_APP_ID = "aAId";
    static final String JSON_CREATIVE_VIEW_MODE = "cVM";

    static final String JSON_ONLY_BUTTON_CLICKABLE = "oBC";
    static final String JSON_NEWS_ID = "nID";

    /**
     * Fallback for a missing or unrecognized button type. It is public, so it can be changed
     * before parsing.
     */
    public NewsButtonType defaultButtonType = NewsButtonType.LIGHT_PURPLE;

    public NewsCreativeParser() {
        super();
    }

    @Override
    public void parseInto(PromoCreativeData creative, JSONObject json, int index) {
        // The base fields are filled first. The cast below requires the creative to be a
        // NewsCreativeData, or a ClassCastException is thrown.
        super.parseInto(creative, json, index);

        NewsCreativeData newsCreative = (NewsCreativeData) creative;

        // The opt getters never throw: a missing nID gives 0, a missing string gives an empty
        // string, and a missing oBC gives false.
        int newsId = json.optInt(JSON_NEWS_ID);
        String advertisedAppId = json.optString(JSON_ADVERTISED_APP_ID);
        String buttonText = json.optString(JSON_BUTTON_TEXT);
        String buttonType = json.optString(JSON_BUTTON_TYPE);
        String viewModeRaw = json.optString(JSON_CREATIVE_VIEW_MODE);
        boolean onlyButtonClickable = json.optBoolean(JSON_ONLY_BUTTON_CLICKABLE, false);



        // An empty or whitespace-only bT yields null text, not an empty string.
        String buttonTextValue = decodeBase64(buttonText, json);
        // optString never returns null here, so a missing bTy arrives as an empty string. It
        // matches no case and falls back to defaultButtonType.
        NewsButtonType buttonTypeValue = parseButtonType(buttonType, defaultButtonType);
        boolean panoramicView = parsePanoramicView(viewModeRaw);

        newsCreative.setNewsId(newsId);
        newsCreative.setAdvertisedAppId(advertisedAppId);
        newsCreative.setButtonText(buttonTextValue);
        newsCreative.setButtonType(buttonTypeValue);
        newsCreative.setPanoramicView(panoramicView);
        newsCreative.setOnlyButtonClickable(onlyButtonClickable);
    }

    /**
     * Copies the listener list under its lock and calls the listeners outside it, so a listener
     * may change registrations while being notified. Every entry must be a NewsErrorListener, or
     * the cast fails.
     */
    public final void reportError(JSONObject json, Exception e) {
        ArrayList listenersCopy = new ArrayList();
        synchronized (listeners) {
            listenersCopy.addAll(listeners);
        }

        for(Object listener : listenersCopy) {
            ((NewsErrorListener) listener).onError(json, e);
        }
    }

    /**
     * Returns null when the hasText check rejects the input. Otherwise it decodes Base64 and reads
     * the bytes as UTF-8.
     */
    public String decodeBase64(String base64, JSONObject json) {
        if(!org.springframework.util.StringUtils.hasText(base64)) return null;

        try {
            // A malformed Base64 string makes decode throw. The catch reports it and the method
            // returns null.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            return new String(data, Charset.forName("UTF-8"));
        } catch (Exception e) {

            reportError(json, e);
        }

        return null;
    }

    public NewsButtonType parseButtonType(String buttonType, NewsButtonType defaultButtonType) {
        NewsButtonType type = defaultButtonType;
        if(buttonType != null) {
            // Matching is exact and case-sensitive: "gold" gives GOLD, while "Gold" or
            // "light-purple" keep the passed default.
            switch (buttonType) {
                case "yellow":
                    type = NewsButtonType.YELLOW;
                    break;
                case "red":
                    type = NewsButtonType.RED;
                    break;
                case "black":
                    type = NewsButtonType.BLACK;
                    break;
                case "azure":
                    type = NewsButtonType.AZURE;
                    break;
                case "magenta":
                    type = NewsButtonType.MAGENTA;
                    break;
                case "grass":
                    type = NewsButtonType.GRASS;
                    break;
                case "orange":
                    type = NewsButtonType.ORANGE;
                    break;
                case "gold":
                    type = NewsButtonType.GOLD;
                    break;
                case "lightpurple":
                    type = NewsButtonType.LIGHT_PURPLE;
                    break;
                case "purple":
                    type = NewsButtonType.PURPLE;
                    break;
                case "lavender":
                    type = NewsButtonType.LAVENDER;
                    break;
                case "rose":
                    type = NewsButtonType.ROSE;
                    break;
                case "burgundy":
                    type = NewsButtonType.BURGUNDY;
                    break;
                case "gray":
                    type = NewsButtonType.GRAY;
                    break;
                case "cobalt":
                    type = NewsButtonType.COBALT;
                    break;
                case "cyan":
                    type = NewsButtonType.CYAN;
                    break;
                case "lime":
                    type = NewsButtonType.LIME;
                    break;
                case "nobutton":
                    type = NewsButtonType.NO_BUTTON;
                    break;
            }

        }

        return type;
    }

    public boolean parsePanoramicView(String panoramicView) {
        if(panoramicView == null) return false;
        // Only the exact string panoramicView turns the flag on. An empty string, any other value,
        // or a different case gives false.
        if(panoramicView.equals("panoramicView")) return true;

        return false;
    }
}
