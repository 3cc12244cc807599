/*
 * Dagger factory that creates an EngineMessengerImpl from five providers: engine binding,
 * performance tracker, config, lifecycle owner and coroutine scope. Construction only stores the
 * providers. get resolves all five on each call and passes them to newInstance, so every call
 * builds a new messenger.
 */
package com.ixtenix.engine.messaging;

import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EngineMessengerImplFactory implements Factory {
    public final Provider bindingProvider;
    public final Provider configProvider;
    public final Provider ownerProvider;
    public final Provider performanceProvider;
    public final Provider schedulerProvider;

    /**
     * The parameter order (binding, performance, config, owner, scheduler) matches newInstance.
     * Since all parameters are raw Provider, a swap still compiles and only shows up as a
     * ClassCastException in get.
     */
    public EngineMessengerImplFactory(Provider bindingProvider, Provider performanceProvider, Provider configProvider, Provider ownerProvider, Provider schedulerProvider) {
        this.bindingProvider = bindingProvider;
        this.performanceProvider = performanceProvider;
        this.configProvider = configProvider;
        this.ownerProvider = ownerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static EngineMessengerImplFactory create(Provider bindingProvider, Provider performanceProvider, Provider configProvider, Provider ownerProvider, Provider schedulerProvider) {
        return new EngineMessengerImplFactory(bindingProvider, performanceProvider, configProvider, ownerProvider, schedulerProvider);
    }

    public static EngineMessengerImpl newInstance(EngineBinding engineBinding, PerformanceTracker performanceTracker, Config config, LifecycleOwner lifecycleOwner, CoroutineScope scope) {
        return new EngineMessengerImpl(engineBinding, performanceTracker, config, lifecycleOwner, scope);
    }

    /**
     * Arguments are evaluated left to right, so the binding provider is asked first and the
     * scheduler provider last.
     */
    @Override
    public EngineMessengerImpl get() {
        // The scheduler provider must yield an CoroutineScope, which becomes the messenger's scope.
        return newInstance((EngineBinding) this.bindingProvider.get(), (PerformanceTracker) this.performanceProvider.get(), (Config) this.configProvider.get(), (LifecycleOwner) this.ownerProvider.get(), (CoroutineScope) this.schedulerProvider.get());
    }
}
