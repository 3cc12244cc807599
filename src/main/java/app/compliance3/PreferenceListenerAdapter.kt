/*
 * Routes each SDK preference-listener call to a ConsentCallback method. Changed preference lists
 * are converted element by element through the shared mapper, which keeps their order and turns an
 * empty list into an empty list.
 */
package app.compliance3

import app.sdk.PreferenceListener
import com.a11.compliance.api.data.Preference
import compliance.consent.ConsentCallback

internal class PreferenceListenerAdapter(
    private val mapper: ComplianceMapper,
    private val listener: ConsentCallback
) :
    PreferenceListener {
    override fun onAccepted() {
        listener.onConsentDialogShown()
    }

    override fun onRejected() {
        listener.onConsentDialogDismissed()
    }

    override fun onPreferencesChanged(changedPreferences: List<Preference>) {
        listener.onPreferencesUpdated(changedPreferences.map {
            mapper.mapPreference(it)
        })
    }

    override fun onDismissed() {
        listener.onConsentError()
    }

}
