/*
 * Holds one old event row: its sequence number and raw JSON text.
 */
package analytics.legacy

data class StoredEvent(
    val sequenceNumber: Long,
    val data: String,
) {
    override fun toString(): String = "O7AnalyticsLegacyEvent(sequenceNumber=$sequenceNumber, data=$data)"
}
