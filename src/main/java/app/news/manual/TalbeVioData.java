/*
 * News data that adds a show policy and a list of placement policies, both set by
 * TalbeVioDataParser. toJson writes the policy's string form under "shwPlcy" and the placements,
 * as a JSON array of their string forms, under "pP"; toString reuses that same array.
 */
package app.news.manual;

import com.ixtenix.promo.news.NewsData;
import com.ixtenix.promo.news.manual.TalbeVioPlacementPolicy;
import com.ixtenix.promo.news.manual.TalbeVioShowPolicy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalbeVioData extends NewsData {
    public TalbeVioShowPolicy showPolicy;
    public List<TalbeVioPlacementPolicy> placementPolicies;

    // Getters

    public List<TalbeVioPlacementPolicy> getPlacementPolicies() {
        return placementPolicies;
    }

    public TalbeVioShowPolicy getShowPolicy() {
        return showPolicy;
    }

    // Setters

    public void setPlacementPolicies(List<TalbeVioPlacementPolicy> placementPolicies) {
        this.placementPolicies = placementPolicies;
    }

    public void setShowPolicy(TalbeVioShowPolicy showPolicy) {
        this.showPolicy = showPolicy;
    }

    // Utility

    @Override
    public String toString() {
        return String.format("[TalbeVioData: ShowPolicy=%s, PlacementPolicy=%s, %s]", showPolicy,
                toPlacementPoliciesJson(), super.toString());
    }

    public JSONArray toPlacementPoliciesJson() {
        JSONArray placements = new JSONArray();

        // A null list gives an empty array rather than null, so callers such as
        // TalbeVioManager.toJsonString can put the result directly.
        if (placementPolicies == null) {
            return placements;
        }

        try {
            for (TalbeVioPlacementPolicy policy : placementPolicies) {
                placements.put(policy.toString());
            }
        } catch (Exception ignored) {

        }

        return placements;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            // showPolicy must be non-null here. TalbeVioDataParser always sets one, falling back
            // to the default.
            json.put("shwPlcy", showPolicy.toString());

            json.put("pP", toPlacementPoliciesJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
