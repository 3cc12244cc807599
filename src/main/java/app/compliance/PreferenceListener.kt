package app.compliance

import com.a11.compliance.api.data.Preference

/**
 * Told when the compliance state was updated, when preferences can be collected, when a collection
 * finished and which preferences it changed.
 */
interface PreferenceListener {
    fun onStateUpdated()

    fun onCollectionReady()

    fun onCollectionEnabled()

    fun onCollected(changedPreferences: List<Preference>)
}
