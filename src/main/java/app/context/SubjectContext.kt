/*
 * Holds an optional subject id, home country and debug overrides; debug is off by default.
 */
package app.context

data class SubjectContext(
    val publisherProvidedId: String? = null,
    val homeCountry: String? = null,
    val debug: Boolean = false,
    val debugCountry: String? = null,
    val debugRegion: String? = null,
)
