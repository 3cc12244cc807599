/*
 * Fills the dependency fields of a TencentBilling instance from a set of providers. injectMembers
 * casts its argument and delegates to injectBillingMembers. That method first sets the shared
 * members through BillingChina_MembersInjector, then the Tencent-specific ones through the static
 * setters here. Every provider field is dereferenced during injection, so all of them must be
 * assigned beforehand or injection fails with a NullPointerException.
 */
package com.ixtenix.felis.billing.tencent;

import com.ixtenix.felis.billing.china.BillingChina_MembersInjector;
import com.ixtenix.felis.billing.china.ChinaAuthentication;
import com.ixtenix.felis.billing.china.repository.ProductRepository;
import com.ixtenix.felis.billing.core.repository.PurchaseRepository2;
import com.ixtenix.felis.billing.tencent.helper.BillingFlow;
import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.networking.util.JsonParser;

import app.billing.BillingAuthorizer;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TencentBillingMembersInjector {
    public Provider<CoroutineScope> coroutineScope;
    public Provider<ProductRepository> chinaBillingRepository;
    public Provider<BillingAuthorizer> paymentHelper;
    public Provider<ChinaAuthentication> chinaBillingManager;
    public Provider<AnalyticsApi> analyticsTracker;
    /**
     * This is a second CoroutineScope provider, separate from coroutineScope; its value goes to
     * the billingScope field rather than through BillingChina_MembersInjector.
     */
    public Provider<CoroutineScope> billingScope;
    public Provider<BillingFlow> tencentBillingHelper;
    public Provider<PurchaseRepository2> billingRepository;
    public Provider<JsonParser> jsonParser;

    public static void injectJsonParser(TencentBilling billing, JsonParser parser) {
        billing.jsonParser = parser;
    }

    public static void injectRepository(TencentBilling billing, dagger.Lazy<PurchaseRepository2> repository) {
        billing.purchaseRepository = repository;
    }

    public static void injectScope(TencentBilling billing, CoroutineScope scope) {
        billing.billingScope = scope;
    }

    public static void injectTencentHelper(TencentBilling billing, BillingFlow helper) {
        billing.billingFlow = helper;
    }

    public void injectBillingMembers(TencentBilling billing) {
        // Each provider is resolved once per injection, in the order written here;
        // billingRepository is the only one that is not resolved at this point.
        BillingChina_MembersInjector.injectScope(billing, this.coroutineScope.get());
        BillingChina_MembersInjector.injectRepository(billing, this.chinaBillingRepository.get());
        BillingChina_MembersInjector.injectPaymentService(billing, this.paymentHelper.get());
        BillingChina_MembersInjector.injectAuthentication(billing, this.chinaBillingManager.get());
        BillingChina_MembersInjector.injectAnalytics(billing, this.analyticsTracker.get());
        TencentBillingMembersInjector.injectScope(billing, this.billingScope.get());
        TencentBillingMembersInjector.injectTencentHelper(billing, this.tencentBillingHelper.get());
        // DoubleCheck.lazy defers the PurchaseRepository2 lookup until the first get() on the
        // returned Lazy and caches that instance for later calls, so no repository is created
        // during injection.
        TencentBillingMembersInjector.injectRepository(billing, DoubleCheck.lazy(this.billingRepository));
        TencentBillingMembersInjector.injectJsonParser(billing, this.jsonParser.get());
    }

    public void injectMembers(Object instance) {
        // Any argument that is not a TencentBilling throws ClassCastException before any field is
        // set.
        this.injectBillingMembers(((TencentBilling)instance));
    }
}
