/*
 * Starts the ads SDK in a fixed order: create and initialize it, register proxy factories, prepare
 * persistence with its config, start updates and threads, load providers, then watch config and
 * lifecycle. initComplete completes only after every step returns, so a throwing step leaves
 * waiters suspended.
 */
package com.ixtenix.inventory.navidad

import android.content.Context
import ad.factory.NavidadSdk
import app.ads4.AdsSettings
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.inventory.navidad.core.threads.ThreadPoolInjector
import kotlinx.coroutines.withContext

suspend fun O7AdsNavidad.initNavidad(
    applicationContext: Context,
    settings: AdsSettings,
) {
    val sdk =
        NavidadSdk.factory.create(
            context = applicationContext,
            ads = this,
            settings = settings,
        )
    sdk.initialize(ads = this)

    settings.adProviderProxyFactories.forEach { adProviderService.register(it) }

    val felisConfig = sdk.config
    persistenceService.initialize(applicationContext, felisConfig, environmentInfo)
    updateService.start()
    ThreadPoolInjector.initialize()
    loadNavidadAdProviders(appServices)

    observeFelisConfigChanges(felisConfig)

    // The lifecycle observer is added on the main dispatcher because Android lifecycle
    // registration expects the main thread.
    withContext(mainDispatcher) {
        FelisLocator.applicationState.lifecycle.addObserver(this@initNavidad)
    }

    initComplete.complete(Unit)
}
