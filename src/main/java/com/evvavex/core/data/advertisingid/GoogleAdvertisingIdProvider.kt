/*
 * Looks up the Google advertising ID client by reflection, using class names as strings, so this
 * file does not need that library at compile time. Four lazy properties each resolve one piece the
 * first time they are read: the static info method, the info class, and that class's two getters.
 * If a lookup fails, it is logged and the property becomes null. retrieve returns null if any
 * piece is missing. Otherwise it calls the static method, reads both getters and wraps them in an
 * AdvertisingIdInfo, turning any exception into a logged null.
 */
package com.evvavex.core.data.advertisingid

import android.content.Context
import com.evvavex.core.util.Logger2
import java.lang.reflect.Method

/**
 * [AdvertisingIdRetriever] implementation for Google Android Advertising IDs
 */
internal class GoogleAdvertisingIdProvider : AdvertisingIdRetriever {

    val infoMethod: Method? by lazy {
        runCatching {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                .getMethod("getAdvertisingIdInfo", Context::class.java)
        }
            .onFailure { Logger2.info("Can't load Google advertising id implementation: ${it.message}") }
            .getOrNull()
    }
    val infoClass: Class<*>? by lazy {
        runCatching {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
        }
            .onFailure { Logger2.info("Can't load Google advertising id implementation: ${it.message}") }
            .getOrNull()
    }
    val idMethod: Method? by lazy {
        runCatching {
            // If infoClass failed to load, checkNotNull throws IllegalStateException; runCatching
            // catches it, so this property is null too, and limitMethod below behaves the same
            // way.
            checkNotNull(infoClass).getMethod("getId")
        }
            .onFailure { Logger2.info("Can't load Google advertising id implementation: ${it.message}") }
            .getOrNull()
    }
    val limitMethod: Method? by lazy {
        runCatching {
            checkNotNull(infoClass).getMethod("isLimitAdTrackingEnabled")
        }
            .onFailure { Logger2.info("Can't load Google advertising id implementation: ${it.message}") }
            .getOrNull()
    }

    override suspend fun retrieve(context: Context): AdvertisingIdInfo? {
        val infoMethod = infoMethod ?: return null
        val idMethod = idMethod ?: return null
        val limitMethod = limitMethod ?: return null
        return runCatching {
            val advertisingIdInfo = infoMethod.invoke(null, context)
            val id = idMethod.invoke(advertisingIdInfo)?.toString()
            // The cast throws if the getter returns null or a non-Boolean; that goes to onFailure,
            // so retrieve returns null.
            val isLimitAdTrackingEnabled = limitMethod.invoke(advertisingIdInfo) as Boolean
            AdvertisingIdInfo(id, isLimitAdTrackingEnabled)
        }
            .onFailure { Logger2.error("Error while retrieving advertising ID from Google", it) }
            // On failure null is returned instead of an AdvertisingIdInfo.
            .onSuccess { Logger2.info("Retrieved advertising ID from Google: '${it.id}' (isLimitAdTrackingEnabled: ${it.isLimitAdTrackingEnabled})") }
            .getOrNull()
    }
}
