/*
 * Declares what the ad SDK's core hands out: two dispatchers, ten ad types wrapped in dagger Lazy,
 * the external trackers, and the shared services the SDK needs. A Builder that has been given a
 * context, the ads settings and a ServicesComponent produces it.
 */
package com.ixtenix.inventory.navidad

import android.content.Context
import app.ads4.AdsSettings
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.services.AdProviderRegistry
import com.ixtenix.inventory.navidad.o7.services.LegislationService
import com.ixtenix.inventory.navidad.o7.services.NetworkUpdateService
import com.ixtenix.inventory.navidad.o7.services.PersistenceService
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The ad types and the services O7AdsNavidad reads in init(); each ad type is built on its first
 * get().
 */
interface CoreComponent {
    fun defaultDispatcher(): CoroutineDispatcher
    fun mainDispatcher(): CoroutineDispatcher

    fun splashProvider(): Lazy<AdType.Splash>
    fun interstitialProvider(): Lazy<AdType.Interstitial>
    fun bannerProvider(): Lazy<AdType.Banner>
    fun rewardedProvider(): Lazy<AdType.Rewarded>
    fun ttftvMrecProvider(): Lazy<AdType.Mrec>
    fun defaultTalbeVioProvider(): Lazy<AdType.TalbeVio>
    fun zenmeViaProvider(): Lazy<AdType.ZenmeVia>
    fun ixbeVanProvider(): Lazy<AdType.IxbeVan>
    fun defaultIxbeNiaGridProvider(): Lazy<AdType.IxbeNiaGrid>
    /**
     * This has the same Splash type as splashProvider, so a caller tells the two apart only by
     * which getter it calls.
     */
    fun hotSplashProvider(): Lazy<AdType.Splash>
    /**
     * Typed Lazy<*>, so callers get an untyped value and must know its real type themselves.
     */
    fun externalTrackerProvider(): Lazy<*>

    fun adProviderService(): AdProviderRegistry
    fun legislationService(): LegislationService
    fun environmentInfo(): EnvironmentInfo
    fun persistenceService(): PersistenceService
    fun taskExecutorService(): TaskExecutorService
    fun updateService(): NetworkUpdateService
    fun lifecycleObserver(): LifecycleObserver
    fun settings(): AdsSettings
    fun config(): Config

    /**
     * Each setter returns the builder so calls chain, and build() is the only way to get the
     * component.
     */
    interface Builder {
        fun setContext(context: Context): Builder
        fun setSettings(settings: AdsSettings): Builder
        fun setServicesComponent(servicesComponent: ServicesComponent): Builder
        fun build(): CoreComponent
    }
}
