/*
 * Holds the values for setting up compliance. Only the publisher id and the callback can change
 * after construction. By default it uses AUTO advertising id, an UNDEFINED store group, no age
 * gate and no callback.
 */
package compliance

import com.ixtenix.compliance.api.AdvertisingIdImplementation
import com.ixtenix.compliance.api.StoreGroup

class ComplianceConfig(
    var publisherProvidedId: String,
    val userId: String?,
    val countryCode: String?,
    val appLanguage: String,
    val advertisingIdImplementation: AdvertisingIdImplementation = AdvertisingIdImplementation.AUTO,
    val underage: Boolean,
    val storeGroup: StoreGroup = StoreGroup.UNDEFINED,
    val ageGated: Boolean = false,
    var settings: ComplianceCallback? = null,
)
