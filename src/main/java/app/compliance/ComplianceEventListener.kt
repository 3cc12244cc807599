package app.compliance

import events.ComplianceEvent

/**
 * Receives the compliance module's analytics events, on the main thread.
 */
interface ComplianceEventListener {
    fun onEvent(event: ComplianceEvent)
}
