/*
 * Maps hub configuration into the welcome-screen model. hasHub only reports whether a hub entry
 * exists, mapHub builds a WelcomeScreenConfig from the welcome-screen block, and mapWelcomeIcons
 * copies each icon's six fields in list order. Missing parents give null from mapHub but an empty
 * list from mapWelcomeIcons.
 */
package app.config.mapper;

import com.ixtenix.felis.core.config.dto.HubConfigurationData;
import com.ixtenix.felis.core.config.dto.WelcomeScreenConfigurationData;
import com.ixtenix.felis.core.config.dto.WelcomeScreenIconData;

import java.util.ArrayList;
import java.util.List;

import app.config.WelcomeScreenConfig;
import app.config.WelcomeScreenIcon;

import kotlin.collections.CollectionsKt;

public abstract class HubMapper {
    public static final boolean hasHub(HubConfigurationData data) {
        // Only presence matters here; the hub value's contents are never read.
        return (data != null ? data.getHub() : null) != null;
    }

    public static final WelcomeScreenConfig mapHub(HubConfigurationData data) {
        // The hub entry plays no part here, so mapHub can return a config for data where hasHub is
        // false, and vice versa.
        if (data != null && data.getWelcomeScreenConfiguration() != null) {
            return new WelcomeScreenConfig(mapWelcomeIcons(data.getWelcomeScreenConfiguration()));
        }
        return null;
    }

    public static final List<WelcomeScreenIcon> mapWelcomeIcons(WelcomeScreenConfigurationData data) {
        if (data != null) {
            List<WelcomeScreenIconData> icons = data.getWelcomeScreenIcons();
            if (icons != null) {
                ArrayList<WelcomeScreenIcon> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(icons, 10));
                for (WelcomeScreenIconData icon : icons) {
                    result.add(new WelcomeScreenIcon(icon.getId(), icon.getName(), icon.getIconUrl(),
                            icon.getActionUrl(), icon.getOrder(), icon.getBadgeText()));
                }
                return result;
            }
        }
        return CollectionsKt.emptyList();
    }
}
