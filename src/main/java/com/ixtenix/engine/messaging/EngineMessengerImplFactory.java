package com.ixtenix.engine.messaging;

import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new EngineMessengerImpl on each get(); no instance is kept.
 */
public final class EngineMessengerImplFactory implements Factory {
    public final Provider bindingProvider;
    public final Provider configProvider;
    public final Provider ownerProvider;
    public final Provider performanceProvider;
    public final Provider schedulerProvider;

    /**
     * Positional order is binding, performance tracker, config, lifecycle owner, scheduler. All
     * parameters share the Provider type, so a swap is only caught by the casts in get().
     */
    public EngineMessengerImplFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.bindingProvider = provider;
        this.performanceProvider = provider2;
        this.configProvider = provider3;
        this.ownerProvider = provider4;
        this.schedulerProvider = provider5;
    }

    public static EngineMessengerImplFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new EngineMessengerImplFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static EngineMessengerImpl newInstance(EngineBinding engineBinding, PerformanceTracker performanceTracker, Config config, LifecycleOwner lifecycleOwner, CoroutineScope scope) {
        return new EngineMessengerImpl(engineBinding, performanceTracker, config, lifecycleOwner, scope);
    }

    @Override
    public EngineMessengerImpl get() {
        // The scheduler provider must yield an CoroutineScope, which becomes the messenger's scope.
        return newInstance((EngineBinding) this.bindingProvider.get(), (PerformanceTracker) this.performanceProvider.get(), (Config) this.configProvider.get(), (LifecycleOwner) this.ownerProvider.get(), (CoroutineScope) this.schedulerProvider.get());
    }
}
