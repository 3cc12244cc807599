/*
 * Builds ChangeableIcons from the icons block: enabled falls back to false and url and version to
 * null when the block is missing, while null configuration data gives null.
 */
package app.config.mapper;

import app.config.ChangeableIcons;

import com.ixtenix.felis.core.config.dto.Config7Data;
import com.ixtenix.felis.core.config.dto.IconsData;

public abstract class IconsMapper {
    public static final ChangeableIcons mapIcons(Config7Data data) {
        if (data == null) {
            return null;
        }
        // The block is read again before each field, and each read applies its own missing-block
        // fallback, so a null block gives ChangeableIcons(false, null, null).
        IconsData icons = data.getIcons();
        boolean enabled = icons != null ? icons.isEnabled() : false;
        icons = data.getIcons();
        String url = icons != null ? icons.getUrl() : null;
        icons = data.getIcons();
        Integer version = icons != null ? icons.getVersion() : null;
        return new ChangeableIcons(enabled, url, version);
    }
}
