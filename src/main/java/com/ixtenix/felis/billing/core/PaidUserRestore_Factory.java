/*
 * Supplies PaidUserRestore to Dagger by plain constructor injection. The factory stores six
 * providers and, on each get(), reads one value from each and passes them to a new
 * PaidUserRestore. No value is cached here, so whether instances share a Context, Config or
 * repository depends only on how those providers are bound.
 */
package com.ixtenix.felis.billing.core;

import android.content.Context;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PaidUserRestore_Factory implements Factory<PaidUserRestore> {
    public final Provider<CoroutineDispatcher> dispatcher;
    public final Provider<Config> config;
    public final Provider<Context> context;
    public final Provider<HistoryRepository> historyRepository;
    public final Provider<JsonParser> jsonParser;
    public final Provider<BillingHelper> purchaseCache;

    public PaidUserRestore_Factory(Provider<Context> context, Provider<Config> config, Provider<JsonParser> jsonParser, Provider<HistoryRepository> historyRepository, Provider<BillingHelper> purchaseCache, Provider<CoroutineDispatcher> dispatcher) {
        this.context = context;
        this.config = config;
        this.jsonParser = jsonParser;
        this.historyRepository = historyRepository;
        this.purchaseCache = purchaseCache;
        this.dispatcher = dispatcher;
    }

    /**
     * This only wraps the providers. None of them is queried until get() is called.
     */
    public static PaidUserRestore_Factory create(Provider<Context> context, Provider<Config> config, Provider<JsonParser> jsonParser, Provider<HistoryRepository> historyRepository, Provider<BillingHelper> purchaseCache, Provider<CoroutineDispatcher> dispatcher) {
        return new PaidUserRestore_Factory(context, config, jsonParser, historyRepository, purchaseCache, dispatcher);
    }

    public static PaidUserRestore newInstance(Context context, Config config, JsonParser jsonParser, HistoryRepository historyRepository, BillingHelper purchaseCache, CoroutineDispatcher dispatcher) {
        return new PaidUserRestore(context, config, jsonParser, historyRepository, purchaseCache, dispatcher);
    }

    @Override
    public PaidUserRestore get() {
        // The providers are called in constructor order. An exception from any of them ends get()
        // before PaidUserRestore is constructed.
        return newInstance(this.context.get(), this.config.get(), this.jsonParser.get(), this.historyRepository.get(), this.purchaseCache.get(), this.dispatcher.get());
    }
}
