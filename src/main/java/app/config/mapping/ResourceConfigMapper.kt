/*
 * Wraps the video gallery URL in a VideoGallery2 whose endpoint is null when the data or the URL
 * is missing.
 */
package app.config.mapping

import app.config.VideoGallery2
import com.ixtenix.felis.core.config.dto.RemoteConfigData

fun RemoteConfigData?.toResourceConfig(): VideoGallery2 {
    return VideoGallery2(
        videoGalleryEndpoint = this?.videoGalleryUrl
    )
}
