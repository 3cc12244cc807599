/*
 * Builds a HubConfig from promo data by passing the same hub configuration to HubMapper twice,
 * once for the welcome-screen config and once for the presence flag; null promo data gives null.
 */
package app.config.mapper;

import app.config.HubConfig;

import com.ixtenix.felis.core.config.dto.PromoData;

public abstract class PromoMapper {
    public static final HubConfig mapPromo(PromoData data) {
        if (data != null) {
            return new HubConfig(HubMapper.mapHub(data.getHubConfiguration()), HubMapper.hasHub(data.getHubConfiguration()));
        }
        return null;
    }
}
