/*
 * Holds a required enabled flag and two optional values; only iconName defaults to null.
 */
package app.config

data class ChangeableIcons (
    val enabled: Boolean,
    val iconName: String? = null,
    val initialSilenceTimeDays: Int?
)
