/*
 * Static setters that fill an existing TencentBilling by writing its fields directly: a
 * TencentPurchaseHelper, a dagger Lazy, a JsonParser and a CoroutineScope. None of them checks for
 * null or for an earlier value, so a second call replaces the field's contents.
 */
package com.ixtenix.felis.billing.tencent;

import com.ixtenix.felis.billing.tencent.helper.TencentPurchaseHelper;
import com.ixtenix.felis.core.networking.util.JsonParser;

import kotlinx.coroutines.CoroutineScope;

import dagger.Lazy;

public abstract class TencentBillingInjector {
    public static void injectHelper(TencentBilling tencentBilling, TencentPurchaseHelper tencentPurchaseHelper) {
        tencentBilling.purchaseHelper = tencentPurchaseHelper;
    }

    /**
     * Stores the given Lazy in tencentBilling.preferencesProvider.
     */
    public static void injectAnalytics(TencentBilling tencentBilling, Lazy preferencesProvider) {
        tencentBilling.preferencesProvider = preferencesProvider;
    }

    public static void injectParser(TencentBilling tencentBilling, JsonParser jsonParser) {
        tencentBilling.jsonParser = jsonParser;
    }

    public static void injectScope(TencentBilling tencentBilling, CoroutineScope scope) {
        tencentBilling.scope = scope;
    }
}
