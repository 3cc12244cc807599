/*
 * Consent subject settings; every field is optional, and debug is off by default.
 */
package consent.info

data class SubjectContext(
    val publisherProvidedId: String? = null,
    val homeCountry: String? = null,
    val debug: Boolean = false,
    val debugCountry: String? = null,
    val debugRegion: String? = null
)
