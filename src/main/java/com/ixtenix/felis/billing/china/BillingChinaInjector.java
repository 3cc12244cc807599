/*
 * Static setters that write dependencies straight into fields of a BillingChina instance: an
 * analytics store, a billing connection registry, a delegate, a product repository from the china
 * repository package and a coroutine scope. Each method sets one field, checks nothing and
 * overwrites any earlier value.
 */
package com.ixtenix.felis.billing.china;

import app.billing3.BillingConnectionRegistry;

import com.ixtenix.felis.billing.china.repository.ProductRepository;
import com.ixtenix.felis.core.analytics.AnalyticsStore;

import kotlinx.coroutines.CoroutineScope;

public abstract class BillingChinaInjector {
    public static void injectAnalytics(BillingChina billingChina, AnalyticsStore analyticsStore) {
        billingChina.analyticsStore = analyticsStore;
    }

    public static void injectEnvironmentConnection(BillingChina billingChina, BillingConnectionRegistry billingConnectionRegistry) {
        billingChina.environmentConnection = billingConnectionRegistry;
    }

    public static void injectChinaDelegate(BillingChina billingChina, ChinaBillingDelegate chinaBillingDelegate) {
        // The delegate lands in the field named pendingPurchaseStore.
        billingChina.pendingPurchaseStore = chinaBillingDelegate;
    }

    public static void injectChinaProductRepository(BillingChina billingChina, ProductRepository productRepository) {
        billingChina.chinaProductRepository = productRepository;
    }

    public static void injectCoroutineScope(BillingChina billingChina, CoroutineScope coroutineScope) {
        billingChina.mainScope = coroutineScope;
    }
}
