package subject

/**
 * Who the compliance state is for: the publisher's id for the user and the user's home country,
 * with the overrides a debug build can set.
 */
data class SubjectContext(
    val publisherProvidedId: String? = null,
    val homeCountry: String? = null,
    val debug: Boolean = false,
    val debugCountry: String? = null,
    val debugRegion: String? = null,
    val environment: String? = null,
)
