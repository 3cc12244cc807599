package ad.renderer

import com.ixtenix.inventory.api.core.AdTypes

/**
 * Common async ad renderer factory interface for any ad type.
 */
interface AdRendererFactory {

    /**
     * Name/Id of the ad network.
     */
    val networkName: String

    /**
     * Id of the ad placement.
     */
    val placement: String

    /**
     * Type of ad to be loaded by this renderer.
     */
    val adType: AdTypes

    /**
     * Returns whether the configuration for this renderer is completed.
     *
     * @return [Boolean] - is this ad renderer enabled/configured
     */
    val isEnabled: Boolean

    /**
     * Create the renderer.
     */
    fun create(
        placementProperties: Map<String, String>,
        cliqzRawResponse: Map<String, Any?>?,
        individualRequest: Boolean,
    ): AdRenderer?

}
