package compliance

import com.ixtenix.compliance.api.data.Preference

/**
 * Told of the compliance state, of preference collection becoming possible, of a collection that
 * finished and of the preferences it changed. Registered with Compliance.addChangeListener.
 */
interface ChangeListener {
    fun onComplianceUpdated()

    fun onPreferenceCollectionReady()

    fun onPreferencesCollected()

    fun onPreferencesChanged(changedPreferences: List<Preference>)
}
