package app.compliance.bridge

import app.compliance.ConsentListener
import compliance.ConsentCallback

/**
 * Implementation of the [ConsentListener] interface that delegates events
 * to a [ConsentCallback].
 */
internal class ConsentCallbackAdapter(
        private val listener: ConsentCallback,
) : ConsentListener {
    /**
     * Consent already given counts as accepted; no event carries data, so nothing needs mapping.
     */
    override fun onConsentAlreadyGiven() = listener.onConsentAccepted()

    override fun onConsentAccepted() = listener.onConsentAccepted()

    override fun onConsentRejected() = listener.onConsentDeclined()
}
