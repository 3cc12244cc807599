/*
 * Converts optional remote ad-unit settings into the bidding config, or returns null when none are
 * given. toAdUnits maps each unit field by field and calls one extension function per unit. Those
 * functions rebuild the bid request impressions as ImpressionData objects and fill in rendering
 * control.
 */
package app.config.mapping

import app.config.AdUnit2
import app.config.BidRequest
import app.config.LanviTecConfig
import app.config.RenderingControl
import com.ixtenix.felis.core.config.dto.AdUnitData
import com.ixtenix.felis.core.config.dto.LanviTecData
import com.ixtenix.felis.core.rtb.dto.ImpressionData

object LanviTecMapper {

    fun toLanviTec(data: LanviTecData?): LanviTecConfig? =
        data?.let {
            LanviTecConfig(
                adUnits = data.toAdUnits()
            )
        }

    /**
     * A missing data object or unit list yields an empty list, never null.
     */
    fun LanviTecData?.toAdUnits(): List<AdUnit2> =
        this?.adUnits?.map {
            AdUnit2(
                placementId = it.id,
                retryLoadIntervalSeconds = it.retryLoadIntervalInSeconds,
                refreshIntervalSeconds = it.refreshIntervalInSeconds,
                bidRequest = it.toBidRequest(),
                renderingControl = it.toRenderingControl(),
                impressionTypes = it.impressionTypes
            )
        }.orEmpty()

    /**
     * bidRequest is read without a null check, so it must be present on every unit. Its extensions
     * are passed on as given.
     */
    fun AdUnitData.toBidRequest(): BidRequest =
        BidRequest(
            impressions = bidRequest.impressions.map {
                ImpressionData(
                    id = it.id,
                    banner = it.banner,
                    video = it.video,
                    tagId = it.tagId,
                    interstitial = it.interstitial,
                    bidFloor = it.bidFloor,
                    extensionMap = it.extensionMap
                )
            },
            extensions = bidRequest.extensions
        )

    /**
     * The store overlay defaults to on when rendering control or its flag is absent.
     */
    fun AdUnitData.toRenderingControl(): RenderingControl =
        RenderingControl(
            useStoreOverlay = renderingControl?.useStoreOverlay ?: true
        )
}
