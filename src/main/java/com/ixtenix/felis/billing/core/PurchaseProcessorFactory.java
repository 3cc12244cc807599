/*
 * Dagger factory that assembles PurchaseProcessor from an Android context, config, product,
 * purchase and history repositories, the purchase notifier, a JSON parser, the billing service
 * connection and a coroutine scope. All nine dependencies are resolved eagerly: each get call
 * invokes every provider once and returns a new processor. Obtaining one therefore forces the
 * connection and all three repositories to be created or fetched at that moment. create wraps
 * providers in a factory, newInstance constructs from values that are already resolved, and both
 * keep the constructor's parameter order.
 */
package com.ixtenix.felis.billing.core;

import android.content.Context;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.billing.core.repository.ProductRepository;
import com.ixtenix.felis.billing.core.repository.PurchaseRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseProcessorFactory implements Factory<PurchaseProcessor> {
    public final Provider<Context> contextProvider;

    public final Provider<Config> configProvider;

    /**
     * Two ProductRepository types exist here: this field uses the one from the core repository
     * package, not the china one.
     */
    public final Provider<ProductRepository> productRepositoryProvider;

    public final Provider<PurchaseRepository> purchaseRepositoryProvider;

    public final Provider<HistoryRepository> historyRepositoryProvider;

    public final Provider<PurchaseNotifier> notifierProvider;

    public final Provider<JsonParser> parserProvider;

    /**
     * Typed to the ServiceConnection interface, so the processor sees only execute and
     * setListenerRegistrar, whatever implementation is bound.
     */
    public final Provider<ServiceConnection> connectionProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public PurchaseProcessorFactory(Provider<Context> contextProvider,
            Provider<Config> configProvider, Provider<ProductRepository> productRepositoryProvider,
            Provider<PurchaseRepository> purchaseRepositoryProvider,
            Provider<HistoryRepository> historyRepositoryProvider,
            Provider<PurchaseNotifier> notifierProvider, Provider<JsonParser> parserProvider,
            Provider<ServiceConnection> connectionProvider, Provider<CoroutineScope> scopeProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.productRepositoryProvider = productRepositoryProvider;
        this.purchaseRepositoryProvider = purchaseRepositoryProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.notifierProvider = notifierProvider;
        this.parserProvider = parserProvider;
        this.connectionProvider = connectionProvider;
        this.scopeProvider = scopeProvider;
    }

    /**
     * Providers are called in parameter order, so any provider that creates its value on demand
     * does so in this sequence on every call.
     */
    @Override
    public PurchaseProcessor get() {
        return newInstance(contextProvider.get(), configProvider.get(), productRepositoryProvider.get(), purchaseRepositoryProvider.get(), historyRepositoryProvider.get(), notifierProvider.get(), parserProvider.get(), connectionProvider.get(), scopeProvider.get());
    }

    public static PurchaseProcessorFactory create(Provider<Context> contextProvider,
            Provider<Config> configProvider, Provider<ProductRepository> productRepositoryProvider,
            Provider<PurchaseRepository> purchaseRepositoryProvider,
            Provider<HistoryRepository> historyRepositoryProvider,
            Provider<PurchaseNotifier> notifierProvider, Provider<JsonParser> parserProvider,
            Provider<ServiceConnection> connectionProvider, Provider<CoroutineScope> scopeProvider) {
        return new PurchaseProcessorFactory(contextProvider, configProvider, productRepositoryProvider, purchaseRepositoryProvider, historyRepositoryProvider, notifierProvider, parserProvider, connectionProvider, scopeProvider);
    }

    /**
     * Builds directly from resolved values and is the only place in this factory that calls the
     * processor's constructor.
     */
    public static PurchaseProcessor newInstance(Context context, Config config,
            ProductRepository productRepository, PurchaseRepository purchaseRepository,
            HistoryRepository historyRepository, PurchaseNotifier notifier, JsonParser parser,
            ServiceConnection connection, CoroutineScope scope) {
        return new PurchaseProcessor(context, config, productRepository, purchaseRepository, historyRepository, notifier, parser, connection, scope);
    }
}
