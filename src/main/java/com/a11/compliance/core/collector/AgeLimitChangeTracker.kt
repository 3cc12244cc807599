/*
 * Tracks whether two age-limit results have changed between checks: the app's own age-limit flag
 * from the preference store, and the overall AGE_LIMIT_PASSED check from a freshly created
 * compliance checker. Both results are cached, and each read compares the new value against the
 * cache and then overwrites it. Callers set up the cache with captureBaseline, call markDirty to
 * allow reporting, and call getChangedPreferences to get the changes.
 */
package com.a11.compliance.core.collector

import com.a11.compliance.api.data.Preference
import com.a11.compliance.api.data.PreferenceStore
import com.a11.compliance.core.checker.BaseComplianceChecker
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import compliance.checker.ComplianceCheckerFactory

class AgeLimitChangeTracker(
    private val preferences: PreferenceStore,
    private val checkerFactory: ComplianceCheckerFactory
) {
    private var appAgeLimitPassed: Boolean? = null
    private var overallAgeLimitPassed: Boolean? = null
    private var dirty = false

    /**
     * Each cached value is compared with a fresh read, and the matching Preference is added when
     * they differ. While a cached value is still null, any non-null reading counts as a change.
     */
    private fun collectChanges(changes: MutableList<Preference>) {
        val prevApp = this.appAgeLimitPassed
        val currentApp = preferences.isAgeLimitPassed()
        if (prevApp != currentApp) {
            changes.add(Preference.CURRENT_APP_AGE_LIMIT_PASSED_VALUE)
        }
        appAgeLimitPassed = currentApp

        val previousOverall = this.overallAgeLimitPassed
        val currentOverall = (checkerFactory.createChecker() as BaseComplianceChecker).evaluateCheck(ComplianceChecks.AGE_LIMIT_PASSED)
        if (previousOverall != currentOverall) {
            changes.add(Preference.OVERALL_AGE_LIMIT_PASSED_VALUE)
        }
        overallAgeLimitPassed = currentOverall
    }

    /** Returns the age limit preferences changed since the last check, or null if not marked dirty. */
    fun getChangedPreferences(): List<Preference>? {
        val changes = mutableListOf<Preference>()
        collectChanges(changes)
        // Changes are collected and the cache is overwritten even when not dirty, so a change seen
        // at that point is absorbed and never reported later; dirty stays true until
        // captureBaseline runs.
        return if (dirty) changes else null
    }

    /** Captures initial baseline. Reset dirty flag. */
    fun captureBaseline() {
        // Only null slots are filled, so a second call keeps the existing values and only clears
        // dirty.
        if (appAgeLimitPassed == null) appAgeLimitPassed = preferences.isAgeLimitPassed()
        if (overallAgeLimitPassed == null) overallAgeLimitPassed =
            (checkerFactory.createChecker() as BaseComplianceChecker).evaluateCheck(ComplianceChecks.AGE_LIMIT_PASSED)
        dirty = false
    }

    /** Mark as dirty. */
    fun markDirty() { dirty = true }
}
