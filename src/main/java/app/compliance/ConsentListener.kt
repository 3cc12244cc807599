package app.compliance

/**
 * Told how a consent collection ended.
 */
interface ConsentListener {
    fun onConsentAlreadyGiven()

    fun onConsentAccepted()

    fun onConsentRejected()
}
