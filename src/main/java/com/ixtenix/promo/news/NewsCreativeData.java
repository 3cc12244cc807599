/*
 * Holds the news-specific fields of one creative on top of the base promo creative: id, button
 * text and style, advertised app, and view flags. NewsCreativeParser fills these through the
 * setters. A creative counts as valid when the installed-apps provider reports the advertised app
 * as installed. Both toString and toJson run that check again on every call.
 */
package com.ixtenix.promo.news;

import org.json.JSONException;
import org.json.JSONObject;

import app.promo.creative.PromoCreativeData;
import com.ixtenix.felis.core.FelisLocator;

public abstract class NewsCreativeData extends PromoCreativeData {

    public int newsId;
    public String buttonText;
    public NewsButtonType buttonType;
    public String advertisedAppId;
    public boolean panoramicView;
    public boolean onlyButtonClickable;

    public NewsButtonType getButtonType() {
        return buttonType;
    }

    public boolean isOnlyButtonClickable() {
        return onlyButtonClickable;
    }

    public boolean isPanoramicView() {
        return panoramicView;
    }

    public void setAdvertisedAppId(String advertisedAppId) {
        this.advertisedAppId = advertisedAppId;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonType(NewsButtonType buttonType) {
        this.buttonType = buttonType;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setOnlyButtonClickable(boolean clickable) {
        this.onlyButtonClickable = clickable;
    }

    public void setPanoramicView(boolean panoramicView) {
        this.panoramicView = panoramicView;
    }

    @Override
    public boolean isValid() {
       // The provider is asked on every call and nothing is cached here, so the result can change
       // as apps are installed or removed.
       return FelisLocator.getInstalledAppsProvider().isAppInstalled(getAdvertisedAppId(), false);
    }

    @Override
    public String toString() {
        return String.format("[NewsCreativeData: NewsId=%d, ButtonText=%s, ButtonType=%s, AdvertisedAppId=%s, IsAdvertisedAppInstalled=%b, PanoramicView=%b, OnlyButtonClickable:%b %s]",
                newsId, buttonText, buttonType, advertisedAppId, isValid(), panoramicView, onlyButtonClickable,
                super.toString());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            // These keys differ from the ones the parser reads, for example nwsId here against nID
            // there.
            json.put("nwsId", newsId);
            json.put("btnTxt", buttonText);
            // buttonType must be set before serializing, because its toString is called directly.
            json.put("btnTyp", buttonType.toString());
            json.put("advAppId", advertisedAppId);

            // advAppIdInst is written only when the app is installed. Otherwise the key is absent
            // rather than set to false.
            if(isValid()) {
                json.put("advAppIdInst", true);
            }

            json.put("cVM", panoramicView);

            json.put("oBC", onlyButtonClickable);

        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so callers of toJson see a RuntimeException.
            throw new RuntimeException(e);
        }

        return json;
    }

    public String getAdvertisedAppId() {
        return advertisedAppId;
    }

    public String getButtonText() {
        return buttonText;
    }

}
