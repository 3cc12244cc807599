/*
 * Dagger factory that creates a new VerificationRepositoryImpl on each get() from a JsonParser, a
 * ReceiptVerificationApi, a CommonQueryParamsProvider, an EnvironmentInfo and a CoroutineScope.
 * Unlike the purchase and history factories shown here, it wraps nothing in a Lazy: each
 * provider's get() runs once per call, in constructor order. create() forwards to the constructor,
 * and newInstance() skips the providers when the values are already at hand.
 */
package com.ixtenix.felis.billing.core.repository;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import app.billing.verification.ReceiptVerificationApi;

public final class VerificationRepositoryFactory implements Factory {
    /**
     * Held as raw providers, so the casts in get() are the only type check, and it happens when
     * get() runs.
     */
    public final Provider scopeProvider;
    public final Provider queryParamsProvider;
    public final Provider infoProvider;
    public final Provider verificationApiProvider;
    public final Provider parserProvider;

    /**
     * The constructor order is parser, verification API, query params, info, scope, which differs
     * from the field order. create() must keep this order.
     */
    public VerificationRepositoryFactory(Provider parserProvider, Provider verificationApiProvider, Provider queryParamsProvider,
                                         Provider infoProvider, Provider scopeProvider) {
        this.parserProvider = parserProvider;
        this.verificationApiProvider = verificationApiProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.infoProvider = infoProvider;
        this.scopeProvider = scopeProvider;
    }

    public static VerificationRepositoryFactory create(Provider parserProvider, Provider verificationApiProvider, Provider queryParamsProvider,
                                                       Provider infoProvider, Provider scopeProvider) {
        return new VerificationRepositoryFactory(parserProvider, verificationApiProvider, queryParamsProvider, infoProvider, scopeProvider);
    }

    /**
     * Each parameter has a distinct declared type, so the compiler rejects a swapped argument
     * here, unlike with the raw providers passed to create().
     */
    public static VerificationRepositoryImpl newInstance(JsonParser jsonParser, ReceiptVerificationApi receiptVerificationApi, CommonQueryParamsProvider commonQueryParamsProvider, EnvironmentInfo environmentInfo, CoroutineScope scope) {
        return new VerificationRepositoryImpl(jsonParser, receiptVerificationApi, commonQueryParamsProvider, environmentInfo, scope);
    }

    /**
     * The providers are read in the order parser, API, query params, info, scope. If one throws,
     * the earlier ones have already been resolved and no repository is built.
     */
    @Override
    public VerificationRepositoryImpl get() {
        // Any provider yielding a type other than its argument's fails with ClassCastException on
        // this line.
        return newInstance((JsonParser) this.parserProvider.get(), (ReceiptVerificationApi) this.verificationApiProvider.get(), (CommonQueryParamsProvider) this.queryParamsProvider.get(), (EnvironmentInfo) this.infoProvider.get(), (CoroutineScope) this.scopeProvider.get());
    }
}
