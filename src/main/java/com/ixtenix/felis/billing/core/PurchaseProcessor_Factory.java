/*
 * Supplies PurchaseProcessor to Dagger through constructor injection with nine dependencies. The
 * factory holds nine providers, and on each get() it reads one value from each, in constructor
 * order, and passes them straight to a new PurchaseProcessor. PurchaseNotifier comes from its own
 * provider, so whether this is the same notifier that PaidUserImpl and PurchaseStore receive
 * depends on that binding, not on this factory.
 */
package com.ixtenix.felis.billing.core;

import android.content.Context;

import com.ixtenix.felis.billing.core.repository.HistoryRepository;
import com.ixtenix.felis.billing.core.repository.ProductRepository;
import com.ixtenix.felis.billing.core.repository.PurchaseRepository;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseProcessor_Factory implements Factory<PurchaseProcessor> {
    public final Provider<Context> context;
    public final Provider<Config> config;
    public final Provider<BillingCache> validator;
    public final Provider<JsonParser> jsonParser;
    public final Provider<HistoryRepository> historyRepository;
    public final Provider<ProductRepository> receiptRepository;
    public final Provider<PurchaseRepository> purchaseRepository;
    public final Provider<CoroutineScope> scope;
    public final Provider<PurchaseNotifier> notifier;

    /**
     * create(), newInstance() and get() must all keep this parameter order. The order in which the
     * fields above are declared plays no part in the wiring.
     */
    public PurchaseProcessor_Factory(Provider<Context> context, Provider<Config> config, Provider<ProductRepository> receiptRepository, Provider<PurchaseRepository> purchaseRepository, Provider<HistoryRepository> historyRepository, Provider<PurchaseNotifier> notifier, Provider<JsonParser> jsonParser, Provider<BillingCache> validator, Provider<CoroutineScope> scope) {
        this.context = context;
        this.config = config;
        this.receiptRepository = receiptRepository;
        this.purchaseRepository = purchaseRepository;
        this.historyRepository = historyRepository;
        this.notifier = notifier;
        this.jsonParser = jsonParser;
        this.validator = validator;
        this.scope = scope;
    }

    public static PurchaseProcessor_Factory create(Provider<Context> context, Provider<Config> config, Provider<ProductRepository> receiptRepository, Provider<PurchaseRepository> purchaseRepository, Provider<HistoryRepository> historyRepository, Provider<PurchaseNotifier> notifier, Provider<JsonParser> jsonParser, Provider<BillingCache> validator, Provider<CoroutineScope> scope) {
        return new PurchaseProcessor_Factory(context, config, receiptRepository, purchaseRepository, historyRepository, notifier, jsonParser, validator, scope);
    }

    /**
     * This lets callers build a PurchaseProcessor from values they already hold, without going
     * through the providers.
     */
    public static PurchaseProcessor newInstance(Context context, Config config, ProductRepository receiptRepository, PurchaseRepository purchaseRepository, HistoryRepository historyRepository, PurchaseNotifier notifier, JsonParser jsonParser, BillingCache validator, CoroutineScope scope) {
        return new PurchaseProcessor(context, config, receiptRepository, purchaseRepository, historyRepository, notifier, jsonParser, validator, scope);
    }

    @Override
    public PurchaseProcessor get() {
        // All nine providers are resolved before the constructor runs. A failure in any one of
        // them means no PurchaseProcessor is created, and the values already fetched are simply
        // dropped.
        return newInstance(this.context.get(), this.config.get(), this.receiptRepository.get(), this.purchaseRepository.get(), this.historyRepository.get(), this.notifier.get(), this.jsonParser.get(), this.validator.get(), this.scope.get());
    }
}
