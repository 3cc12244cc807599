/*
 * Tracks two age-limit flags and reports which of them changed since the last check. reset records
 * a baseline only for values not yet seen and turns reporting off. markReady turns reporting back
 * on. Each getChangedPreferences call compares the current values with the stored ones, updates
 * the baseline, and returns the list only when reporting is on.
 */
package com.evvavex.core.collector

import app.compliance2.ComplianceCheckerProvider
import com.a11.compliance.api.data.Preference
import com.a11.compliance.api.data.PreferencesProvider

internal class PreferenceChangeTracker(
    private val preferences: PreferencesProvider,
    private val checkerFactory: ComplianceCheckerProvider,
) {
    private var ready = false
    private var currentAppAgeLimitPassed: Boolean? = null
    private var overallAgeLimitPassed: Boolean? = null

    /**
     * Compares each fresh value with its stored value and then overwrites the stored value. A
     * stored null, which exists before any reset, therefore counts as a change on the first pass.
     */
    private fun collectChanges(list: MutableList<Preference>) {
        val previousCurrentAppAgeLimitPassed = currentAppAgeLimitPassed
        val currentAppAgeLimitPassed = preferences.getCurrentAppAgeLimitPassed()

        if (previousCurrentAppAgeLimitPassed != currentAppAgeLimitPassed) {
            list.add(Preference.CURRENT_APP_AGE_LIMIT_PASSED_VALUE)
        }
        this.currentAppAgeLimitPassed = currentAppAgeLimitPassed

        val previousOverallAgeLimitPassed = overallAgeLimitPassed
        val overallAgeLimitPassed =
            checkerFactory.createChecker().getAgeLimit().passed == true
        if (previousOverallAgeLimitPassed != overallAgeLimitPassed) {
            list.add(Preference.OVERALL_AGE_LIMIT_PASSED_VALUE)
        }
        this.overallAgeLimitPassed = overallAgeLimitPassed
    }

    /**
     * The baseline is updated even while not ready. Changes seen before markReady are therefore
     * absorbed and never reported, and the method returns null instead of a list.
     */
    fun getChangedPreferences(): List<Preference>? {
        val changedPreferencesList = mutableListOf<Preference>()
            .apply {
                collectChanges(this)
            }
        return if (ready) {
            changedPreferencesList
        } else {
            null
        }
    }

    /**
     * Existing baselines are kept. Only unset values are read, so repeated resets do not hide
     * changes that were already tracked.
     */
    fun reset() {
        if (this.currentAppAgeLimitPassed == null) {
            this.currentAppAgeLimitPassed = preferences.getCurrentAppAgeLimitPassed()
        }
        if (this.overallAgeLimitPassed == null) {
            this.overallAgeLimitPassed =
                checkerFactory.createChecker().getAgeLimit().passed == true
        }
        ready = false
    }

    fun markReady() {
        ready = true
    }
}
