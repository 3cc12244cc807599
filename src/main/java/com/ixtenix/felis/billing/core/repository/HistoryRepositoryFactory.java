/*
 * Dagger factory that builds a new HistoryRepository on every get() from three providers fixed at
 * construction: a JsonParser, a cloud-preferences object handed over as a Lazy, and a
 * CoroutineDispatcher. The constructor and create() both take the parser first. The fields are
 * declared in the reverse order.
 */
package com.ixtenix.felis.billing.core.repository;

import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.Lazy;

public final class HistoryRepositoryFactory implements Factory {
    public final Provider dispatcherProvider;
    public final Provider cloudPreferencesProvider;
    public final Provider parserProvider;

    public HistoryRepositoryFactory(Provider parserProvider, Provider cloudPreferencesProvider, Provider dispatcherProvider) {
        this.parserProvider = parserProvider;
        this.cloudPreferencesProvider = cloudPreferencesProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static HistoryRepositoryFactory create(Provider parserProvider, Provider cloudPreferencesProvider, Provider dispatcherProvider) {
        return new HistoryRepositoryFactory(parserProvider, cloudPreferencesProvider, dispatcherProvider);
    }

    /**
     * Builds the repository from values that are already resolved and skips the providers, so the
     * caller must supply the Lazy itself.
     */
    public static HistoryRepository newInstance(JsonParser jsonParser, Lazy cloudPreferences, CoroutineDispatcher dispatcher) {
        return new HistoryRepository(jsonParser, cloudPreferences, dispatcher);
    }

    /**
     * The parser and dispatcher are resolved on each call. The preferences provider's get() runs
     * only when the repository first reads the Lazy, and DoubleCheck reuses that first result for
     * later reads.
     */
    @Override
    public HistoryRepository get() {
        // The preferences provider goes through DoubleCheck.lazy instead of get(), unlike the other
        // two providers.
        return newInstance((JsonParser) this.parserProvider.get(), DoubleCheck.lazy(this.cloudPreferencesProvider), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
