/*
 * Provides TalbeVioCreativeData instances to the base parser and fills the three button URLs from
 * each creative's JSON after the base fields are populated. validate runs the base checks first
 * and then rejects a creative whose button image URL is empty, through NewsPreconditions.
 */
package app.news.manual;

import com.ixtenix.promo.news.NewsDataParser;
import com.ixtenix.promo.news.NewsPreconditions;
import g9.PromoCreativeData;

import org.json.JSONObject;

public class TalbeVioCreativeParser extends NewsDataParser {
    @Override
    public PromoCreativeData createData() {
        return new TalbeVioCreativeData();
    }

    @Override
    public void populate(PromoCreativeData creativeData, JSONObject json, int creativeIndex) {
        super.populate(creativeData, json, creativeIndex);

        // This cast holds because createData supplies the instances the base parser populates.
        TalbeVioCreativeData manualCreativeData = (TalbeVioCreativeData) creativeData;

        // optString returns a non-null fallback for a missing key instead of null.
        String buttonImageUrl = json.optString("btIU");

        String buttonImpressionUrl = json.optString("gBIU");
        String buttonClickUrl = json.optString("gBCU");

        manualCreativeData.setButtonImageUrl(buttonImageUrl);

        manualCreativeData.setButtonImpressionUrl(buttonImpressionUrl);
        manualCreativeData.setButtonClickUrl(buttonClickUrl);
    }

    @Override
    public void validate(PromoCreativeData creativeData) {
        super.validate(creativeData);

        TalbeVioCreativeData manualCreativeData = (TalbeVioCreativeData) creativeData;

        NewsPreconditions.checkNotEmpty(manualCreativeData.getButtonImageUrl(),
                "buttonImageUrl must not be empty");
    }
}
