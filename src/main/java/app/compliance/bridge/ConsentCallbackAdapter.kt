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
     * Both events pass straight through; neither carries data, so nothing needs mapping.
     */
    override fun onConsentUpdated() = listener.onConsentUpdated()

    override fun onConsentDismissed() = listener.onConsentDismissed()
}
