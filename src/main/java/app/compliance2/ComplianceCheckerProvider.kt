package app.compliance2

import com.a11.compliance.api.ComplianceChecker

/**
 * Lets callers get a regulation-specific checker without knowing how it is chosen.
 */
interface ComplianceCheckerProvider {
    /** Creates a new instance of [ComplianceChecker] */
    fun createChecker(): ComplianceChecker
}
