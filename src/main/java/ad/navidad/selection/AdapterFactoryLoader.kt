/*
 * Turns a fixed set of adapter factory class names into live AdAdapterFactory objects by
 * reflection. loadAllFactories walks the names and calls loadFactory for each. loadFactory
 * resolves the class, looks up a public constructor taking AppServices and AdapterFilterFactory,
 * and calls it with the caller's arguments. Any failure for a name yields null, which
 * loadAllFactories drops, so the returned set holds only the factories that loaded.
 */
package ad.navidad.selection

import ad.factory.AdAdapterFactory
import ad.factory.AdapterFilterFactory
import app.log.Logger2
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.events.types.FactoryNotLoadedEvent
import java.lang.reflect.InvocationTargetException

// Returns adapter factories for all supported ad networks.

/** Loads adapter factory instances via reflection. */
interface AdapterFactoryLoader {
    /**
     * Exposes ReflectiveFactoryLoader as AdapterFactoryLoader.loader, so callers need no instance
     * of the interface.
     */
    companion object {
        val loader: ReflectiveFactoryLoader = ReflectiveFactoryLoader
    }

    /** Loads adapter factories by class name via reflection. */
    object ReflectiveFactoryLoader {
        /** Class names of all supported adapter factories */
        val adapterFactoryClassNames = setOf(
            "com.ixtenix.inventory.navidad.adapters.adx.AdxAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.admobhb.AdmobHBRendererAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.s2s.S2SAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.applovin.ApplovinAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.applovin.mediation.ApplovinMediationFactory",
            "com.ixtenix.inventory.navidad.adapters.facebook.FacebookAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.fyber.FyberAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.inmobi.InmobiAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.mobvista.MobvistaAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.mobvista.MobvistaHBAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.mytarget.MytargetAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.smaato.SmaatoAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.supersonic.SupersonicAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.amazon.AmazonAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.amazon.AmazonHbAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.ironsource.IronSourceMediationAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.kidoz.KidozAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.huawei.HuaweiAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.huawei.HuaweiChinaAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.bigo.BigoHBFactory",
            "com.ixtenix.inventory.navidad.adapters.yso.YsoHBFactory",
            "com.ixtenix.inventory.navidad.adapters.admob.tm.AdmobTMAdAdapterFactory",
        )

        /** Loads all factories that can be found. */
        fun loadAllFactories(
            appServices: AppServices,
            filterFactory: AdapterFilterFactory
        ): Set<AdAdapterFactory> {
            // mutableSetOf keeps insertion order, so the factories come back in the order of
            // adapterFactoryClassNames.
            val result = mutableSetOf<AdAdapterFactory>()

            // Each name is tried on its own, so one failing class does not stop the rest. Example:
            // if only the Adx and Bigo classes are on the classpath, the set holds two factories.
            // Every other name fails with ClassNotFoundException, which is reported and logged.
            adapterFactoryClassNames.forEach { className ->
                loadFactory(
                    appServices,
                    filterFactory,
                    className
                )?.let { result.add(it) }
            }

            // Empty when no class loads; no exception reaches the caller.
            return result
        }

        /** @return instance of [AdAdapterFactory] or null if it can't be loaded. */
        fun loadFactory(
            appServices: AppServices,
            adapterFilterFactory: AdapterFilterFactory,
            factoryClassName: String
        ): AdAdapterFactory? = runCatching {
            // The one-argument forName uses the caller's class loader and initializes the class,
            // so the factory's static initializers run here.
            val factoryClass = Class.forName(factoryClassName)
            // Only a public constructor with exactly these two parameter types matches; any other
            // signature throws NoSuchMethodException.
            val constructor = factoryClass.getConstructor(
                AppServices::class.java,
                AdapterFilterFactory::class.java
            )
            // A class that is not an AdAdapterFactory throws ClassCastException here. runCatching
            // catches it, but the when below has no branch for it, so that name returns null with
            // no report or log, as does any other unlisted throwable.
            constructor.newInstance(appServices, adapterFilterFactory) as AdAdapterFactory
        }.onFailure { e ->
            when (e) {
                is ClassNotFoundException -> {
                    // The class is not on the classpath. It is reported through
                    // FactoryNotLoadedEvent with the cause and name, then logged.
                    FactoryNotLoadedEvent.reportError(appServices, e, factoryClassName)
                    Logger2.instance().log("Factory {} not found", factoryClassName)
                }

                is NoSuchMethodException -> {
                    // The class exists but lacks the required public constructor.
                    FactoryNotLoadedEvent.reportError(appServices, e, factoryClassName)
                    Logger2.instance().log("No constructor found for {}", factoryClassName)
                }

                is IllegalAccessException -> {
                    // The constructor could not be accessed reflectively.
                    FactoryNotLoadedEvent.reportError(appServices, e, factoryClassName)
                    Logger2.instance().log("Wrong parameter input for {}", factoryClassName)
                }

                is InvocationTargetException -> {
                    // The factory's own constructor threw; the wrapped cause is that failure.
                    FactoryNotLoadedEvent.reportError(appServices, e, factoryClassName)
                    Logger2.instance().log("Wrong class invoked {}", factoryClassName)
                }

                is InstantiationException -> {
                    // The class is abstract or an interface and cannot be instantiated.
                    FactoryNotLoadedEvent.reportError(appServices, e, factoryClassName)
                    Logger2.instance().log("Exception during instantiation of the class {}", factoryClassName)
                }
            }
        }.getOrNull()
    }
}
