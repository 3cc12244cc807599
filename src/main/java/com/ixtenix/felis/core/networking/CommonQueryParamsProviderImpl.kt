/*
 * Builds the query params that outgoing external requests share: app, library, device, screen,
 * locale, consent and Play Store details, plus an optional signature. generateParams assembles an
 * ordered map from EnvironmentInfo, Config, Compliance and the app's resources, and adds the
 * signature last through putSignatureParams. generateAsyncParams fetches the uid and then runs
 * generateParams on Dispatchers.IO, because generateParams blocks while it reads the config.
 * generateSignatureParams returns only the signature and timestamp pair. Both signature paths
 * build that pair with buildSignatureMap.
 */
package com.ixtenix.felis.core.networking

import android.content.Context
import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.ScreenProperties
import com.ixtenix.felis.core.util.PlayStoreChecks
import context.SignatureMagicType
import context.TokenGenerator
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class CommonQueryParamsProviderImpl(
    private val context: Context,
    private val config: Config,
    private val compliance: Compliance,
    private val environmentInfo: EnvironmentInfo,
    private val signatureProvider: TokenGenerator
) :
    CommonQueryParamsProvider {

    // Implementation version from the app's string resources, read once on first use
    private val implementationVersion: String? by lazy {
        context.resources.let { resources ->
            with(resources.getIdentifier(IMPLEMENTATION_VERSION_KEY, "string", context.packageName)) {
                // getIdentifier returns Resources.ID_NULL when the app defines no string with this
                // name. The lazy value is then null, and generateParams leaves the implementation
                // version key out.
                if (this != Resources.ID_NULL) {
                    return@lazy resources.getString(this)
                }
            }

            null
        }
    }

    override suspend fun generateSignatureParams(
        params: SignatureMagicType,
        timestamp: Long
    ): Map<String, Any> {
        // The uid is fetched on every call, so the signature is tied to the current uid. The
        // caller's timestamp is both signed and returned, which keeps s and t consistent.
        val uid = environmentInfo.fetchUid()
        val signature = signatureProvider.generateToken(params, uid, timestamp)
        return buildSignatureMap(signature, timestamp)
    }

    override fun generateParams(
        params: SignatureMagicType?,
        uid: String
    ): Map<String, Any> {
        // linkedMapOf keeps insertion order, so params come out in the order they are put below.
        // The map is also a HashMap, which the putScreenParams and putSignatureParams extensions
        // need as their receiver.
        return linkedMapOf<String, Any>().apply {
            // timezoneOffset is in milliseconds and is sent in whole seconds, truncated toward
            // zero. For example, 19800000 ms becomes 19800.
            val tzOffset =
                TimeUnit.MILLISECONDS.toSeconds(environmentInfo.deviceInfo.timezoneOffset.toLong())

            val deviceInfo = environmentInfo.deviceInfo
            // runBlocking blocks the calling thread until the config is read. generateAsyncParams
            // calls this method on Dispatchers.IO so the block happens off the caller's thread.
            val clientCountryCode = runBlocking {
                config.getGeneral()?.clientCountryCode
            }

            put(K_APP_ID, environmentInfo.appId)
            put(K_APP_VERSION, environmentInfo.appVersion)
            put(K_PLATFORM, environmentInfo.platform)
            put(K_LIBRARY_VERSION, environmentInfo.libraryVersion)
            put(K_PROMO_LIBRARY_VERSION, environmentInfo.libraryVersion)
            implementationVersion?.let { put(K_IMPLEMENTATION_LIBRARY_VERSION, it) }
            put(K_CONSENT_MANAGER_VERSION, compliance.getComplianceConfigVersion())
            put(K_UID, uid)
            put(K_LOCALE_CODE, environmentInfo.localeCode)
            // If the config is null or has no clientCountryCode, the environment country code is
            // sent instead.
            put(K_CLIENT_COUNTRY_CODE, clientCountryCode ?: environmentInfo.countryCode)
            put(K_DEVICE_MODEL, deviceInfo.model)
            put(K_DEVICE_TYPE, deviceInfo.deviceType)
            put(K_OS_VERSION, deviceInfo.osVersion)
            put(K_CPU_ABI, environmentInfo.deviceInfo.abi)
            putScreenParams(deviceInfo.screenProperties)
            put(K_TIME_ZONE_OFFSET, tzOffset)
            // The age-limit state is sent only when it is known. A null result leaves the key out.
            compliance.getPreferences().isAgeLimitPassed()?.let { put(K_AD_INFO, it) }
            put(K_SDK_VERSION, deviceInfo.sdkVersion.toString())
            put(K_DEVICE_GYROSCOPE, deviceInfo.hasFeature("gyroscope"))
            put(K_HAS_GOOGLE_SIGNATURES, PlayStoreChecks.hasPlayStoreSignature(context))
            put(K_HAS_MARKET_URIS, PlayStoreChecks.canOpenPlayStore(context))

            // Signature params go in last and are signed with the same uid put above. With null
            // params, no s or t keys are added.
            putSignatureParams(params, uid)
        }
    }

    /**
     * The uid is fetched in the caller's context before the switch. generateParams then blocks an
     * IO thread rather than the caller's thread.
     */
    override suspend fun generateAsyncParams(params: SignatureMagicType?): Map<String, Any> {
        val uid = environmentInfo.fetchUid()
        return withContext(Dispatchers.IO) { generateParams(params, uid) }
    }

    private fun HashMap<String, Any>.putScreenParams(
        screenProperties: ScreenProperties
    ) {
        put(K_DEVICE_WIDTH, screenProperties.width)
        put(K_DEVICE_HEIGHT, screenProperties.height)
        // The scale factor is read from a float dimen resource, so it can vary with resource
        // qualifiers. It is sent in its Float.toString form, such as "2.0".
        put(
            K_SCREEN_SCALE_FACTOR,
            ResourcesCompat.getFloat(
                context.resources,
                R.dimen.felis_be_screen_scale_factor
            ).toString()
        )
        // Locale.ENGLISH keeps the digits ASCII on any device locale. For example, size 6 and dpi
        // 480 give "6,480".
        put(
            K_SCREEN_SIZE_AND_FACTOR,
            String.format(
                Locale.ENGLISH,
                "%d,%d",
                screenProperties.size,
                screenProperties.dpi
            )
        )
    }

    private fun HashMap<String, Any>.putSignatureParams(
        token: SignatureMagicType?,
        uid: String
    ) {
        if (token == null) {
            return
        }

        // The timestamp is taken when the map is built, so t records when generateParams ran.
        // Unlike generateSignatureParams, this path takes no timestamp from the caller.
        val timestamp = System.currentTimeMillis()
        val signature = signatureProvider.generateToken(token, uid, timestamp)
        putAll(buildSignatureMap(signature, timestamp))
    }

    /**
     * Both signature paths use this helper, so the signature and timestamp always go under the
     * same two keys.
     */
    private fun buildSignatureMap(signature: String, timestamp: Long): MutableMap<String, Any> =
        mutableMapOf<String, Any>().apply {
            put(K_S, signature)
            put(K_T, timestamp)
        }

    private companion object {
        private const val K_APP_ID = "aId"
        private const val K_APP_VERSION = "aV"
        private const val K_PLATFORM = "p"
        private const val K_LIBRARY_VERSION = "lV"
        private const val K_PROMO_LIBRARY_VERSION = "pLV"
        private const val K_UID = "u"
        private const val K_LOCALE_CODE = "lC"
        private const val K_CLIENT_COUNTRY_CODE = "cCF"
        private const val K_DEVICE_MODEL = "dM"
        private const val K_DEVICE_TYPE = "dTM"
        private const val K_OS_VERSION = "oV"
        private const val K_CPU_ABI = "cABI"
        private const val K_DEVICE_WIDTH = "dW"
        private const val K_DEVICE_HEIGHT = "dH"
        private const val K_SCREEN_SCALE_FACTOR = "sSF"
        private const val K_SCREEN_SIZE_AND_FACTOR = "sSFa"
        private const val K_TIME_ZONE_OFFSET = "tZO"
        private const val K_AD_INFO = "aGP"
        private const val K_SDK_VERSION = "sdk"
        private const val K_DEVICE_GYROSCOPE = "gE"
        private const val K_HAS_GOOGLE_SIGNATURES = "hGSI"
        private const val K_HAS_MARKET_URIS = "hAMU"
        private const val K_IMPLEMENTATION_LIBRARY_VERSION = "nALV"
        private const val K_CONSENT_MANAGER_VERSION = "cMV"
        private const val K_S = "s"
        private const val K_T = "t"

        private const val IMPLEMENTATION_VERSION_KEY = "o7inventory_implementation_version"
    }
}
