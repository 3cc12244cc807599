/*
 * Turns the remote configuration's slider age-gate block into a ComplianceAbTest keyed by the
 * block's type id, or gives null when the data or the block is absent.
 */
package app.config.mapper;

import app.config.ComplianceAbTest;

import com.ixtenix.felis.core.config.dto.Config7Data;

public abstract class ConfigBlockMapper {
    public static final ComplianceAbTest mapBlock(Config7Data data) {
        if ((data != null ? data.getComplianceSliderAgeGateConfig() : null) == null) {
            return null;
        }
        // String.valueOf makes the id a string whatever its declared type, so a numeric id such as
        // 3 becomes "3".
        return new ComplianceAbTest(String.valueOf(data.getComplianceSliderAgeGateConfig().getTypeId()));
    }
}
