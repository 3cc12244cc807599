/*
 * Pairs a nullable country-code override flag with a nullable privacy policy URL.
 */
package app.config

data class PrivacyConfiguration(
        val showCountryCodeOverride: Boolean?,
        val privacyPolicyUrl: String?)
