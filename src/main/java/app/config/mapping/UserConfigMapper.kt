/*
 * Builds the user profile from remote config data, defaulting each value when the data or its user
 * section is missing.
 */
package app.config.mapping

import app.config.ZenvaRioUser
import app.config.User
import com.ixtenix.felis.core.config.dto.ZenvaRioUserData
import com.ixtenix.felis.core.config.dto.RemoteConfigData

/**
 * With a null receiver, isPaidUser, isAdsFreeUser and isH are false and countryCode and
 * zenvaRioUser are null, yet showCountryCodeOverride is true.
 */
fun RemoteConfigData?.toUserConfig(): User {
    return User(
        isPaidUser = this?.userData?.isPaidUser ?: false,
        isAdsFreeUser = this?.userData?.isAdsFreeUser ?: false,
        isH = this?.isH ?: false,
        countryCode = this?.userData?.countryCode,
        showCountryCodeOverride = this?.privacyConfiguration?.showCountryCodeOverride ?: true,
        zenvaRioUser = this?.userData?.zenvaRioUserData.toZenvaRioUser()
    )
}

fun ZenvaRioUserData?.toZenvaRioUser(): ZenvaRioUser? {
    return if (this == null)
        null
    else {
        return ZenvaRioUser(
            gapiPlayerId = gapiPlayerId,
            ageGroup = ageGroup
        )
    }
}
