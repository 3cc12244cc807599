/*
 * Dagger factory that builds PaidUserRestore from an Android context, config, JSON parser, history
 * repository, a preferences store and a default dispatcher. Unlike the paid-user factory, every
 * dependency is resolved eagerly: get calls each of the six providers once per invocation and
 * returns a new object. Obtaining one therefore pulls in the preferences store and the history
 * repository at that moment. create mirrors the constructor, and newInstance takes values that are
 * already built.
 */
package com.ixtenix.felis.billing.core;

import android.content.Context;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PaidUserRestoreFactory implements Factory<PaidUserRestore> {
    public final Provider<Context> contextProvider;

    public final Provider<Config> configProvider;

    public final Provider<JsonParser> parserProvider;

    public final Provider<HistoryRepository> historyRepositoryProvider;

    /**
     * Typed as the PreferencesStore interface rather than a concrete class, so whatever
     * implementation is bound to it is passed through.
     */
    public final Provider<PreferencesStore> billingPreferencesProvider;

    public final Provider<CoroutineDispatcher> defaultDispatcherProvider;

    public PaidUserRestoreFactory(Provider<Context> contextProvider,
            Provider<Config> configProvider, Provider<JsonParser> parserProvider,
            Provider<HistoryRepository> historyRepositoryProvider,
            Provider<PreferencesStore> billingPreferencesProvider, Provider<CoroutineDispatcher> defaultDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.parserProvider = parserProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.billingPreferencesProvider = billingPreferencesProvider;
        this.defaultDispatcherProvider = defaultDispatcherProvider;
    }

    /**
     * Each call returns a new PaidUserRestore built from freshly fetched provider values; this
     * factory caches nothing.
     */
    @Override
    public PaidUserRestore get() {
        return newInstance(contextProvider.get(), configProvider.get(), parserProvider.get(), historyRepositoryProvider.get(), billingPreferencesProvider.get(), defaultDispatcherProvider.get());
    }

    public static PaidUserRestoreFactory create(Provider<Context> contextProvider,
            Provider<Config> configProvider, Provider<JsonParser> parserProvider,
            Provider<HistoryRepository> historyRepositoryProvider,
            Provider<PreferencesStore> billingPreferencesProvider, Provider<CoroutineDispatcher> defaultDispatcherProvider) {
        return new PaidUserRestoreFactory(contextProvider, configProvider, parserProvider, historyRepositoryProvider, billingPreferencesProvider, defaultDispatcherProvider);
    }

    public static PaidUserRestore newInstance(Context context, Config config, JsonParser parser,
            HistoryRepository historyRepository, PreferencesStore billingPreferences,
            CoroutineDispatcher defaultDispatcher) {
        return new PaidUserRestore(context, config, parser, historyRepository, billingPreferences, defaultDispatcher);
    }
}
