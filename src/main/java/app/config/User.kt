package app.config

/**
 * countryCode and zenvaRioUser may be null, but showCountryCodeOverride must always be set.
 */
data class User(
        val isPaidUser: Boolean,
        val isAdsFreeUser: Boolean,
        val isH: Boolean,
        val countryCode: String?,
        val showCountryCodeOverride: Boolean,
        val zenvaRioUser: ZenvaRioUser?
)
