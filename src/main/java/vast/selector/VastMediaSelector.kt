/*
 * Chooses one playable media file, and optionally one companion, from a parsed VAST response for a
 * given screen orientation and target size. pickVastMediaConfig drives the flow: getMediaConfigs
 * turns every inline linear media file into a candidate, and pickMediaConfig keeps the valid ones
 * and picks by orientation and closeness to the target dimension. getCompanionAds2 and
 * pickCompanion then select a companion the same way and attach it to the chosen config. The
 * constructor values are the only state and never change.
 */
package vast.selector

import com.ixtenix.felis.ui.orientation.Orientation
import app.vast.model.VastCompanion
import app.vast.model.VastResponse
import logging.LoggerProvider
import kotlin.math.abs

/**
 * With the default targets of 0, findClosest favours the narrowest landscape or shortest portrait
 * option.
 */
class VastMediaSelector(
    private val orientation: Orientation,
    private val targetWidth: Int = 0,
    private val targetHeight: Int = 0,
) {

    /**
     * Returns null when no candidate exists or none passes validation; a missing or invalid
     * companion leaves the media choice in place.
     */
    fun pickVastMediaConfig(vastResponse: VastResponse): VastMediaConfig? {
        val candidates = getMediaConfigs(vastResponse)
        if (candidates.isEmpty()) {
            LoggerProvider.getLogger().debug("pickVastMediaConfigFromVastResponse - no media config candidates")
            return null
        }

        val mediaConfig: VastMediaConfig? = pickMediaConfig(candidates)
        if (mediaConfig == null) {
            LoggerProvider.getLogger().debug("pickVastMediaConfigFromVastResponse - no suitable media config candidate")
            return null
        }

        val companions: List<VastCompanion> = getCompanionAds2(vastResponse)
        if (companions.isNotEmpty()) {
            val companion: VastCompanion? = pickCompanion(companions)
            if (companion != null) {
                // Mutates the config just built; getMediaConfigs creates new objects on each call,
                // so earlier results are unaffected.
                mediaConfig.companionAd = companion
            }
        }

        return mediaConfig
    }

    /**
     * Gathers companions from every inline creative of every ad, not only from the ad that
     * supplied the chosen media file.
     */
    fun getCompanionAds2(vastResponse: VastResponse): List<VastCompanion> =
        vastResponse.ads.flatMap {
            it.inLine?.creatives.orEmpty().flatMap { creative ->
                creative.companionAds
            }
        }

    fun getMediaConfigs(vastResponse: VastResponse): List<VastMediaConfig> =
        vastResponse.ads.mapNotNull {
            it.inLine
        }.flatMap { inLine ->
            val errorUrlList: List<String> = vastResponse.errorUrls.toMutableList().apply {
                addAll(inLine.errorUrls)
            }
            inLine.creatives.mapNotNull {
                it.linear
            }.flatMap { linear ->
                linear.mediaFiles.mapNotNull { mediaFile ->
                    try {
                        // One candidate per media file, so a linear with three files yields three
                        // configs sharing its click and tracking data.
                        VastMediaConfig(
                            errorUrls = errorUrlList,
                            impressionUrls = inLine.impressions.toMutableList(),
                            icon = linear.icon,
                            mediaFile = mediaFile,
                            mediaClickThrough = linear.clickThroughUrl,
                            mediaClickTracking = linear.clickTrackingUrls,
                            trackingEventMap = linear.trackingEventUrls,
                            inlineExtensionsList = inLine.extensions,
                            version = vastResponse.version.toDouble(),
                        )
                    } catch (e: NumberFormatException) {
                        // A NumberFormatException drops only this media file; the remaining
                        // candidates are still built.
                        LoggerProvider.getLogger().error("Config for vast media candidate not created", e)
                        null
                    }
                }
            }
        }

    private fun pickMediaConfig(candidates: List<VastMediaConfig>): VastMediaConfig? {
        // With one candidate, orientation and targets are ignored: a lone valid file is returned
        // even if its orientation differs.
        return if (candidates.count() < 2) {
            candidates.firstOrNull().takeIf { isValidMediaConfig(it) }
        } else {
            // Sorting by descending area before groupBy keeps each orientation group
            // largest-first, since groupBy preserves order; square files count as portrait.
            val map = candidates.filter {
                isValidMediaConfig(it)
            }.sortedWith(MediaAreaComparator()).groupBy {
                if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT
            }

            // Example: landscape with targetWidth 1280 and files 1920x1080, 1280x720 and 640x360
            // gives width gaps 640, 0 and 640, so 1280x720 wins.
            if (orientation == Orientation.LANDSCAPE) {
                map[Orientation.LANDSCAPE].findClosest({ it.width }, targetWidth)
            } else {
                // Any orientation other than LANDSCAPE compares heights. If the wanted group is
                // missing, the fallback is the largest-area valid candidate overall, because its
                // group was inserted into the map first.
                map[Orientation.PORTRAIT].findClosest({ it.height }, targetHeight)
            } ?: map.values.flatten().firstOrNull()
        }
    }

    /**
     * Returns the option whose dimension is closest to the target, the first one on ties.
     */
    private fun <T> List<T>?.findClosest(
        optionDimension: (T) -> Int,
        targetDimension: Int,
    ): T? {
        if (this == null) return null
        var bestOption: T = firstOrNull() ?: return null
        // Only a strict improvement replaces bestOption, so on equal gaps the earlier, larger-area
        // option stays.
        if (size > 1) {
            var smallestDiff = abs(optionDimension(bestOption) - targetDimension)
            forEach {
                val currentDiff = abs(optionDimension(it) - targetDimension)
                if (smallestDiff > currentDiff) {
                    smallestDiff = currentDiff
                    bestOption = it
                }
            }
        }
        return bestOption
    }

    /**
     * Compare by area
     */
    private class MediaAreaComparator : Comparator<VastMediaConfig> {
        override fun compare(a: VastMediaConfig, b: VastMediaConfig): Int {
            val areaA = a.width * a.height
            val areaB = b.width * b.height
            // Reversed operands sort by descending area, largest first.
            return areaB compareTo areaA
        }
    }

    private fun isValidMediaConfig(mediaConfig: VastMediaConfig?): Boolean {
        if (mediaConfig == null) {
            return false
        }
        // Missing impression urls or tracking events are only logged
        if (mediaConfig.impressionUrls.isEmpty()) {
            LoggerProvider.getLogger().warn("impression urls empty")
        }
        if (mediaConfig.trackingEventMap.isEmpty()) {
            LoggerProvider.getLogger().warn("tracking event map empty")
        }

        val mediaFile = mediaConfig.mediaFile

        // Rejects a file only for a missing click-through, file or URL, a width or height given
        // literally as "0", or a JavaScript media type.
        val hasMediaClickThrough = mediaConfig.mediaClickThrough != null
        val hasMediaUrl = mediaFile?.url != null
        return hasMediaClickThrough && mediaFile != null &&
            mediaFile.width != "0" && mediaFile.height != "0" &&
            mediaFile.type != "application/javascript" && hasMediaUrl
    }

    /**
     * Same selection as pickMediaConfig, applied to companions with their own validity rule.
     */
    private fun pickCompanion(companions: List<VastCompanion>): VastCompanion? {
        return if (companions.count() < 2) {
            companions.firstOrNull().takeIf { isValidCompanion(it) }
        } else {
            val map = companions.filter {
                isValidCompanion(it)
            }.sortedWith(CompanionAreaComparator()).groupBy {
                if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT
            }

            if (orientation == Orientation.LANDSCAPE) {
                map[Orientation.LANDSCAPE].findClosest({ it.width }, targetWidth)
            } else {
                map[Orientation.PORTRAIT].findClosest({ it.height }, targetHeight)
            } ?: (map.values.flatten().firstOrNull())
        }
    }

    private fun isValidCompanion(companion: VastCompanion?): Boolean {
        // A companion needs a non-empty HTML or static resource; a missing click-through only logs
        // a warning.
        if (companion?.htmlResource.isNullOrEmpty() && companion?.staticResource.isNullOrEmpty()) {
            LoggerProvider.getLogger().debug("both static and html resources are empty/null")
            return false
        }
        if (companion?.clickThroughUrl.isNullOrEmpty()) {
            LoggerProvider.getLogger().warn("companion click through is empty/null")
        }
        return true
    }

    /**
     * Compare by area
     */
    private class CompanionAreaComparator : Comparator<VastCompanion> {
        override fun compare(a: VastCompanion, b: VastCompanion): Int {
            val areaA = a.width * a.height
            val areaB = b.width * b.height
            return areaB compareTo areaA
        }
    }
}
