/*
 * Holds analytics settings: a batching flag, a list of group names and an optional reporting id.
 */
package app.config

data class Analytics2(
    val isEventsBatchingEnabled: Boolean,
    val activeGroups: List<String>,
    val reportingId: String?
) {
    /**
     * Replaces the generated text so it begins with "Analytics(" and lists the same three fields.
     */
    override fun toString(): String =
        "Analytics(isEventsBatchingEnabled=$isEventsBatchingEnabled, activeGroups=$activeGroups, reportingId=$reportingId)"
}
