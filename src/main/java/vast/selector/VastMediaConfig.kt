/*
 * Holds one candidate media file from an inline VAST ad together with its error, impression, click
 * and tracking URLs and the response version.
 */
package vast.selector

import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model.TrackingEvent
import app.vast.model.VastCompanion
import app.vast.model.VastIcon
import app.vast.model.VastMediaFile
import org.w3c.dom.Node

/**
 * Media configuration picked from a VAST response.
 */
data class VastMediaConfig(
    val errorUrls: List<String>,
    val impressionUrls: List<String>,
    val icon: VastIcon? = null,
    val mediaFile: VastMediaFile?,
    val mediaClickThrough: String?,
    val mediaClickTracking: List<String>,
    val trackingEventMap: Map<TrackingEvent, List<String>>,
    val inlineExtensionsList: List<Node>,
    val version: Double,
) {

    /**
     * Left null at construction; VastMediaSelector sets it only when it picks a valid companion.
     */
    var companionAd: VastCompanion? = null

    /**
     * Parsed from the media file's string size, so "640" gives 640, while "640.5" or null gives 0.
     */
    val width: Int = mediaFile?.width?.toIntOrNull() ?: 0
    val height: Int = mediaFile?.height?.toIntOrNull() ?: 0
}
