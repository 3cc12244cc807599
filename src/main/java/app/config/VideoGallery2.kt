/*
 * Holds an optional gallery URL and a flag that defaults to false.
 */
package app.config

data class VideoGallery2(
    val url: String?,
    val cinemaInterstitialEnabled: Boolean = false
) {
    /**
     * Replaces the generated text so it begins with "VideoGallery(" and lists both fields.
     */
    override fun toString(): String =
        "VideoGallery(url=$url, cinemaInterstitialEnabled=$cinemaInterstitialEnabled)"
}
