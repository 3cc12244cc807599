package com.ixtenix.felis.billing.core;

import android.content.Context;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Not cached: every get() resolves six providers and builds a new PaidUserRestore.
 */
public final class PaidUserRestoreFactory implements Factory<PaidUserRestore> {
    public final Provider<Context> contextProvider;

    public final Provider<Config> configProvider;

    public final Provider<JsonParser> parserProvider;

    public final Provider<HistoryRepository> historyRepositoryProvider;

    /**
     * Supplies the PreferencesStore that newInstance receives as billingStore.
     */
    public final Provider<PreferencesStore> billingStoreProvider;

    /**
     * Typed CoroutineDispatcher, unlike the CoroutineScope providers in the other factories, and passed on as scope.
     */
    public final Provider<CoroutineDispatcher> scopeProvider;

    /**
     * Stored unresolved; dependencies are fetched only inside get().
     */
    public PaidUserRestoreFactory(Provider<Context> contextProvider,
            Provider<Config> configProvider, Provider<JsonParser> parserProvider,
            Provider<HistoryRepository> historyRepositoryProvider,
            Provider<PreferencesStore> billingStoreProvider, Provider<CoroutineDispatcher> scopeProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.parserProvider = parserProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.billingStoreProvider = billingStoreProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public PaidUserRestore get() {
        return newInstance(contextProvider.get(), configProvider.get(), parserProvider.get(), historyRepositoryProvider.get(), billingStoreProvider.get(), scopeProvider.get());
    }

    public static PaidUserRestoreFactory create(Provider<Context> contextProvider,
            Provider<Config> configProvider, Provider<JsonParser> parserProvider,
            Provider<HistoryRepository> historyRepositoryProvider,
            Provider<PreferencesStore> billingStoreProvider, Provider<CoroutineDispatcher> scopeProvider) {
        return new PaidUserRestoreFactory(contextProvider, configProvider, parserProvider, historyRepositoryProvider, billingStoreProvider, scopeProvider);
    }

    public static PaidUserRestore newInstance(Context context, Config config, JsonParser parser,
            HistoryRepository historyRepository, PreferencesStore billingStore,
            CoroutineDispatcher scope) {
        return new PaidUserRestore(context, config, parser, historyRepository, billingStore, scope);
    }
}
