/*
 * Value type holding a banner's id, title and URL, all non-null strings.
 */
package app.config

data class PrivacyPolicyBanner(
        val id: String,
        val title: String,
        val url: String
)
