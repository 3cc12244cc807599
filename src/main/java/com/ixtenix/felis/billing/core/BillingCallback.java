/*
 * Reports an asynchronous result of type T or a failure.
 */
package com.ixtenix.felis.billing.core;

public interface BillingCallback<T> {
    void onError(Throwable throwable);

    void onSuccess(T result);
}
