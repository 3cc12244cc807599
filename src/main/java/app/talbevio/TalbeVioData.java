/*
 * Adds a show policy and a list of placement policies to news data. Both are written into the JSON
 * form, each policy as its toString value.
 */
package app.talbevio;

import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.manual.TalbeVioPlacementPolicy;
import com.ixtenix.promo.news.manual.TalbeVioShowPolicy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalbeVioData extends NewsData {

    /**
     * Must be set before toJson is called; otherwise showPolicy.toString() throws
     * NullPointerException, which the JSONException catch does not handle.
     */
    public TalbeVioShowPolicy showPolicy;
    public List<TalbeVioPlacementPolicy> placementPolicies;

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            json.put("shwPlcy", showPolicy.toString());
            json.put("pP", toJsonPlacementPolicies());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public List<TalbeVioPlacementPolicy> getPlacementPolicies() {
        return placementPolicies;
    }

    /**
     * Returns an empty array when no policies are set; an exception partway through keeps the
     * entries already added.
     */
    public JSONArray toJsonPlacementPolicies() {
        JSONArray array = new JSONArray();
        if (placementPolicies != null) {
            try {
                for (TalbeVioPlacementPolicy policy : placementPolicies) {
                    array.put(policy.toString());
                }
            } catch (Exception ignored) {
            }
        }

        return array;
    }

    public TalbeVioShowPolicy getShowPolicy() {
        return showPolicy;
    }

    public void setPlacementPolicies(List<TalbeVioPlacementPolicy> placementPolicies) {
        this.placementPolicies = placementPolicies;
    }

    public void setShowPolicy(TalbeVioShowPolicy showPolicy) {
        this.showPolicy = showPolicy;
    }

    @Override
    public String toString() {
        // Shows the policies in their JSON array form, matching what toJson writes under pP.
        return String.format(
                "[TalbeVioData: ShowPolicy=%s, PlacementPolicy=%s, %s]",
                showPolicy, toJsonPlacementPolicies(), super.toString()
        );
    }
}
