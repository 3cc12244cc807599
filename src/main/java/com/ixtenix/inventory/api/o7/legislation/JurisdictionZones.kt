/*
 * Lists privacy jurisdiction zones; each constant resolves privacy by passing itself, with the
 * context and legislation data, to the callback's onZonesResolved.
 */
package com.ixtenix.inventory.api.o7.legislation

import android.content.Context
import app.jurisdiction.JurisdictionCallback
import ads.model.LegislationData

enum class JurisdictionZones {
    DEFAULT,
    CCPA,
    COPPA,
    GDPR,
    LGPD,
    ROTW,
    NONE
    ;

    fun resolvePrivacy(privacyConfiguration: JurisdictionCallback, context: Context, data: LegislationData) = privacyConfiguration.onZonesResolved(this@JurisdictionZones, context, data)
}
