package compliance

/**
 * The answer to the privacy consent shown at start (Compliance.showPrivacyConsent).
 */
interface ConsentCallback {
    fun onConsentAccepted()

    fun onConsentDeclined()
}
