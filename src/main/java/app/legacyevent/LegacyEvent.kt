/*
 * One legacy event row: its sequence number and raw data string.
 */
package app.legacyevent

data class LegacyEvent(
    val sequenceNumber: Long,
    val data: String
) {
    override fun toString() = "O7AnalyticsLegacyEvent(sequenceNumber=$sequenceNumber, data=$data)"
}
