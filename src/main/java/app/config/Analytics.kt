/*
 * Holds analytics settings as an immutable value; reportingId may be null.
 */
package app.config

data class Analytics(
    val isEventsBatchingEnabled: Boolean,
    val activeGroups: List<String>,
    val reportingId: String?
)
