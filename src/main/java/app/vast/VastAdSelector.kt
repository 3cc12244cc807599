/*
 * Chooses one media file, and optionally a companion ad, from a parsed VAST document for a target
 * orientation and size. selectMedia builds a config per inline linear media file, drops invalid
 * ones, sorts the rest largest area first and buckets them by shape. It then takes the item whose
 * width (landscape) or height (portrait) is closest to the target, and stores a companion chosen
 * the same way on that config.
 */
package app.vast

import com.ixtenix.felis.ui.orientation.Orientation
import com.ixtenix.felis.ui.orientation.Orientation.LANDSCAPE
import com.ixtenix.felis.ui.orientation.Orientation.PORTRAIT
import navidad.logging.NavidadLoggerProvider
import vast.VastCompanionAd
import vast.VastDocument
import java.util.Comparator
import kotlin.math.absoluteValue

/**
 * width and height are the target size; with the default 0, the closest match is the item with the
 * smallest matching dimension.
 */
class VastAdSelector(
    internal val orientation: Orientation,
    internal val width: Int = 0,
    internal val height: Int = 0
) {

    /**
     * Compares o2 to o1, so sorting puts larger areas first: 300x250 (75000) comes before 320x50
     * (16000).
     */
    class AdAreaComparator : Comparator<VastCompanionAd> {
        override fun compare(o1: VastCompanionAd, o2: VastCompanionAd): Int {
            val aArea = o2.width * o2.height
            val bArea = o1.width * o1.height
            return aArea.compareTo(bArea)
        }
    }

    class MediaAreaComparator : Comparator<VastMediaConfig> {
        override fun compare(o1: VastMediaConfig, o2: VastMediaConfig): Int {
            val aArea = o2.width * o2.height
            val bArea = o1.width * o1.height
            return aArea.compareTo(bArea)
        }
    }

    fun VastDocument.collectCompanionAds(): List<VastCompanionAd> {
        val result = mutableListOf<VastCompanionAd>()

        for (ad in ads) {
            if (ad.inLine != null) {
                for (creative in ad.inLine.creatives) {
                    if (creative.companionAds.isNotEmpty()) {
                        result.addAll(creative.companionAds)
                    }
                }
            }
        }

        return result
    }

    fun VastDocument.buildMediaConfigs(): List<VastMediaConfig> {
        val inLineAds = ads.mapNotNull { it.inLine }
        // Each media file yields one config carrying the document's errors followed by the inline
        // ad's errors, plus that ad's impressions and extensions.
        val result = inLineAds.flatMap { inLine ->
            val documentErrors = (errors + inLine.errors).toMutableList()

            val linearAds = inLine.creatives.mapNotNull { it.linear }
            linearAds.flatMap { linearAd ->
                linearAd.mediaFiles.mapNotNull { mediaFile ->
                    try {
                        // If the document version can't be parsed as a number, every media file
                        // fails here and is dropped by mapNotNull.
                        VastMediaConfig(
                            documentErrors,
                            inLine.impressions.toMutableList(),
                            linearAd.icon,
                            mediaFile,
                            linearAd.clickThrough,
                            linearAd.clickTrackings,
                            linearAd.trackings,
                            inLine.extensions,
                            version.toDouble()
                        )
                    } catch (ex: NumberFormatException) {
                        NavidadLoggerProvider.getNavidadLogger()
                        null
                    }
                }
            }
        }

        return result
    }

    private fun <T> List<T>.findClosest(selector: (T) -> Int, targetValue: Int): T? {
        if (isEmpty()) return null

        // reduce keeps the accumulator on ties, so the earlier, larger item wins: with target 320,
        // widths 340 then 300 both differ by 20 and 340 is kept.
        return this.reduce { acc, item ->
            val accDiff = (selector(acc) - targetValue).absoluteValue
            val itemDiff = (selector(item) - targetValue).absoluteValue
            if (accDiff > itemDiff) item else acc
        }
    }

    /**
     * Discards the config when the file, its URL or the click-through is missing, a dimension is
     * the string "0", or the type is JavaScript.
     */
    private fun VastMediaConfig.validatedConfig(): VastMediaConfig? {
        if (impressionUrls.isEmpty()) NavidadLoggerProvider.getNavidadLogger()
        if (trackingEventMap.isEmpty()) NavidadLoggerProvider.getNavidadLogger()

        val mediaFile = mediaFile ?: return null

        mediaClickThrough ?: return null

        if (mediaFile.height == "0") return null

        if (mediaFile.width == "0") return null

        if (mediaFile.type == "application/javascript") return null

        mediaFile.url ?: return null

        return this
    }

    private fun VastCompanionAd.validatedConfig(): VastCompanionAd? {
        // A companion is dropped only when it has neither an HTML nor a static resource; an empty
        // click-through still passes.
        if (htmlResource.isNullOrEmpty() && staticResource.isNullOrEmpty()){
            NavidadLoggerProvider.getNavidadLogger()
            return null
        }
        if (companionClickThrough.isNullOrEmpty()) NavidadLoggerProvider.getNavidadLogger()

        return this
    }

    private fun List<VastCompanionAd>.pickCompanionAd(): VastCompanionAd? {
        // With zero or one candidate there is nothing to compare, so the single item is only
        // validated.
        if (size < 2) return firstOrNull()?.validatedConfig()

        val allCompanionAds = mapNotNull { it.validatedConfig() }.sortedWith(AdAreaComparator())
        // Only strictly wider items go to LANDSCAPE; square ones fall in PORTRAIT.
        val orientationBucketMap = allCompanionAds.groupBy { if (it.width > it.height) LANDSCAPE else PORTRAIT }

        return when (orientation) {
            // Landscape matches on width, portrait on height; when the wanted bucket is empty, the
            // largest validated item of any shape is used.
            LANDSCAPE -> orientationBucketMap[LANDSCAPE]?.findClosest({ it.width }, width) ?: allCompanionAds.firstOrNull()
            else -> orientationBucketMap[PORTRAIT]?.findClosest({ it.height }, height) ?: allCompanionAds.firstOrNull()
        }
    }

    private fun List<VastMediaConfig>.pickMedia(): VastMediaConfig? {
        if (size < 2) return firstOrNull()?.validatedConfig()

        val allMediaConfigs = mapNotNull { it.validatedConfig() }.sortedWith(MediaAreaComparator())
        val orientationBucketMap = allMediaConfigs.groupBy { if (it.width > it.height) LANDSCAPE else PORTRAIT }

        return when (orientation) {
            LANDSCAPE -> orientationBucketMap[LANDSCAPE]?.findClosest({ it.width }, width) ?: allMediaConfigs.firstOrNull()
            else -> orientationBucketMap[PORTRAIT]?.findClosest({ it.height }, height) ?: allMediaConfigs.firstOrNull()
        }
    }

    /**
     * Returns null when no config can be built or none passes validation; companions are looked up
     * only after a media config is chosen.
     */
    fun selectMedia(vastResponse: VastDocument): VastMediaConfig? {
        val configs = vastResponse.buildMediaConfigs().takeIf {
            !it.isNullOrEmpty()
        } ?: run {
            NavidadLoggerProvider.getNavidadLogger()
            return null
        }

        val mediaConfig = configs.pickMedia() ?: run {
            NavidadLoggerProvider.getNavidadLogger()
            return null
        }

        vastResponse.collectCompanionAds().takeIf {
            !it.isNullOrEmpty()
        }?.let {
            // Stays null when no companion exists or none is valid.
            mediaConfig.companion = it.pickCompanionAd()
        }

        return mediaConfig
    }
}
