/*
 * Holds an optional client country code and a first-install flag.
 */
package app.config

data class General(
        val clientCountryCode: String?,
        val isFirstInstall: Boolean
)
