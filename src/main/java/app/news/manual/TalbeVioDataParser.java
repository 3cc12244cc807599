/*
 * Parses the manual news config. The base parser builds a TalbeVioData, and then applyConfig reads
 * the show policy from "sP" and the placement policies from "pP" on top of the base fields. An
 * unrecognized show policy falls back to defaultShowPolicy, and a missing placement array yields a
 * single DEFAULT entry. The constructor sets precaching to ALL_ON_OPEN.
 */
package app.news.manual;

import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.NewsParser;
import com.ixtenix.promo.news.NewsPrecacheStrategy;
import com.ixtenix.promo.news.manual.TalbeVioPlacementPolicy;
import com.ixtenix.promo.news.manual.TalbeVioShowPolicy;
import g9.PromoCreativeData;
import logging.Loggers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalbeVioDataParser extends NewsParser {
    /**
     * Used by applyConfig as the fallback for any show policy string other than the two recognized
     * ones.
     */
    public TalbeVioShowPolicy defaultShowPolicy = TalbeVioShowPolicy.ROLL_RIGHT;

    public TalbeVioDataParser() {
        super();

        setPrecacheStrategy(NewsPrecacheStrategy.ALL_ON_OPEN);
    }

    // NewsParser

    @Override
    public NewsData createNews() {
        return new TalbeVioData();
    }

    @Override
    public void applyConfig(NewsData newsData, JSONObject json,
                            List<PromoCreativeData> creativeData) {
        super.applyConfig(newsData, json, creativeData);

        TalbeVioData talbeVioData = (TalbeVioData) newsData;

        // optString gives a non-null fallback for a missing key, which matches neither switch case
        // in parseShowPolicy and so yields the default.
        String showPolicyStr = json.optString("sP");

        // If this returns null, parsePlacementPolicies supplies the DEFAULT policy.
        JSONArray placementPoliciesArray = getOptionalArray(json, "pP");

        List<TalbeVioPlacementPolicy> placementPolicies = parsePlacementPolicies(
                placementPoliciesArray);

        talbeVioData.setShowPolicy(parseShowPolicy(showPolicyStr, defaultShowPolicy));
        talbeVioData.setPlacementPolicies(placementPolicies);
    }

    // Api

    public List<TalbeVioPlacementPolicy> parsePlacementPolicies(JSONArray placementPoliciesArray) {
        List<TalbeVioPlacementPolicy> placementPolicies = new ArrayList<>(1);

        if (placementPoliciesArray == null) {
            placementPolicies.add(TalbeVioPlacementPolicy.DEFAULT);

            return placementPolicies;
        }

        try {
            for (int i = 0; i < placementPoliciesArray.length(); i += 1) {
                String stringValue = placementPoliciesArray.optString(i);

                // Unrecognized strings are dropped: for example ["pause", "x", "end"] gives
                // [PAUSE, END]. An array with no recognized entries yields an empty list, not
                // DEFAULT.
                switch (stringValue) {
                    case "default":
                        placementPolicies.add(TalbeVioPlacementPolicy.DEFAULT);
                        break;
                    case "pause":
                        placementPolicies.add(TalbeVioPlacementPolicy.PAUSE);
                        break;
                    case "end":
                        placementPolicies.add(TalbeVioPlacementPolicy.END);
                        break;
                }
            }
        } catch (Exception e) {
            // On failure, the error is traced and the policies collected so far are returned.
            Loggers.felisLogger().traceFormatted("TalbeVioDataParser", "Failed to parse placement policy",
                    e);
        }

        return placementPolicies;
    }

    public TalbeVioShowPolicy parseShowPolicy(String showPolicyStr, TalbeVioShowPolicy defaultValue) {
        // A switch on a null String throws NullPointerException, so null is handled before the
        // switch.
        if (showPolicyStr == null) {
            return defaultValue;
        }

        switch (showPolicyStr) {
            case "roll-right":
                return TalbeVioShowPolicy.ROLL_RIGHT;
            case "none":
                return TalbeVioShowPolicy.NONE;
        }

        return defaultValue;
    }
}
