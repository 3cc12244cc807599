/*
 * Reads the Huawei advertising ID and limit-ad-tracking flag entirely through reflection, so a
 * missing or incompatible Huawei ads library gives null instead of a crash. The static info
 * getter, the Info class and its two methods are resolved lazily, each logging and caching null on
 * failure. The two Info methods depend on the Info class lookup. fetchAdvertisingId needs all
 * three method handles, calls the static getter with the context, and then reads the id and flag
 * from the returned object.
 */
package com.a11.compliance.core.data.advertisingid

import android.content.Context
import com.app.compliance.core.util.ComplianceLogger
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import java.lang.reflect.Method

internal class HuaweiAdvertisingIdProvider : AdvertisingIdFetcher {

    /**
     * Resolved once on first access; a failed lookup is cached as null, so later calls return null
     * without retrying.
     */
    private val advertisingInfoMethodLazy =
        lazy { // com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(Context)
            runCatching {
                AdvertisingIdClient::class.java.getMethod("getAdvertisingIdInfo", Context::class.java)
            }.onFailure {
                ComplianceLogger.info(
                    "Can't load Huawei advertising id implementation: ${it.message}",
                )
            }.getOrNull()
        }

    private val getAdvertisingInfoMethod: Method?
        get() = advertisingInfoMethodLazy.value

    /**
     * If infoClass is null, checkNotNull throws IllegalStateException inside runCatching, which is
     * logged and turns this handle into null too.
     */
    private val getIdMethodLazy = lazy {
        runCatching {
            checkNotNull(infoClass).getMethod("getId")
        }.onFailure {
            ComplianceLogger.info("Can't load Huawei advertising id implementation: ${it.message}")
        }.getOrNull()
    }

    private val getIdMethod: Method?
        get() = getIdMethodLazy.value

    private val infoClassLazy = lazy {
        runCatching {
            AdvertisingIdClient.Info::class.java
        }.onFailure {
            ComplianceLogger.info(
                "Can't load Huawei advertising id implementation: ${it.message}",
            )
        }.getOrNull()
    }

    private val infoClass: Class<*>?
        get() = infoClassLazy.value

    private val isLimitMethodLazy = lazy {
        runCatching {
            // isLimitAdTrackingEnabled
            checkNotNull(infoClass).getMethod("isLimitAdTrackingEnabled")
        }.onFailure {
            ComplianceLogger.info(
                "Can't load Huawei advertising id implementation: ${it.message}",
            )
        }.getOrNull()
    }

    private val isLimitMethod: Method?
        get() = isLimitMethodLazy.value

    override suspend fun fetchAdvertisingId(context: Context): AdvertisingIdInfo? {
        // Any unresolved handle ends the call with null before anything is invoked.
        val advertisingInfoMethod = getAdvertisingInfoMethod ?: return null
        val getIdMethod = getIdMethod ?: return null
        val isLimitMethod = isLimitMethod ?: return null
        // Exceptions from invocation, including a non-Boolean flag failing the cast, are logged
        // and turn into a null result.
        return runCatching {
            // call AdvertisingIdClient.getAdvertisingIdInfo(context)
            val advertisingInfo = advertisingInfoMethod.invoke(null, context)
            // A null from getId keeps id null instead of turning it into the text "null".
            val id = getIdMethod(advertisingInfo)?.toString()
            AdvertisingIdInfo(
                id = id,
                isLimitAdTrackingEnabledValue = isLimitMethod(advertisingInfo) as Boolean,
            )
        }.onFailure { error ->
            ComplianceLogger.error(
                "Error while retrieving advertising ID from Huawei",
                error,
            )
        }.onSuccess { info ->
            ComplianceLogger.info(
                "Retrieved advertising ID from Huawei: '${info.id}' " +
                    "(isLimitAdTrackingEnabled: ${info.isLimitAdTrackingEnabledValue})",
            )
        }.getOrNull()
    }
}
