package com.ixtenix.felis.billing.core.repository;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import app.billing.verification.ReceiptVerificationApi;

/**
 * Each get() builds a new VerificationRepositoryImpl; the providers are read only then, not when
 * the factory is constructed.
 */
public final class VerificationRepositoryFactory implements Factory {
    public final Provider dispatcherProvider;
    public final Provider queryParamsProvider;
    public final Provider infoProvider;
    public final Provider verificationStoreProvider;
    public final Provider parserProvider;

    /**
     * The constructor order is parser, store, query params, info, dispatcher, which differs from
     * the field order. create() must keep this order.
     */
    public VerificationRepositoryFactory(Provider parserProvider, Provider verificationStoreProvider, Provider queryParamsProvider,
                                         Provider infoProvider, Provider dispatcherProvider) {
        this.parserProvider = parserProvider;
        this.verificationStoreProvider = verificationStoreProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.infoProvider = infoProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static VerificationRepositoryFactory create(Provider parserProvider, Provider verificationStoreProvider, Provider queryParamsProvider,
                                                       Provider infoProvider, Provider dispatcherProvider) {
        return new VerificationRepositoryFactory(parserProvider, verificationStoreProvider, queryParamsProvider, infoProvider, dispatcherProvider);
    }

    public static VerificationRepositoryImpl newInstance(JsonParser jsonParser, ReceiptVerificationApi receiptVerificationApi, CommonQueryParamsProvider commonQueryParamsProvider, EnvironmentInfo environmentInfo, CoroutineScope dispatcher) {
        return new VerificationRepositoryImpl(jsonParser, receiptVerificationApi, commonQueryParamsProvider, environmentInfo, dispatcher);
    }

    @Override
    public VerificationRepositoryImpl get() {
        // verificationStoreProvider supplies the ReceiptVerificationApi. Any provider yielding
        // another type fails with ClassCastException on this line.
        return newInstance((JsonParser) this.parserProvider.get(), (ReceiptVerificationApi) this.verificationStoreProvider.get(), (CommonQueryParamsProvider) this.queryParamsProvider.get(), (EnvironmentInfo) this.infoProvider.get(), (CoroutineScope) this.dispatcherProvider.get());
    }
}
