/*
 * Wraps each SDK event with mapEvent and hands it to the config's evaluator callback.
 */
package app.compliance3

import app.context2.IdentityInfo
import app.sdk.EventListener
import compliance.consent.EventCallback

internal class EventForwarder(private val callback: EventCallback) : EventListener {

    private val mapper = ComplianceMapper()

    override fun onEvent(event: IdentityInfo) {
        callback.onEvent(mapper.mapEvent(event))
    }
}
