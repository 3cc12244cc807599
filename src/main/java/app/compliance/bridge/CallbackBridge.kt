package app.compliance.bridge

import app.compliance.ComplianceEventListener
import events.ComplianceEvent
import compliance.ComplianceCallback

/**
 * Implementation of the [ComplianceEventListener] interface that delegates events
 * to a [ComplianceCallback]. This class serves as a bridge between internal compliance
 * events and the wrapped callback.
 */
internal class CallbackBridge(
        private val callback: ComplianceCallback,
) : ComplianceEventListener {

    /**
     * ComplianceMapper has no fields, so this instance carries no state between events.
     */
    private val mapper = ComplianceMapper()

    /**
     * Called when a compliance event occurs. Forwards the mapped event to the wrapped callback.
     *
     * @param event Compliance event.
     */
    override fun onEvent(event: ComplianceEvent) {
        // The forwarded object reads the original event on each getter call; none of its values
        // are copied.
        callback.onEvent(mapper.mapComplianceEvent(event))
    }
}
