/*
 * Supplies LanviTecBindingImpl through Dagger from eight providers: the engine messenger,
 * LanviTec, a FragmentActivity, the ads catalog, a JSON parser, a performance tracker, a coroutine
 * scope and the config. The constructor and create only keep the providers. get() resolves them in
 * that order and passes the results to newInstance, which forwards them unchanged to the binding's
 * constructor.
 */
package com.ixtenix.engine.lanvitec;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.ads.AdsCatalog;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.performance.PerformanceTracker;
import com.ixtenix.felis.lanvitec.api.LanviTec;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new LanviTecBindingImpl on each get(); no instance is kept.
 */
public final class LanviTecBindingFactory implements Factory<LanviTecBindingImpl> {
    /**
     * One provider for each constructor argument of LanviTecBindingImpl, declared in the order
     * that get() resolves them.
     */
    public final Provider<EngineMessengerApi> engineMessengerProvider;
    public final Provider<LanviTec> lanviTecProvider;
    public final Provider<FragmentActivity> activityProvider;
    public final Provider<AdsCatalog> adsProvider;
    public final Provider<JsonParser> jsonParserProvider;
    public final Provider<PerformanceTracker> performanceTrackerProvider;
    public final Provider<CoroutineScope> scopeProvider;
    public final Provider<Config> configProvider;

    public LanviTecBindingFactory(Provider<EngineMessengerApi> engineMessengerProvider,
            Provider<LanviTec> lanviTecProvider, Provider<FragmentActivity> activityProvider,
            Provider<AdsCatalog> adsProvider, Provider<JsonParser> jsonParserProvider,
            Provider<PerformanceTracker> performanceTrackerProvider,
            Provider<CoroutineScope> scopeProvider, Provider<Config> configProvider) {
        this.engineMessengerProvider = engineMessengerProvider;
        this.lanviTecProvider = lanviTecProvider;
        this.activityProvider = activityProvider;
        this.adsProvider = adsProvider;
        this.jsonParserProvider = jsonParserProvider;
        this.performanceTrackerProvider = performanceTrackerProvider;
        this.scopeProvider = scopeProvider;
        this.configProvider = configProvider;
    }

    /**
     * The parameters are raw Provider types, so the compiler does not check what each one
     * supplies. The caller must pass them in the constructor's order, or a mismatch surfaces as a
     * ClassCastException only when get() runs.
     */
    public static LanviTecBindingFactory create(Provider engineMessengerProvider,
            Provider lanviTecProvider, Provider activityProvider, Provider adsProvider,
            Provider jsonParserProvider, Provider performanceTrackerProvider,
            Provider scopeProvider, Provider configProvider) {
        return new LanviTecBindingFactory(engineMessengerProvider, lanviTecProvider,
                activityProvider, adsProvider, jsonParserProvider, performanceTrackerProvider,
                scopeProvider, configProvider);
    }

    /**
     * Can be used with ready objects instead of providers; nothing here checks the values, so a
     * null reaches the binding as it is.
     */
    public static LanviTecBindingImpl newInstance(EngineMessengerApi engineMessenger,
            LanviTec lanviTec, FragmentActivity activity, AdsCatalog ads, JsonParser jsonParser,
            PerformanceTracker performanceTracker, CoroutineScope scope, Config config) {
        return new LanviTecBindingImpl(engineMessenger, lanviTec, activity, ads, jsonParser,
                performanceTracker, scope, config);
    }

    @Override
    public LanviTecBindingImpl get() {
        // Every call resolves all eight providers again, left to right; if one throws, the rest
        // are skipped and no binding is returned.
        return newInstance(engineMessengerProvider.get(), lanviTecProvider.get(),
                activityProvider.get(), adsProvider.get(), jsonParserProvider.get(),
                performanceTrackerProvider.get(), scopeProvider.get(), configProvider.get());
    }
}
