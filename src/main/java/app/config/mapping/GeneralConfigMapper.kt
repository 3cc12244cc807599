/*
 * Builds the analytics settings from remote config. Event batching stays on unless device info
 * turns it off, and missing event groups become an empty list.
 */
package app.config.mapping

import app.config.Analytics2
import com.ixtenix.felis.core.config.dto.RemoteConfigData

object GeneralConfigMapper {
    fun toGeneralConfig(data: RemoteConfigData): Analytics2 = Analytics2(
        isBatchingEventsEnabled = data.deviceInfo?.batchBigQueryEvents ?: true,
        activeEventGroups = data.activeEventGroups.orEmpty(),
        reportingId = data.reportingId
    )
}
