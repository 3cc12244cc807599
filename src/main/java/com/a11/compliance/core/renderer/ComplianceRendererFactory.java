package com.a11.compliance.core.renderer;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.Lazy;

import java.io.File;

/**
 * The dispatcher and the performance tracker are resolved on each get(); only the internal storage
 * path provider is wrapped for later use.
 */
public final class ComplianceRendererFactory implements Factory<WebViewManagerImpl> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final Provider internalStoragePathProvider;
    public final Provider<PerformanceTracker> performanceProvider;

    public ComplianceRendererFactory(Provider<CoroutineDispatcher> dispatcherProvider,
                                     Provider internalStoragePathProvider,
                                     Provider<PerformanceTracker> performanceProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.internalStoragePathProvider = internalStoragePathProvider;
        this.performanceProvider = performanceProvider;
    }


    @Override
    public WebViewManagerImpl get() {
        // DoubleCheck.lazy defers internalStoragePathProvider.get() until first use and then caches
        // it. A new wrapper per get() means managers do not share that cached value.
        return newInstance(dispatcherProvider.get(), DoubleCheck.lazy(internalStoragePathProvider), performanceProvider.get());
    }

    /**
     * Same argument order as the constructor: dispatcher, internal storage path provider, tracker.
     */
    public static ComplianceRendererFactory create(Provider<CoroutineDispatcher> dispatcherProvider, Provider internalStoragePathProvider, Provider<PerformanceTracker> performanceProvider) {
        return new ComplianceRendererFactory(dispatcherProvider, internalStoragePathProvider, performanceProvider);
    }

    public static WebViewManagerImpl newInstance(CoroutineDispatcher mainDispatcher, Lazy<File> internalStoragePath, PerformanceTracker performanceTracker) {
        return new WebViewManagerImpl(mainDispatcher, internalStoragePath, performanceTracker);
    }
}
