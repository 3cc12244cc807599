/*
 * Retrieves the Huawei advertising ID with the same reflective steps as the Google provider,
 * except that the client and Info classes are named directly by class literal. Each private lazy
 * property resolves its piece once. If resolution throws, for example when the Huawei classes are
 * absent at runtime, the error is logged and the property is null. retrieve returns null if any
 * lookup is missing. Otherwise it invokes the static info method and both getters on the object it
 * returns.
 */
package com.evvavex.core.data.advertisingid

import android.content.Context
import com.evvavex.core.util.Logger2
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import java.lang.reflect.Method

/**
 * [AdvertisingIdRetriever] implementation for Huawei Android Advertising IDs
 */
internal class HuaweiAdvertisingIdProvider : AdvertisingIdRetriever {

    private val infoMethod: Method? by lazy {
        runCatching {
            AdvertisingIdClient::class.java.getMethod("getAdvertisingIdInfo", Context::class.java)
        }.onFailure { Logger2.info("Can't load Huawei advertising id implementation: ${it.message}") }.getOrNull()
    }
    private val infoClass: Class<*>? by lazy {
        runCatching {
            AdvertisingIdClient.Info::class.java
        }.onFailure { Logger2.info("Can't load Huawei advertising id implementation: ${it.message}") }.getOrNull()
    }
    private val idMethod: Method? by lazy {
        runCatching {
            // checkNotNull turns a missing infoClass into a caught exception, so idMethod is null
            // as well; limitMethod below works the same way.
            checkNotNull(infoClass).getMethod("getId")
        }.onFailure { Logger2.info("Can't load Huawei advertising id implementation: ${it.message}") }.getOrNull()
    }
    private val limitMethod: Method? by lazy {
        runCatching {
            checkNotNull(infoClass).getMethod("isLimitAdTrackingEnabled")
        }.onFailure { Logger2.info("Can't load Huawei advertising id implementation: ${it.message}") }.getOrNull()
    }

    override suspend fun retrieve(context: Context): AdvertisingIdInfo? {
        val infoMethod = infoMethod ?: return null
        val idMethod = idMethod ?: return null
        val limitMethod = limitMethod ?: return null
        return runCatching {
            // A null receiver invokes getAdvertisingIdInfo as a static method. Any exception from
            // these calls or from the Boolean cast makes retrieve return null.
            val advertisingIdInfo = infoMethod.invoke(null, context)
            val id = idMethod.invoke(advertisingIdInfo)?.toString()
            val isLimitAdTrackingEnabled = limitMethod.invoke(advertisingIdInfo) as Boolean
            AdvertisingIdInfo(id, isLimitAdTrackingEnabled)
        }.onFailure { Logger2.error("Error while retrieving advertising ID from Huawei", it) }
            // On failure null is returned instead of an AdvertisingIdInfo.
            .onSuccess { Logger2.info("Retrieved advertising ID from Huawei: '${it.id}' (isLimitAdTrackingEnabled: ${it.isLimitAdTrackingEnabled})") }
            .getOrNull()
    }
}
