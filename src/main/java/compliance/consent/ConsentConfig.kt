/*
 * Carries the inputs for a consent flow in a plain class with no behaviour; only
 * publisherProvidedId and evaluator can change after construction.
 */
package compliance.consent

import app.consent.ConsentEvaluator
import com.ixtenix.compliance.api.AdvertisingIdImplementation

public class ConsentConfig(
    public var publisherProvidedId: String,
    public val countryCode: String?,
    public val regionCode: String?,
    public val appLanguage: String,
    public val advertisingIdImplementation: AdvertisingIdImplementation = AdvertisingIdImplementation.AUTO,
    public val hasConsent: Boolean,
    public val isChild: Boolean = false,
    public val isTest: Boolean = false,
    public var evaluator: ConsentEvaluator? = null
)
