package com.a11.compliance.core.collector

/**
 * Told when a screen of the collection gave its data and when the whole collection finished.
 */
interface PreferenceCollectorListener {
    fun resetPreferences()

    fun onPreferencesCollected()
}
