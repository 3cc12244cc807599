/*
 * Suspending lookups of product details, purchases for a product list and a purchase token by
 * product id, each taking a Continuation.
 */
package com.ixtenix.felis.billing.china.repository;

import com.ixtenix.felis.billing.api.InAppProduct;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BillingChinaRepository {
    Object queryProductDetails(InAppProduct inAppProduct, Continuation continuation);

    Object queryPurchases(List products, Continuation continuation);

    Object fetchPurchaseToken(String productId, Continuation continuation);
}
