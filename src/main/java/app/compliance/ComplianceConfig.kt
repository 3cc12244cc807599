/*
 * Holds the settings handed to the compliance layer; publisherProvidedId and consent are var, so
 * they can be reassigned after construction while the rest stay fixed.
 */
package app.compliance

import com.a11.compliance.api.AdvertisingIdImplementation
import com.a11.compliance.api.StoreGroup

class ComplianceConfig(
    var publisherProvidedId: String,
    val userId: String?,
    val region: String?,
    val appLanguage: String,
    val advertisingIdImplementation: AdvertisingIdImplementation = AdvertisingIdImplementation.AUTO,
    val limitAdTracking: Boolean,
    val storeGroup: StoreGroup,
    val ageRestricted: Boolean = false,
    var consent: ComplianceEventListener? = null
)
