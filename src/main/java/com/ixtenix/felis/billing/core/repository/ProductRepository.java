/*
 * Contract for in-app product data. loadProducts and refreshProducts are suspend-style calls that
 * take a Continuation. getProduct and getProductDetails answer synchronously for a single product
 * id.
 */
package com.ixtenix.felis.billing.core.repository;

import com.ixtenix.felis.billing.api.InAppProduct;
import com.ixtenix.felis.billing.core.domain.InAppProductDetails;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface ProductRepository {

    void setProductsListener(Function2 listener);

    Object loadProducts(List productIds, Continuation continuation);

    Object refreshProducts(Continuation continuation);

    InAppProduct getProduct(String productId);

    InAppProductDetails getProductDetails(String productId);
}
