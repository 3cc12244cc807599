/*
 * Factories for device and identity objects used in dependency wiring. The device info provider
 * and the system features come from ServiceLoader, and each instance is loaded with the context
 * before use; the device info provider must be unique. createUidProviders builds the chain of UID
 * providers. isLegacyUidDevice checks a resource flag and then the manufacturer and model strings
 * in Build to decide whether the intent-based provider is dropped from that chain.
 */
package app.di.providers

import android.content.Context
import android.os.Build
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.analytics.AnalyticsApi
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.ExtendedAppInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import com.ixtenix.felis.core.info.uid.provider.ContentResolverUidProvider
import com.ixtenix.felis.core.info.uid.provider.IntentUidProvider
import com.ixtenix.felis.core.info.uid.provider.RandomUidProvider
import com.ixtenix.felis.core.info.uid.provider.UidProvider
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivitiesHandler
import app.lifecycle.LifecycleProvider
import kotlinx.coroutines.CoroutineDispatcher
import device.DeviceInfoProvider
import java.util.ServiceLoader

abstract class UidProviderServices {

    companion object {

        @JvmStatic
        fun loadSingle(context: Context): DeviceInfoProvider? {
            val implementations = ServiceLoader.load(
                DeviceInfoProvider::class.java,
                DeviceInfoProvider::class.java.classLoader
            )
                .map {
                    it.apply { load(context) }
                }
            // The map above has already created and loaded every implementation, so extra ones run
            // load before this throws.
            if (implementations.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${DeviceInfoProvider::class.java.name}'"
                )
            }
            // Null rather than an error when nothing is registered.
            return implementations.firstOrNull()
        }

        @JvmStatic
        fun asEnvironment(environmentInfoInternal: ExtendedAppInfo): EnvironmentInfo {
            // Returns the same object typed as the narrower interface; nothing is copied.
            return environmentInfoInternal
        }

        @JvmStatic
        fun loadSystemFeatures(context: Context): List<SystemFeature> {
            // Unlike loadSingle, there is no limit on the count. The result is an empty list when
            // none are registered.
            return ServiceLoader.load(
                SystemFeature::class.java,
                SystemFeature::class.java.classLoader
            )
                .map { it.apply { load(context) } }
        }

        @JvmStatic
        fun createUidProviders(
            applicationState: LifecycleProvider,
            context: Context,
            installedAppsProvider: InstalledAppsProvider,
            requestActivitiesHandler: UidRequestActivitiesHandler,
            analytics: AnalyticsApi,
            defaultDispatcher: CoroutineDispatcher,
            mainDispatcher: CoroutineDispatcher,
            storageDispatcher: CoroutineDispatcher
        ): Array<UidProvider> {
            // Both branches share the same first and last providers, content resolver first and
            // random last, built with the same arguments. Only the intent provider is left out on
            // legacy devices; it alone needs the lifecycle, the request handler and the main and
            // storage dispatchers.
            return if (isLegacyUidDevice(context)) {
                arrayOf(
                    ContentResolverUidProvider(
                        context,
                        installedAppsProvider,
                        analytics,
                        defaultDispatcher
                    ),
                    RandomUidProvider(analytics)
                )
            } else {
                arrayOf(
                    ContentResolverUidProvider(
                        context,
                        installedAppsProvider,
                        analytics,
                        defaultDispatcher
                    ),
                    IntentUidProvider(
                        applicationState,
                        context,
                        requestActivitiesHandler,
                        installedAppsProvider,
                        analytics,
                        mainDispatcher,
                        storageDispatcher
                    ),
                    RandomUidProvider(analytics)
                )
            }
        }

        // True when the intent based UID provider is to be left out, by configuration or for known devices.
        private fun isLegacyUidDevice(context: Context): Boolean {
            // The resource flag wins over any device check: when it is set, every device counts as
            // legacy.
            if (context.resources.getBoolean(R.bool.felis_skip_legacy_uid_providers)) {
                return true
            }
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // Only the first branch whose manufacturer test matches is tried, so a model is
            // compared only against the codes listed for that manufacturer. Manufacturers are
            // matched by substring, except in the last branch, where the name must start the
            // string; all tests ignore case. For example, a manufacturer that matches the first
            // branch with a model string containing one of its listed codes gives true. The same
            // model under a manufacturer that no branch matches gives false.
            return when {
                manufacturer.contains("Xiaomi", ignoreCase = true) -> model.contains(
                    "M2006C3LG",
                    ignoreCase = true
                )
                        || model.contains("M2006C3LI", ignoreCase = true)
                        || model.contains("M2006C3LC", ignoreCase = true)
                        || model.contains("24048RN6CG", ignoreCase = true)
                        || model.contains("24048RN6CI", ignoreCase = true)

                manufacturer.contains("vivo", ignoreCase = true) -> model.contains(
                    "vivo 1904",
                    ignoreCase = true
                )
                        || model.contains("vivo 1906", ignoreCase = true)
                        || model.contains("vivo 2026", ignoreCase = true)

                manufacturer.contains("motorola", ignoreCase = true) -> model.contains(
                    "moto e13",
                    ignoreCase = true
                )

                manufacturer.contains("OPPO", ignoreCase = true) -> model.contains(
                    "CPH2641",
                    ignoreCase = true
                )
                        || model.contains("CPH2669", ignoreCase = true)
                        || model.contains("CPH2471", ignoreCase = true)

                manufacturer.contains("realme", ignoreCase = true) -> model.contains(
                    "RMX3834",
                    ignoreCase = true
                )

                manufacturer.startsWith("TECNO", ignoreCase = true) -> model.contains(
                    "BG6m",
                    ignoreCase = true
                )

                else -> false
            }
        }
    }
}
