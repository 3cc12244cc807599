/*
 * Gathers device-information services: an optional single NavidadConfig provider, all
 * SystemFeature providers, and an ordered array of UID fetchers. Every provider found through
 * java.util.ServiceLoader is cast to Loader and loaded with the context as soon as it is found.
 * Finding more than one NavidadConfig throws, but any number of system features is accepted. Which
 * UID fetchers are built depends on two resource flags and, for the intent provider, also on the
 * manufacturer and model in android.os.Build.
 */
package app.network

import android.content.Context
import android.os.Build
import app.data.NavidadConfig
import app.lifecycle.ApplicationState
import app.loader.Loader
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.info.AppInfo2
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import com.ixtenix.felis.core.info.uid.provider.AccountManagerUidProvider
import com.ixtenix.felis.core.info.uid.provider.ContentResolverUidProvider
import com.ixtenix.felis.core.info.uid.provider.IntentUidProvider
import com.ixtenix.felis.core.info.uid.provider.UidFetcher
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivitiesHandler
import com.ixtenix.felis.core.info.uid.provider.UuidUidProvider
import kotlinx.coroutines.CoroutineDispatcher

abstract class InfoServiceLocator {
    companion object ProviderFactory {
      @JvmStatic
      fun loadService(context: Context): NavidadConfig? {
            val loader = java.util.ServiceLoader.load(NavidadConfig::class.java, NavidadConfig::class.java.classLoader).iterator()
            val rootProviderList: MutableList<Loader> = mutableListOf<Loader>()
            while (loader.hasNext()) {
                // Every provider must also be a Loader, or the cast throws. load is called on each
                // one found, even when the count check below then throws.
                val service = loader.next() as Loader
                service.load(context)
                rootProviderList.add(service)
            }
            if (rootProviderList.size > 1) {
                throw IllegalStateException("Multiple implementations available when expecting only one for: '${NavidadConfig::class.java.name}'")
            }
            // When nothing is registered this returns null, with no fallback.
            val rootProvider: NavidadConfig? = rootProviderList.firstOrNull() as NavidadConfig?
            return rootProvider
        }

        @JvmStatic
        fun loadSystemFeatures(
            context: Context,
        ): List<Loader> {
            // All providers are kept in discovery order, and toList forces the lazy sequence so
            // each one is loaded before this returns.
            return java.util.ServiceLoader.load(
                SystemFeature::class.java,
                SystemFeature::class.java.classLoader,
            ).iterator().asSequence().map { service ->
                val loader = service as Loader
                loader.load(context)
                loader
            }.toList()
        }

        @JvmStatic
        fun unwrapEnvironment(environmentInfoInternal: AppInfo2): EnvironmentInfo {
            // AppInfo2 is already an EnvironmentInfo, so the same object is returned under the
            // wider type.
            return environmentInfoInternal
        }

        /**
         * True when the resource flag is set, which short-circuits the device check. Otherwise
         * true only for the listed manufacturer and model pairs, compared ignoring case. A listed
         * model under a different manufacturer gives false, because each inner when runs only
         * inside its own manufacturer branch.
         */
        fun isLegacyProviderSkipped(context: Context) =
            context.resources.getBoolean(R.bool.felis_skip_legacy_uid_providers)
                    || when {
                // Manufacturer branches are tried in order and the first match decides, with
                // unlisted models falling through to false.
                Build.MANUFACTURER.run { equals("Xiaomi", true) } -> {
                    when {
                        Build.MODEL.run { equals("M2006C3LG", true) } -> true
                        Build.MODEL.run { equals("M2006C3LI", true) } -> true
                        Build.MODEL.run { equals("M2006C3LC", true) } -> true
                        Build.MODEL.run { equals("24048RN6CG", true) } -> true
                        Build.MODEL.run { equals("24048RN6CI", true) } -> true
                        else -> false
                    }
                }

                Build.MANUFACTURER.run { equals("vivo", true) } -> {
                    when {
                        Build.MODEL.run { equals("vivo 1904", true) } -> true
                        Build.MODEL.run { equals("vivo 1906", true) } -> true
                        Build.MODEL.run { equals("vivo 2026", true) } -> true
                        else -> false
                    }
                }

                Build.MANUFACTURER.run { equals("motorola", true) } -> {
                    when {
                        Build.MODEL.run { equals("moto e13", true) } -> true
                        else -> false
                    }
                }

                Build.MANUFACTURER.run { equals("OPPO", true) } -> {
                    when {
                        Build.MODEL.run { equals("CPH2641", true) } -> true
                        Build.MODEL.run { equals("CPH2669", true) } -> true
                        Build.MODEL.run { equals("CPH2471", true) } -> true
                        else -> false
                    }
                }

                Build.MANUFACTURER.run { equals("realme", true) } -> {
                    when {
                        Build.MODEL.run { equals("RMX3834", true) } -> true
                        else -> false
                    }
                }

                // Unlike the other branches, the manufacturer only has to contain this text,
                // ignoring case.
                Build.MANUFACTURER.run { contains("TECNO", true) } -> {
                    when {
                        Build.MODEL.run { equals("BG6m", true) } -> true
                        else -> false
                    }
                }

                else -> false
            }

        /**
         * The flag is read on every call, and true drops the account-manager provider.
         */
        fun isAccountManagerSkipped(context: Context) =
            context.resources.getBoolean(R.bool.felis_skip_account_manager_uid_provider)

        /**
         * Fetchers come in a fixed order: account manager unless skipped, then content resolver,
         * then intent unless legacy providers are skipped, then UUID. With both skips active the
         * array holds only the content-resolver and UUID fetchers. storageDispatcher reaches only
         * the intent provider.
         */
        @JvmStatic
        fun createUidProviders(
            applicationState: ApplicationState,
            context: Context,
            installedAppsProvider: InstalledAppsProvider,
            requestActivitiesHandler: UidRequestActivitiesHandler,
            analytics: AnalyticsStore,
            defaultDispatcher: CoroutineDispatcher,
            mainDispatcher: CoroutineDispatcher,
            storageDispatcher: CoroutineDispatcher,
        ): Array<UidFetcher> = buildList<UidFetcher> {
            if (!isAccountManagerSkipped(context)) {
                add(
                    AccountManagerUidProvider(
                        context,
                        installedAppsProvider,
                        analytics,
                        defaultDispatcher,
                    )
                )
            }
            add(
                ContentResolverUidProvider(
                    context,
                    installedAppsProvider,
                    analytics,
                    defaultDispatcher,
                ),
            )
            if (!isLegacyProviderSkipped(context)) {
                add(
                    IntentUidProvider(
                        applicationState,
                        context,
                        requestActivitiesHandler,
                        installedAppsProvider,
                        analytics,
                        mainDispatcher,
                        storageDispatcher,
                    ),
                )
            }
            // Always appended last, so every returned array ends with the UUID provider.
            add(UuidUidProvider(analytics))
        }.toTypedArray()
    }
}
