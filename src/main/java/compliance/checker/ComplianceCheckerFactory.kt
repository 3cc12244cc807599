package compliance.checker

import com.a11.compliance.api.ComplianceChecker

/**
 * Builds the checker for the regulation in force when it is asked.
 */
interface ComplianceCheckerFactory {
    fun createChecker(): ComplianceChecker
}
