/*
 * Dagger factory that assembles PaidUserImpl from a purchase notifier, config, purchase
 * repository, environment info, a coroutine scope and three values handed over as lazy handles.
 * get resolves the five direct dependencies at once on each call and wraps each of the three Lazy
 * providers with DoubleCheck.lazy. The restore helper, shared preferences and main dispatcher are
 * therefore only produced when PaidUserImpl first asks for them. create and newInstance let
 * callers build the factory or the object directly.
 */
package com.ixtenix.felis.billing.core;

import com.ixtenix.felis.billing.core.repository.PurchaseRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import dagger.Lazy;

public final class PaidUserFactory implements Factory<PaidUserImpl> {
    public final Provider<PurchaseNotifier> notifierProvider;

    public final Provider<Config> configProvider;

    public final Provider<PurchaseRepository> repositoryProvider;

    /**
     * Three providers share the Lazy type. Swapping paidUserRestore, sharedPreferences and
     * mainDispatcher still compiles, so keep their argument order identical in the constructor,
     * create and newInstance.
     */
    public final Provider<Lazy> paidUserRestoreProvider;

    public final Provider<Lazy> sharedPreferencesProvider;

    public final Provider<EnvironmentInfo> infoProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public final Provider<Lazy> mainDispatcherProvider;

    public PaidUserFactory(Provider<PurchaseNotifier> notifierProvider,
            Provider<Config> configProvider, Provider<PurchaseRepository> repositoryProvider,
            Provider<Lazy> paidUserRestoreProvider,
            Provider<Lazy> sharedPreferencesProvider,
            Provider<EnvironmentInfo> infoProvider, Provider<CoroutineScope> scopeProvider,
            Provider<Lazy> mainDispatcherProvider) {
        // Fields are assigned in parameter order; nothing is resolved here, so the constructor
        // never calls get on any provider.
        this.notifierProvider = notifierProvider;
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.paidUserRestoreProvider = paidUserRestoreProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.infoProvider = infoProvider;
        this.scopeProvider = scopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
    }

    /**
     * Each call builds a fresh PaidUserImpl. The direct dependencies are fetched from their
     * providers immediately, while the lazy ones are wrapped so their providers run only on first
     * use and then cache that value.
     */
    @Override
    public PaidUserImpl get() {
        // Argument order must follow newInstance exactly, because the three Lazy arguments are told
        // apart only by position.
        return newInstance(notifierProvider.get(), configProvider.get(), repositoryProvider.get(), dagger.internal.DoubleCheck.lazy(paidUserRestoreProvider), dagger.internal.DoubleCheck.lazy(sharedPreferencesProvider), infoProvider.get(), scopeProvider.get(), dagger.internal.DoubleCheck.lazy(mainDispatcherProvider));
    }

    public static PaidUserFactory create(Provider<PurchaseNotifier> notifierProvider,
            Provider<Config> configProvider, Provider<PurchaseRepository> repositoryProvider,
            Provider<Lazy> paidUserRestoreProvider,
            Provider<Lazy> sharedPreferencesProvider,
            Provider<EnvironmentInfo> infoProvider, Provider<CoroutineScope> scopeProvider,
            Provider<Lazy> mainDispatcherProvider) {
        return new PaidUserFactory(notifierProvider, configProvider, repositoryProvider, paidUserRestoreProvider, sharedPreferencesProvider, infoProvider, scopeProvider, mainDispatcherProvider);
    }

    /**
     * Constructs PaidUserImpl straight from values that the caller has already resolved.
     */
    public static PaidUserImpl newInstance(PurchaseNotifier notifier, Config config,
            PurchaseRepository repository, Lazy paidUserRestore,
            Lazy sharedPreferences, EnvironmentInfo info, CoroutineScope scope,
            Lazy mainDispatcher) {
        return new PaidUserImpl(notifier, config, repository, paidUserRestore, sharedPreferences, info, scope, mainDispatcher);
    }
}
