/*
 * Creative data that adds three button URLs: the image to display and the impression and click
 * tracking URLs, all filled by TalbeVioCreativeParser. toJson adds them to the base object. The
 * image URL is always put; the two tracking URLs are put only when non-null.
 */
package app.news.manual;

import com.ixtenix.promo.news.NewsCreativeData;
import org.json.JSONException;
import org.json.JSONObject;

public class TalbeVioCreativeData extends NewsCreativeData {
    public String buttonImageUrl;

    public String buttonImpressionUrl;
    public String buttonClickUrl;

    // Getters

    public String getButtonClickUrl() {
        return buttonClickUrl;
    }

    public String getButtonImageUrl() {
        return buttonImageUrl;
    }

    public String getButtonImpressionUrl() {
        return buttonImpressionUrl;
    }

    // Setters

    public void setButtonClickUrl(String buttonClickUrl) {
        this.buttonClickUrl = buttonClickUrl;
    }

    public void setButtonImageUrl(String buttonImageUrl) {
        this.buttonImageUrl = buttonImageUrl;
    }

    public void setButtonImpressionUrl(String buttonImpressionUrl) {
        this.buttonImpressionUrl = buttonImpressionUrl;
    }

    // Utility

    @Override
    public String toString() {
        return String.format(
                "[TalbeVioCreativeData: ButtonImageUrl=%s, ButtonImpressionUrl=%s, ButtonClickUrl=%s, %s]",
                buttonImageUrl, buttonImpressionUrl, buttonClickUrl, super.toString());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            // Under org.json, putting a null value removes the key, so a null image URL leaves the
            // key absent.
            json.put("btnImgUrl", buttonImageUrl);

            if (buttonImpressionUrl != null) {
                json.put("gBIU", buttonImpressionUrl);
            }

            if (buttonClickUrl != null) {
                json.put("gBCU", buttonClickUrl);
            }
        } catch (JSONException e) {
            // A JSONException is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return json;
    }
}
