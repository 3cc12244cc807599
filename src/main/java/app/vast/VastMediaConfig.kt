/*
 * Holds one playable media file with its error, impression, click and tracking URLs; companion is
 * filled in after construction by VastAdSelector.
 */
package app.vast

import vast.VastIcon
import vast.VastMediaFile
import vast.VastCompanionAd
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model.TrackingEvent
import org.w3c.dom.Node

data class VastMediaConfig(
    val errorUrls: List<String>,
    val impressionUrls: List<String>,
    val icon: VastIcon? = null,
    val mediaFile: VastMediaFile?,
    val mediaClickThrough: String?,
    val mediaClickTracking: List<String>,
    val trackingEventMap: Map<TrackingEvent, List<String>>,
    val inlineExtensionsList: MutableList<Node>,
    val version: Double
){
    /**
     * A missing or non-numeric width or height becomes 0, which still passes validation and sorts
     * as zero area.
     */
    val width: Int = mediaFile?.width?.toIntOrNull() ?: 0
    val height: Int = mediaFile?.height?.toIntOrNull() ?: 0

    var companion: VastCompanionAd? = null
}
