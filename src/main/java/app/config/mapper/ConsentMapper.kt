/*
 * Maps config into Analytics2; event batching defaults to true and active event groups to an empty
 * list when absent.
 */
package app.config.mapper

import app.config.Analytics2
import com.ixtenix.felis.core.config.dto.RemoteConfigData

internal fun RemoteConfigData.toDeviceConsent(): Analytics2 {
    return Analytics2(
        isEventsBatchingEnabled = deviceInfo?.batchBigQueryEvents ?: true,
        activeGroups = activeEventGroups ?: emptyList(),
        reportingId = this.reportingId)
}
