/*
 * Turns device info data into DeviceInfo2, or null unless at least one of the notification,
 * display obstruction or ANR watchdog sections is present. Each section goes through its own
 * private helper. The notification mode is chosen from a fixed set of strings. Display
 * obstructions are parsed from space-separated rectangle strings, and only for portrait
 * orientation. The ANR watchdog config gets a clamped threshold. A section that can't be used
 * becomes null, or None for notifications, and the rest of the result is still built.
 */
package app.config.mapper

import app.config.AnrWatchDogConfig
import app.config.DeviceInfo2
import app.config.DisplayObstructions
import app.config.ObstructionArea
import logging.logger
import markers.Markers
import com.ixtenix.felis.core.config.domain.AnrWatchDogAction
import com.ixtenix.felis.core.config.domain.DisabledNotifications
import com.ixtenix.felis.core.config.dto.DeviceInfoData
import com.ixtenix.felis.core.config.dto.DisplayObstructionData
import kotlin.math.max

@Suppress("ktlint:standard:function-naming")
private fun DeviceInfoData?.toAnrWatchDog(): AnrWatchDogConfig? {
    // The watchdog section is dropped as null when AnrWatchDogAction.fromId does not recognise the
    // action id.
    return this?.anrWatchDog?.let { anrWatchDogData ->
        AnrWatchDogAction.fromId(anrWatchDogData.action)?.let {
            // The threshold never goes below four seconds.
            val longSafeThreshold = max(4_000L, anrWatchDogData.threshold)
            // For example, a threshold of 1_500 ms becomes 4_000 ms, while 10_000 ms is kept.
            AnrWatchDogConfig(
                threshold = longSafeThreshold,
                action = it,
                memoryTrimLevelFilters = anrWatchDogData.memoryTrimLevelFilters,
            )
        }
    }
}

@Suppress("ktlint:standard:function-naming")
private fun DeviceInfoData?.toDisabledNotifications(): DisabledNotifications {
    // Matching is case-sensitive, and any unknown or missing value falls back to None, exactly as
    // "NONE" does.
    return when (this?.disableNotifications) {
        "REMOTE" -> DisabledNotifications.Remote
        "ALL" -> DisabledNotifications.All
        "NONE" -> DisabledNotifications.None
        "LOCAL" -> DisabledNotifications.Local
        else -> DisabledNotifications.None
    }
}

@Suppress("ktlint:standard:function-naming")
private fun DeviceInfoData?.toDisplayObstructions(): DisplayObstructions? {
    return this?.displayObstructionsInfo?.let { displayObstructionsInfo ->
        if (displayObstructionsInfo.orientation != "PORTRAIT") {
            logger().debug(
                Markers.config,
                "Display obstructions orientation is not PORTRAIT, " +
                    "but ${displayObstructionsInfo.orientation}. " +
                    "Support for this orientation is not yet implemented."
            )
            // let is inline, so this returns from toDisplayObstructions itself; any orientation
            // other than exactly "PORTRAIT" gives null.
            return null
        }

        // ifEmpty turns an empty parse result into null, so a DisplayObstructions with zero areas
        // is never built.
        displayObstructionsInfo.obstructions
            .toObstructionRects()
            .ifEmpty { null }
            ?.let {
                DisplayObstructions(
                    obstructionAreas = it,
                    isOverrideSdkApi = displayObstructionsInfo.overrideApi
                )
            }
    }
}

@Suppress("ktlint:standard:function-naming")
private fun List<DisplayObstructionData>.toObstructionRects(): List<ObstructionArea> {
    // Each rectangle is "left top right bottom"; entries that don't parse are skipped.
    return mapNotNull { obstruction ->
        val r = obstruction.rectangle.split(" ")
        (if (r.size == 4) r else null)?.let { parts ->
            try {
                // For example, "10 0 200 50" gives left 10, top 0, right 200 and bottom 50. "10 0
                // 200" has three parts and is skipped. "a 0 1 1" throws NumberFormatException and
                // is skipped too.
                ObstructionArea(
                    left = parts[0].toInt(),
                    top = parts[1].toInt(),
                    right = parts[2].toInt(),
                    bottom = parts[3].toInt(),
                    isTransparent = obstruction.transparent
                )
            } catch (e: NumberFormatException) {
                logger().debug(Markers.config, "Failed to parse display obstruction")
                null
            }
        }
    }
}

@Suppress("ktlint:standard:function-naming")
internal fun DeviceInfoData?.toDeviceInfo(): DeviceInfo2? {
    // Any non-null section is enough to build DeviceInfo2, even if every helper then yields null
    // or None; the check also lets this be smart-cast to non-null below.
    return if (this?.disableNotifications != null ||
        this?.displayObstructionsInfo != null ||
        this?.anrWatchDog != null
    ) {
        DeviceInfo2(
            displayObstructions = this.toDisplayObstructions(),
            disabledNotifications = this.toDisabledNotifications(),
            anrWatchDog = this.toAnrWatchDog()
        )
    } else {
        null
    }
}
