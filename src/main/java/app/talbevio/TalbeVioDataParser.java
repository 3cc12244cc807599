/*
 * Parses news data into TalbeVioData, adding a show policy from key sP and placement policies from
 * key pP to the base fields. The constructor sets ROLL_RIGHT as the fallback show policy and asks
 * for every creative to be precached on open. Unrecognised policy strings fall back or are skipped
 * rather than causing an error.
 */
package app.talbevio;

import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsDataParser;
import com.ixtenix.promo.news.NewsPrecacheStrategy;
import com.ixtenix.promo.news.manual.TalbeVioPlacementPolicy;
import com.ixtenix.promo.news.manual.TalbeVioShowPolicy;

import java.util.ArrayList;
import java.util.List;

import app.locator.TimestampFormats;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalbeVioDataParser extends NewsDataParser {

    public TalbeVioShowPolicy defaultShowPolicy;

    public TalbeVioDataParser() {
        defaultShowPolicy = TalbeVioShowPolicy.ROLL_RIGHT;
        setStrategy(NewsPrecacheStrategy.ALL_ON_OPEN);
    }

    @Override
    public NewsData createData() {
        return new TalbeVioData();
    }

    @Override
    public void fillData(NewsData data, JSONObject jsonObject, List creatives) {
        super.fillData(data, jsonObject, creatives);
        TalbeVioData talbeVioData = (TalbeVioData) data;
        String showPolicy = jsonObject.optString("sP");
        // A null array from optJsonArray turns into a list holding only DEFAULT.
        List<TalbeVioPlacementPolicy> placements = parsePlacementPolicies(optJsonArray(jsonObject, "pP"));
        talbeVioData.setShowPolicy(parseShowPolicy(showPolicy, defaultShowPolicy));
        talbeVioData.setPlacementPolicies(placements);
    }

    /**
     * A missing array gives a list of just DEFAULT, while unknown strings are skipped, so an array
     * with no recognised entries gives an empty list. Example: ["pause", "x", "end"] gives PAUSE,
     * END.
     */
    public List<TalbeVioPlacementPolicy> parsePlacementPolicies(JSONArray jsonArray) {
        List<TalbeVioPlacementPolicy> result = new ArrayList<>(1);
        if (jsonArray == null) {
            result.add(TalbeVioPlacementPolicy.DEFAULT);
            return result;
        }

        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                String placementPolicy = jsonArray.optString(i);
                // A switch on a String compares with equals and is case sensitive, so "Pause" is
                // skipped.
                switch (placementPolicy) {
                    case "default":
                        result.add(TalbeVioPlacementPolicy.DEFAULT);
                        break;
                    case "pause":
                        result.add(TalbeVioPlacementPolicy.PAUSE);
                        break;
                    case "end":
                        result.add(TalbeVioPlacementPolicy.END);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            TimestampFormats.INSTANCE.logger().getClass();
        }

        return result;
    }

    /**
     * Only the exact strings roll-right and none map to a policy; anything else, including null,
     * returns defaultPolicy.
     */
    public TalbeVioShowPolicy parseShowPolicy(String showPolicy, TalbeVioShowPolicy defaultPolicy) {
        if (showPolicy != null) {
            if (showPolicy.equals("roll-right")) {
                return TalbeVioShowPolicy.ROLL_RIGHT;
            }

            if (showPolicy.equals("none")) {
                return TalbeVioShowPolicy.NONE;
            }
        }

        return defaultPolicy;
    }
}
