/*
 * Adds title, description, prices with a currency code and a linked purchase to a product.
 */
package com.ixtenix.felis.billing.api;

public interface ProductDetails extends InAppProduct {
    String getTitle();

    String getCurrencyCode();

    Double getPrice();

    String getDescription();

    Double getOriginalPrice();

    Purchase getPurchase();
}
