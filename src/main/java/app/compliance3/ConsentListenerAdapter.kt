/*
 * Relays the SDK dialog's accept and reject calls one to one to the listener given to
 * showConsentFlow.
 */
package app.compliance3

import app.sdk.ConsentListener
import compliance.consent.ComplianceInitListener

internal class ConsentListenerAdapter(private val listener: ComplianceInitListener): ConsentListener {

    override fun onAccepted() {
        listener.onAccepted()
    }

    override fun onRejected() {
        listener.onRejected()
    }
}
