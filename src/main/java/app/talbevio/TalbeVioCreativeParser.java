/*
 * Creates TalbeVioCreativeData objects and fills their three button URLs from a creative's JSON
 * after the base fields are parsed. validate adds one check to the base rules: the button image
 * URL must not be empty.
 */
package app.talbevio;

import app.promo.creative.PromoCreativeData;
import com.ixtenix.promo.news.NewsCreativeParser;
import com.ixtenix.promo.news.NewsPreconditions;

import org.json.JSONObject;

public class TalbeVioCreativeParser extends NewsCreativeParser {

    @Override
    public PromoCreativeData createData() {
        return new TalbeVioCreativeData();
    }

    @Override
    public void parseInto(PromoCreativeData data, JSONObject jsonObject, int position) {
        super.parseInto(data, jsonObject, position);
        // The cast relies on data having come from createData above.
        TalbeVioCreativeData creativeData = (TalbeVioCreativeData) data;
        String buttonImageUrl = jsonObject.optString("btIU");
        String buttonImpressionUrl = jsonObject.optString("gBIU");
        String buttonClickUrl = jsonObject.optString("gBCU");
        creativeData.setButtonImageUrl(buttonImageUrl);
        creativeData.setButtonImpressionUrl(buttonImpressionUrl);
        creativeData.setButtonClickUrl(buttonClickUrl);
    }

    @Override
    public void validate(PromoCreativeData creative) {
        super.validate(creative);
        TalbeVioCreativeData data = (TalbeVioCreativeData) creative;
        // Runs after the base checks, so a creative that fails those never reaches this one.
        NewsPreconditions.checkNotEmpty(data.getButtonImageUrl(), "buttonImageUrl must not be empty");
    }
}
