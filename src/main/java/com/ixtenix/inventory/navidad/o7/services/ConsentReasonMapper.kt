/*
 * Turns a compliance fail reason and the active jurisdiction zone into a short reason string. It
 * returns null when a zone is set but there is no reason.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.ixtenix.compliance.api.data.ComplianceCheckResult.FailReason
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones

class ConsentReasonMapper {

    companion object {

        fun toReasonString(reason: FailReason?, jurisdictionZone: JurisdictionZones) : String? {
            // The NONE zone takes precedence over any reason, including null.
            if (jurisdictionZone == JurisdictionZones.NONE) {
                return "no-regulation-configuration"
            }

            return when (reason) {
                FailReason.APP_PROTECTED_MODE_ACTIVE -> "app-protected-mode"
                FailReason.REMOTE_PROTECTED_MODE_ACTIVE -> "remote-protected-mode"
                // App consent and vendor consent failures are worded by zone. For example,
                // VENDOR_CONSENT_NOT_GIVEN under GDPR gives "no-gdpr-consent", but under CCPA it
                // falls to "other".
                FailReason.APP_CONSENT_NOT_GIVEN -> {
                    when (jurisdictionZone) {
                        JurisdictionZones.COPPA, JurisdictionZones.ROTW -> "iba-opt-out-settings"
                        JurisdictionZones.CCPA -> "no-ccpa-consent"
                        else -> "other"
                    }
                }
                FailReason.SYSTEM_CONSENT_NOT_GIVEN -> "iba-opt-out-phone"
                FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> "age-gate-failed"
                FailReason.VENDOR_CONSENT_NOT_GIVEN -> {
                    when (jurisdictionZone) {
                        JurisdictionZones.GDPR -> "no-gdpr-consent"
                        JurisdictionZones.LGPD -> "no-lgpd-consent"
                        else -> "other"
                    }
                }
                FailReason.VENDOR_AGE_LIMIT_NOT_PASSED -> "vendor-age-gate-failed"
                // As a when expression this must cover every FailReason plus null, so a new enum
                // value will not compile until it is mapped here.
                null -> null
            }
        }
    }

}
