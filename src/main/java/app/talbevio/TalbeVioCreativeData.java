/*
 * Adds three button URLs to a news creative: the image to load and the impression and click URLs
 * to report. toJson adds them to the base JSON, writing the image URL in every case and the other
 * two only when they are non-null.
 */
package app.talbevio;

import com.ixtenix.promo.news.NewsCreativeData;

import org.json.JSONException;
import org.json.JSONObject;

public class TalbeVioCreativeData extends NewsCreativeData {

    public String buttonImageUrl;
    public String buttonImpressionUrl;
    public String buttonClickUrl;

    public String getButtonClickUrl() {
        return buttonClickUrl;
    }

    public String getButtonImageUrl() {
        return buttonImageUrl;
    }

    public String getButtonImpressionUrl() {
        return buttonImpressionUrl;
    }

    public void setButtonClickUrl(String buttonClickUrl) {
        this.buttonClickUrl = buttonClickUrl;
    }

    public void setButtonImageUrl(String buttonImageUrl) {
        this.buttonImageUrl = buttonImageUrl;
    }

    public void setButtonImpressionUrl(String buttonImpressionUrl) {
        this.buttonImpressionUrl = buttonImpressionUrl;
    }

    @Override
    public String toString() {
        return String.format(
                "[TalbeVioCreativeData: ButtonImageUrl=%s, ButtonImpressionUrl=%s, ButtonClickUrl=%s, %s]",
                buttonImageUrl, buttonImpressionUrl, buttonClickUrl, super.toString()
        );
    }

    /**
     * JSONObject.put removes a key whose value is null, so a null image URL leaves no btnImgUrl
     * entry.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            json.put("btnImgUrl", buttonImageUrl);

            if (buttonImpressionUrl != null) {
                json.put("gBIU", buttonImpressionUrl);
            }

            if (buttonClickUrl != null) {
                json.put("gBCU", buttonClickUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
