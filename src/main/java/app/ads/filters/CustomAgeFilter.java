/*
 * Decides whether an adapter request is blocked by configured age limits. It looks up the region
 * policy for the request's adapter, builds user data from a positive age, then compares that age
 * with the MIN_AGE and MAX_AGE strings under the CUSTOM_AGE_FILTER entry of the adapter settings.
 * Each blocking outcome stores its reason in a mutable field that getReason returns, so the reason
 * describes the latest blocked call.
 */
package app.ads.filters;

import ad.events.AgeInfo;
import app.jurisdiction.LegislationUserData;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.ads.request.AdapterRequest;

import java.util.Map;
import java.util.Objects;

public class CustomAgeFilter implements AdapterFilter {
    public Map config;
    public final AppServices host;
    public String reason;

    public CustomAgeFilter(AppServices host, Map adapterSettings) {
        this.host = host;
        this.config = adapterSettings;
    }

    /**
     * True only for a non-null, non-empty map; a missing CUSTOM_AGE_FILTER entry therefore blocks
     * with no-age-limit-set.
     */
    public static boolean hasAgeConfig(Map map) {
        return (map == null || map.isEmpty()) ? false : true;
    }

    @Override
    public AdapterFilters getFilterType() {
        return AdapterFilters.CUSTOM_AGE_FILTER;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public boolean isFiltered(AdapterRequest adapterRequest) {
        AgeInfo policy = this.host.getLegislationService().getRegionPolicy(adapterRequest.getAdapterId());
        // The region policy carries the year of birth, -1 when none is known.
        LegislationUserData userData = new LegislationUserData(policy.getAge() > 0 ? policy.getAge() : null, null);
        Map map = (Map) this.config.get("CUSTOM_AGE_FILTER");
        Integer minAge = Integer.MIN_VALUE;
        Integer maxAge = Integer.MAX_VALUE;
        Integer age = userData.getAge();
        // A non-positive policy age becomes null here, and the unknown-age check runs before the
        // config check, so it blocks even when no limits are set.
        if (age == null) {
            this.reason = "age-not-known";
            return true;
        }
        // Limit values must be numeric strings: a present key with a null value throws from
        // requireNonNull, and other text throws NumberFormatException.
        if (hasAgeConfig(map)) {
            if (map.containsKey("MIN_AGE")) {
                minAge = Integer.parseInt(Objects.requireNonNull((String) map.get("MIN_AGE")));
            }
            if (map.containsKey("MAX_AGE")) {
                maxAge = Integer.parseInt(Objects.requireNonNull((String) map.get("MAX_AGE")));
            }
            // The minimum is inclusive and the maximum exclusive: with MIN_AGE "13" and MAX_AGE
            // "18", ages 12 and 18 are blocked while 13 and 17 pass.
            if (age.intValue() < minAge.intValue()) {
                this.reason = "below-min-age-limit";
                return true;
            } else if (age.intValue() >= maxAge.intValue()) {
                this.reason = "over-max-age-limit";
                return true;
            }
        } else {
            this.reason = "no-age-limit-set";
            return true;
        }
        return false;
    }
}
