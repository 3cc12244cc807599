/*
 * Builds the body posted with remote config requests. generateBody runs on the given dispatcher
 * and combines three parts: installed-app data for the config's external app list, user data from
 * compliance preferences, the country manager and the analytics session, and app data from the
 * environment's install source and signing certificate.
 */
package com.ixtenix.felis.core.config

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.felis.aas.ZenvaRio
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.dto.AppData
import com.ixtenix.felis.core.config.dto.PostZenvaRioData
import com.ixtenix.felis.core.config.dto.PostBodyData
import com.ixtenix.felis.core.config.dto.PostUserData
import com.ixtenix.felis.core.countrymanager.CountryManager
import com.ixtenix.felis.core.info.EnvironmentInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoteConfigPostBody(
    private val environmentInfo: EnvironmentInfo,
    private val config: Config,
    private val countryManager: CountryManager,
    private val installedApps: RemoteConfigInstalledApps,
    private val analytics: AnalyticsStore,
    private val compliance: Compliance,
    private val zenvaRio: ZenvaRio,
    private val dispatcher: CoroutineDispatcher,
) {

    /**
     * A null external-app list becomes an empty list, and null entries are dropped before the
     * lookup.
     */
    suspend fun generateBody() = withContext(dispatcher) {
        PostBodyData(
            installedApps = installedApps.getApps(config.getExternalApps()?.filterNotNull() ?: emptyList()),
            userData = getUserData(),
            appData = buildAppData(),
        )
    }

    // Anti-addiction data is fetched but not sent; the result is always null.
    private suspend fun getZenvaRioData(): PostZenvaRioData? {
        val data = zenvaRio.getZenvaRioUserData()
        return null
    }

    private fun buildAppData(): AppData = AppData(
        installerPackageName = environmentInfo.installSource,
        certificateFingerprint = environmentInfo.signingCertificate,
    )

    /**
     * Returns a code only when an override exists and the chosen code is non-empty and differs
     * from the remote-config code; for example, chosen "DE" with remote "FR" gives "DE", while
     * "FR" with "FR" gives null.
     */
    private suspend fun getUserChosenCountryCode(): String? {
        if (countryManager.getUserCountryCodeOverride() == null) {
            return null
        }

        val cmCountryCode = countryManager.getUserChosenCountryCode()
        val predefinedCountryCode: String? = countryManager.getRemoteConfigCountryCode()

        return if (cmCountryCode.isNullOrEmpty() || cmCountryCode == predefinedCountryCode) {
            null
        } else {
            cmCountryCode
        }
    }

    /**
     * Gender is sent as an ordinal, and the plain let passes a missing gender to fromString as
     * null instead of skipping it.
     */
    private suspend fun getUserData() = PostUserData(
        ageGateGender = compliance.getPreferences()
            .getSubjectData(SubjectData.Recipient.InternalRecipient)
            ?.gender
            .let { SubjectData.Gender.fromString(it).ordinal },
        userChosenCountryCode = getUserChosenCountryCode(),
        puaFirebaseTrackingId = analytics.getSessionId(),
        zenvaRioUserGridData = getZenvaRioData(),
    )
}
