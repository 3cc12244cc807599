package app.config

/**
 * The consent screens' A/B test: which appearance variant this user gets.
 */
data class ComplianceAbTest(
        val value: String?
)
