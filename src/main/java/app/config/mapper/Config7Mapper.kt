/*
 * Builds VideoGallery2 from the gallery url and the cinema interstitial flag, which is false when
 * missing.
 */
package app.config.mapper

import app.config.VideoGallery2
import com.ixtenix.felis.core.config.dto.RemoteConfigData

@Suppress("ktlint:standard:function-naming")
internal fun RemoteConfigData?.toConfig7() = VideoGallery2(
    url = this?.videoGalleryUrl,
    cinemaInterstitialEnabled = this?.config7?.ttftv?.cinemaInterstitialEnabled ?: false
)
