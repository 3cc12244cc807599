/*
 * Holds one nullable URL string; being a data class, it gets value equality and copy.
 */
package app.config

data class VideoGallery(
    val url: String?
)
