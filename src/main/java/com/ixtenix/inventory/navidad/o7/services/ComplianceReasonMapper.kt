/*
 * Maps a compliance fail reason and a jurisdiction to a short reason-key string. The jurisdiction
 * is checked first, and two of the reasons pick their key by zone.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones

abstract class ComplianceReasonMapper {
    companion object {
        fun toReasonKey(
            reason: ComplianceCheckResult.FailReason?, jurisdictionZone: JurisdictionZones
        ): String? {

            // With no jurisdiction the key is fixed, so even a null reason, meaning a passed
            // check, maps to this string.
            if(jurisdictionZone == JurisdictionZones.NONE)
                return "no-regulation-configuration"

            return when (reason) {
                // No fail reason means no key.
                null -> null
                ComplianceCheckResult.FailReason.APP_PROTECTED_MODE_ACTIVE -> "app-protected-mode"
                ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE -> "remote-protected-mode"
                // For example, CCPA gives no-ccpa-consent, while GDPR falls through to other.
                ComplianceCheckResult.FailReason.APP_CONSENT_NOT_GIVEN -> when (jurisdictionZone) {
                    JurisdictionZones.COPPA, JurisdictionZones.ROTW -> "iba-opt-out-settings"
                    JurisdictionZones.CCPA -> "no-ccpa-consent"
                    else -> "other"
                }

                ComplianceCheckResult.FailReason.SYSTEM_CONSENT_NOT_GIVEN -> "iba-opt-out-phone"
                ComplianceCheckResult.FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> "age-gate-failed"
                // Only GDPR and LGPD get a specific key; CCPA here yields other.
                ComplianceCheckResult.FailReason.VENDOR_CONSENT_NOT_GIVEN -> when (jurisdictionZone) {
                    JurisdictionZones.GDPR -> "no-gdpr-consent"
                    JurisdictionZones.LGPD -> "no-lgpd-consent"
                    else -> "other"
                }

                ComplianceCheckResult.FailReason.VENDOR_AGE_LIMIT_NOT_PASSED -> "vendor-age-gate-failed"

            }

        }
    }
}
