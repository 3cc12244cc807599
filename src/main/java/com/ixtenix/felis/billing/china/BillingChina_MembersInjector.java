/*
 * Fills five fields of an already constructed BillingChina. Each static inject method writes one
 * field directly, and injectMembersInto reads one value from each provider and applies them in
 * turn. The static methods can also be called on their own to set a single field to a given value.
 */
package com.ixtenix.felis.billing.china;

import app.billing.BillingAuthorizer;

import com.ixtenix.felis.billing.china.repository.ProductRepository;
import com.ixtenix.felis.core.analytics.AnalyticsApi;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class BillingChina_MembersInjector {
    public Provider<AnalyticsApi> analytics;
    public Provider<ChinaAuthentication> authentication;
    public Provider<BillingAuthorizer> paymentService;
    public Provider<ProductRepository> repository;
    public Provider<CoroutineScope> scope;

    public static void injectAnalytics(BillingChina instance, AnalyticsApi analytics) {
        instance.analytics = analytics;
    }

    public static void injectPaymentService(BillingChina instance, BillingAuthorizer paymentService) {
        instance.paymentService = paymentService;
    }

    public static void injectAuthentication(BillingChina instance, ChinaAuthentication authentication) {
        instance.authentication = authentication;
    }

    public static void injectRepository(BillingChina instance, ProductRepository repository) {
        instance.repository = repository;
    }

    public static void injectScope(BillingChina instance, CoroutineScope scope) {
        instance.scope = scope;
    }

    /**
     * The providers are queried in the order scope, repository, payment service, authentication,
     * analytics. A provider that throws leaves the fields after it unset on the instance.
     */
    public void injectMembersInto(BillingChina instance) {
        injectScope(instance, this.scope.get());
        injectRepository(instance, this.repository.get());
        injectPaymentService(instance, this.paymentService.get());
        injectAuthentication(instance, this.authentication.get());
        injectAnalytics(instance, this.analytics.get());
    }

    /**
     * This untyped entry point casts its argument. An object that is not a BillingChina causes a
     * ClassCastException before any field is written.
     */
    public void injectMembers(Object instance) {
        injectMembersInto((BillingChina) instance);
    }
}
