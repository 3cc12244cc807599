/*
 * Finds the Google Play services advertising ID client by reflection and reads the ID and the
 * limit-ad-tracking flag through it. Each reflective handle is resolved lazily, once per instance,
 * and becomes null with a log line if its lookup throws. fetchAdvertisingId returns null when any
 * handle is missing or any reflective call fails, so the manager's firstNotNullOfOrNull moves on
 * to the next fetcher.
 */
package com.a11.compliance.core.data.advertisingid

import android.content.Context
import com.app.compliance.core.util.ComplianceLogger
import java.lang.reflect.Method

internal class GoogleAdvertisingIdRetriever : AdvertisingIdFetcher {
    /**
     * Lazy caching means a failed lookup stays null for this instance and is never retried.
     */
    private val advertisingIdInfoMethod: Method? by lazy { loadGetAdvertisingIdInfoMethod() }

    private val infoClass by lazy { loadInfoClass() }
    private val idMethod: Method? by lazy { loadGetIdMethod() }
    private val isLimitAdTrackingMethod: Method? by lazy { loadIsLimitAdTrackingMethod() }

    private fun loadGetAdvertisingIdInfoMethod(): Method? {
        return try {
            val advertisingClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
            advertisingClientClass.getMethod("getAdvertisingIdInfo", Context::class.java)
        } catch (exception: Throwable) {
            ComplianceLogger.info("Can't load Google advertising id implementation: ${exception.message}")
            null
        }
    }

    private fun loadGetIdMethod(): Method? {
        return try {
            // checkNotNull throws when the Info class failed to load; the catch below turns that
            // into a null handle.
            checkNotNull(infoClass).getMethod("getId")
        } catch (exception: Throwable) {
            ComplianceLogger.info("Can't load Google advertising id implementation: ${exception.message}")
            null
        }
    }

    private fun loadInfoClass(): Class<*>? {
        return try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
        } catch (exception: Throwable) {
            ComplianceLogger.info("Can't load Google advertising id implementation: ${exception.message}")
            null
        }
    }

    private fun loadIsLimitAdTrackingMethod(): Method? {
        return try {
            checkNotNull(infoClass).getMethod("isLimitAdTrackingEnabled")
        } catch (exception: Throwable) {
            ComplianceLogger.info("Can't load Google advertising id implementation: ${exception.message}")
            null
        }
    }

    override suspend fun fetchAdvertisingId(context: Context): AdvertisingIdInfo? {
        // All three handles must be present; resolving advertisingIdInfoMethod first triggers its
        // class lookup before the Info-class lookups.
        val advertisingIdInfoMethod: Method = advertisingIdInfoMethod ?: return null
        val idMethod: Method = idMethod ?: return null
        val isLimitAdTrackingMethod: Method = isLimitAdTrackingMethod ?: return null
        return try {
            // The method is static, so the receiver is null; exceptions thrown inside it arrive
            // wrapped and are caught below.
            val advertisingIdInfo = advertisingIdInfoMethod.invoke(null, context)
            val id = idMethod.invoke(advertisingIdInfo)?.toString()
            val isLimitAdTrackingEnabled = isLimitAdTrackingMethod.invoke(advertisingIdInfo)

            // A null or non-Boolean flag makes this cast throw, which the catch turns into a null
            // result.
            AdvertisingIdInfo(id, isLimitAdTrackingEnabled as Boolean)
        } catch (exception: Throwable) {
            ComplianceLogger.error("Error while retrieving advertising ID from Google", exception)
            null
        }?.also { info ->
            ComplianceLogger.info(
                "Retrieved advertising ID from Google: '${info.id}' (isLimitAdTrackingEnabled: ${info.isLimitAdTrackingEnabledValue})",
            )
        }
    }
}
