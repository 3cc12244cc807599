/*
 * Builds the AdUnitResultStorage instances that AdStorageFactory's methods take as input, with one
 * method per named use. Each method constructs a fresh object on every call and returns it only as
 * AdUnitResultStorage, so callers cannot tell which of the three concrete classes they received:
 * AdEventReporter, BannerAdUnitController or AdUnitResultStorageImpl. The object keeps no fields,
 * so its methods may be called in any order and any number of times.
 */
package ad.navidad.selection

import app.ads4.AdEventReporter
import ads.banner.BannerAdUnitController
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import navidad.storage.AdUnitResultStorage
import navidad.storage.AdUnitResultStorageImpl

object AdControllerFactory {

    /**
     * The only method that builds an AdEventReporter. It passes AppServices and then the
     * LifecycleObserver, by position, in that order.
     */
    fun newAppLifecycleController(
        appServices: @JvmSuppressWildcards AppServices,
        lifecycleObserver: @JvmSuppressWildcards LifecycleObserver
    ): @JvmSuppressWildcards AdUnitResultStorage {
        return AdEventReporter(appServices, lifecycleObserver)
    }

    /**
     * Single-argument methods like this one build AdUnitResultStorageImpl from the lifecycle
     * observer alone. All of them pass scopeRequired = false, except newPersistentController,
     * which passes true.
     */
    fun newLifecycleController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    /**
     * This method also needs a ConnectivityObserver. It is one of five methods (connectivity,
     * connectivity-ad, event, analytics and logging) that return a BannerAdUnitController built
     * from the same three arguments, passed by name.
     */
    fun newConnectivityController(
        appServices: @JvmSuppressWildcards AppServices,
        connectivityObserver: @JvmSuppressWildcards ConnectivityObserver,
        lifecycleObserver: @JvmSuppressWildcards LifecycleObserver
    ): @JvmSuppressWildcards AdUnitResultStorage {
        return BannerAdUnitController(
            appServices = appServices,
            connectivityObserver = connectivityObserver,
            lifecycleObserver = lifecycleObserver
        )
    }

    /**
     * Has the same body as newConnectivityController. Each call yields a new
     * BannerAdUnitController, and the arguments the caller passes are handed on unchanged.
     */
    fun newConnectivityAdController(
        appServices: @JvmSuppressWildcards AppServices,
        connectivityObserver: @JvmSuppressWildcards ConnectivityObserver,
        lifecycleObserver: @JvmSuppressWildcards LifecycleObserver
    ): @JvmSuppressWildcards AdUnitResultStorage {
        return BannerAdUnitController(
            appServices = appServices,
            connectivityObserver = connectivityObserver,
            lifecycleObserver = lifecycleObserver
        )
    }

    /**
     * Matches newLifecycleController exactly. Changing the flag here affects only session
     * controllers.
     */
    fun newSessionController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newUserController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    /**
     * The event, analytics and logging controllers repeat the connectivity construction and differ
     * only in method name.
     */
    fun newEventController(
        appServices: @JvmSuppressWildcards AppServices,
        connectivityObserver: @JvmSuppressWildcards ConnectivityObserver,
        lifecycleObserver: @JvmSuppressWildcards LifecycleObserver
    ): @JvmSuppressWildcards AdUnitResultStorage {
        return BannerAdUnitController(
            appServices = appServices,
            connectivityObserver = connectivityObserver,
            lifecycleObserver = lifecycleObserver
        )
    }

    fun newAnalyticsController(
        appServices: @JvmSuppressWildcards AppServices,
        connectivityObserver: @JvmSuppressWildcards ConnectivityObserver,
        lifecycleObserver: @JvmSuppressWildcards LifecycleObserver
    ): @JvmSuppressWildcards AdUnitResultStorage {
        return BannerAdUnitController(
            appServices = appServices,
            connectivityObserver = connectivityObserver,
            lifecycleObserver = lifecycleObserver
        )
    }

    fun newLoggingController(
        appServices: @JvmSuppressWildcards AppServices,
        connectivityObserver: @JvmSuppressWildcards ConnectivityObserver,
        lifecycleObserver: @JvmSuppressWildcards LifecycleObserver
    ): @JvmSuppressWildcards AdUnitResultStorage {
        return BannerAdUnitController(
            appServices = appServices,
            connectivityObserver = connectivityObserver,
            lifecycleObserver = lifecycleObserver
        )
    }

    /**
     * From here on, every single-argument method except newPersistentController repeats the
     * scopeRequired = false construction. A change meant for all of them has to be made in each
     * body.
     */
    fun newNetworkController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newSettingsController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newConsentController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newStateController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newTimerController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newPlacementController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    /**
     * The only method in this object that passes scopeRequired = true. Setting it to false would
     * make this method indistinguishable from the other AdUnitResultStorageImpl builders.
     */
    fun newPersistentController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = true
        )
    }

    fun newBannerController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newInterstitialController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newVideoController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newNativeController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newRewardController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newOfferController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newPromoController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newNewsController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    /**
     * The IxbeNia and IxbeVan controllers are also plain AdUnitResultStorageImpl instances with no
     * extra dependencies.
     */
    fun newIxbeNiaController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newIxbeVanController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    fun newDisplayController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }

    /**
     * This is the last builder. Like the others, it never returns null and checks
     * lifecycleObserver only through Kotlin's non-null parameter type, which Java callers also run
     * into at the call.
     */
    fun newSelectorController(lifecycleObserver: @JvmSuppressWildcards LifecycleObserver): @JvmSuppressWildcards AdUnitResultStorage {
        return AdUnitResultStorageImpl(
            lifecycleObserver = lifecycleObserver,
            scopeRequired = false
        )
    }
}
