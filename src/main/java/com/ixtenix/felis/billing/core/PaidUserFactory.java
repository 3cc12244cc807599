package com.ixtenix.felis.billing.core;

import com.ixtenix.felis.billing.core.repository.PurchaseRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import dagger.Lazy;

/**
 * Not cached: every get() builds a new PaidUserImpl from freshly resolved dependencies.
 */
public final class PaidUserFactory implements Factory<PaidUserImpl> {
    public final Provider<PurchaseNotifier> notifierProvider;

    public final Provider<Config> configProvider;

    public final Provider<PurchaseRepository> repositoryProvider;

    /**
     * Three providers share the Lazy type. Swapping store, historyStore and
     * preferences still compiles, so keep their argument order identical in the constructor,
     * create and newInstance.
     */
    public final Provider<Lazy> storeProvider;

    public final Provider<Lazy> historyStoreProvider;

    public final Provider<EnvironmentInfo> infoProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public final Provider<Lazy> preferencesProvider;

    public PaidUserFactory(Provider<PurchaseNotifier> notifierProvider,
            Provider<Config> configProvider, Provider<PurchaseRepository> repositoryProvider,
            Provider<Lazy> storeProvider,
            Provider<Lazy> historyStoreProvider,
            Provider<EnvironmentInfo> infoProvider, Provider<CoroutineScope> scopeProvider,
            Provider<Lazy> preferencesProvider) {
        this.notifierProvider = notifierProvider;
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.storeProvider = storeProvider;
        this.historyStoreProvider = historyStoreProvider;
        this.infoProvider = infoProvider;
        this.scopeProvider = scopeProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public PaidUserImpl get() {
        // Argument order must follow newInstance exactly, because the three preference stores are
        // told apart only by position.
        return newInstance(notifierProvider.get(), configProvider.get(), repositoryProvider.get(), dagger.internal.DoubleCheck.lazy(storeProvider), dagger.internal.DoubleCheck.lazy(historyStoreProvider), infoProvider.get(), scopeProvider.get(), dagger.internal.DoubleCheck.lazy(preferencesProvider));
    }

    public static PaidUserFactory create(Provider<PurchaseNotifier> notifierProvider,
            Provider<Config> configProvider, Provider<PurchaseRepository> repositoryProvider,
            Provider<Lazy> storeProvider,
            Provider<Lazy> historyStoreProvider,
            Provider<EnvironmentInfo> infoProvider, Provider<CoroutineScope> scopeProvider,
            Provider<Lazy> preferencesProvider) {
        return new PaidUserFactory(notifierProvider, configProvider, repositoryProvider, storeProvider, historyStoreProvider, infoProvider, scopeProvider, preferencesProvider);
    }

    public static PaidUserImpl newInstance(PurchaseNotifier notifier, Config config,
            PurchaseRepository repository, Lazy store,
            Lazy historyStore, EnvironmentInfo info, CoroutineScope scope,
            Lazy preferences) {
        return new PaidUserImpl(notifier, config, repository, store, historyStore, info, scope, preferences);
    }
}
