/*
 * Wraps a public ChangeListener so the internal instance can notify it. ComplianceAdapter creates
 * one for each listener and keeps it so the same object can be removed later.
 */
package app.compliance.bridge

import app.compliance.PreferenceListener
import com.a11.compliance.api.data.Preference
import compliance.ChangeListener

/**
 * Forwards internal preference events to a [ChangeListener], mapping the changed preferences.
 */
internal class PreferenceChangeAdapter(
    private val mapper: ComplianceMapper,
    private val listener: ChangeListener,
) : PreferenceListener {
    override fun onStateUpdated() = listener.onComplianceUpdated()

    override fun onCollectionReady() = listener.onPreferenceCollectionReady()

    override fun onCollectionEnabled() = listener.onPreferencesCollected()

    /**
     * Preferences are mapped in order, and an empty list is forwarded as an empty list.
     */
    override fun onCollected(changedPreferences: List<Preference>) {
        listener.onPreferencesChanged(changedPreferences.map(mapper::mapPreference))
    }
}
