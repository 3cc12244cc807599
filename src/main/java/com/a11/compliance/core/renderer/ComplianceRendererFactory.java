package com.a11.compliance.core.renderer;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.Lazy;

import java.io.File;

/**
 * The dispatcher and the performance tracker are resolved on each get(); only the config provider
 * is wrapped for later use.
 */
public final class ComplianceRendererFactory implements Factory<WebViewManagerImpl> {
    public final Provider<CoroutineDispatcher> scopeProvider;
    public final Provider configProvider;
    public final Provider<PerformanceTracker> performanceProvider;

    public ComplianceRendererFactory(Provider<CoroutineDispatcher> mainThreadDispatcher,
                                     Provider mPubMarketplaceConfigsWrapper,
                                     Provider<PerformanceTracker> performanceTrackerProvider) {
        scopeProvider = mainThreadDispatcher;
        configProvider = mPubMarketplaceConfigsWrapper;
        performanceProvider = performanceTrackerProvider;
    }


    @Override
    public WebViewManagerImpl get() {
        // DoubleCheck.lazy defers configProvider.get() until first use and then caches it. A new
        // wrapper per get() means managers do not share that cached value.
        return newInstance(scopeProvider.get(), DoubleCheck.lazy(configProvider), performanceProvider.get());
    }

    /**
     * Same argument order as the constructor: dispatcher, config provider, tracker.
     */
    public static ComplianceRendererFactory create(Provider<CoroutineDispatcher> mainThreadDispatcher, Provider pmConfigHolder, Provider<PerformanceTracker> performanceTrackerProvider) {
        return new ComplianceRendererFactory(mainThreadDispatcher, pmConfigHolder, performanceTrackerProvider);
    }

    public static WebViewManagerImpl newInstance(CoroutineDispatcher mainThreadDispatcher, Lazy<File> mPubMarketplaceConfigsWrapper, PerformanceTracker performanceTracker) {
        return new WebViewManagerImpl(mainThreadDispatcher, mPubMarketplaceConfigsWrapper, performanceTracker);
    }
}
