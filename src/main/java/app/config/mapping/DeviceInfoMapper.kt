/*
 * Turns optional device info into the app's device settings: display obstructions, disabled
 * notifications and an ANR watchdog. A result is built only when at least one of the three inputs
 * is present. Each part then has its own converter, which drops invalid input to null or a default
 * instead of failing. Obstruction problems are logged through the remote config service.
 */
package app.config.mapping

import app.config.AnrWatchDogConfig
import app.config.DeviceInfo
import app.config.DisplayObstructions
import app.config.ObstructionArea
import com.ixtenix.felis.core.config.domain.AnrWatchDogAction
import com.ixtenix.felis.core.config.domain.DisabledNotifications
import com.ixtenix.felis.core.config.dto.DeviceInfoData
import com.ixtenix.felis.core.config.dto.DisplayObstructionData
import services.ServiceLookup
import logging.felisLogger

object DeviceInfoMapper {

    /**
     * A single present source is enough, and the other parts then map to null or
     * DisabledNotifications.None.
     */
    fun toDeviceInfo(data: DeviceInfoData?): DeviceInfo? =
        if (data?.disableNotifications != null ||
            data?.displayObstructionsInfo != null ||
            data?.anrWatchDog != null
        ) DeviceInfo(
            displayObstructionsInfo = data.toDisplayObstructionsInfo(),
            disabledNotifications = data.toDisabledNotifications(),
            anrWatchDog = data.toAnrWatchDog(),
        ) else null

    fun DeviceInfoData?.toDisplayObstructionsInfo(): DisplayObstructions? =
        this?.displayObstructionsInfo?.let {
            // Only portrait layouts are accepted, and any other orientation is logged as a warning
            // and discarded.
            if (it.orientation != "PORTRAIT") {
                felisLogger().warn(
                    ServiceLookup.instance.remoteConfigService,
                    "Unsupported display obstructions orientation: '${it.orientation}'"
                )
                null
            } else {
                val display = it.obstructions.toDisplayObstructions()
                // If no rectangle parses, the whole obstruction info is dropped instead of being
                // kept empty.
                if (display.isEmpty()) null else DisplayObstructions(display, it.overrideApi)
            }
        }

    fun List<DisplayObstructionData>.toDisplayObstructions(): List<ObstructionArea> =
        mapNotNull {
            // Rectangle is given as "left top right bottom"
            val values = it.rectangle.split(" ")
            // Entries without exactly four space-separated parts, such as "0 0 100", are skipped
            // silently. "0 0 1080 120" gives left 0, top 0, right 1080 and bottom 120.
            if (values.size == 4) {
                try {
                    ObstructionArea(
                        left = values[0].toInt(),
                        top = values[1].toInt(),
                        right = values[2].toInt(),
                        bottom = values[3].toInt(),
                        isTransparent = it.isTransparent
                    )
                } catch (e: NumberFormatException) {
                    // A non-integer part drops only this entry, and the rest of the list still
                    // maps.
                    felisLogger().error(
                        ServiceLookup.instance.remoteConfigService, "Error while parsing display obstructions", e
                    )
                    null
                }
            } else {
                null
            }
        }

    /**
     * Matching is exact, so unknown, lowercase or missing values fall back to None.
     */
    fun DeviceInfoData?.toDisabledNotifications(): DisabledNotifications =
        when (this?.disableNotifications) {
            "ALL" -> DisabledNotifications.All
            "LOCAL" -> DisabledNotifications.Local
            "REMOTE" -> DisabledNotifications.Remote
            else -> DisabledNotifications.None
        }

    fun DeviceInfoData?.toAnrWatchDog(): AnrWatchDogConfig? {
        val anrWatchDogData = this?.anrWatchDog
        return if (anrWatchDogData != null) {
            val action = AnrWatchDogAction.fromValue(anrWatchDogData.action)
            if (action != null) {
                // The threshold is raised to at least 4000, so 1000 becomes 4000 and 6000 stays.
                // An unrecognized action drops the whole watchdog config.
                AnrWatchDogConfig(
                    threshold = maxOf(4000L, anrWatchDogData.threshold),
                    action = action,
                    includedTrimLevels = anrWatchDogData.memoryTrimLevelFilters
                )
            } else null
        } else null
    }
}
