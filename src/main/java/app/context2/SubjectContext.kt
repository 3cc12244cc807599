/*
 * Immutable settings where every field has a default, so SubjectContext() yields all nulls with
 * debug off.
 */
package app.context2

data class SubjectContext(
    val publisherProvidedId: String? = null,
    val homeCountry: String? = null,
    val debug: Boolean = false,
    val debugCountry: String? = null,
    val debugRegion: String? = null
)
