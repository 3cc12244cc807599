package com.a11.compliance.core.collector

/**
 * Told when the preference settings screen was closed.
 */
interface PreferenceSettingsListener {
    fun onPreferenceSettingsClosed()
}
