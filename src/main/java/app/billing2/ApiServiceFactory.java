/*
 * Supplies the ReceiptVerificationApi for injection by taking a Retrofit from its provider and
 * passing it to ApiModule.INSTANCE.provideApi. get() does no caching of its own, so each call
 * builds a new API object from whatever Retrofit the provider returns.
 */
package app.billing2;

import app.billing.verification.ReceiptVerificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import provision.InstanceProvider;
import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<ReceiptVerificationApi> {
    public final InstanceProvider<Retrofit> retrofitProvider;

    public ApiServiceFactory(InstanceProvider<Retrofit> retrofitProviderParam) {
        this.retrofitProvider = retrofitProviderParam;
    }

    public static ApiServiceFactory create(InstanceProvider<Retrofit> retrofitProviderParam) {
        return new ApiServiceFactory(retrofitProviderParam);
    }

    /**
     * Throws NullPointerException if the module returns null, so a null API is never handed on.
     */
    public static ReceiptVerificationApi provideApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideApi(retrofit));
    }

    @Override
    public ReceiptVerificationApi get() {
        return provideApi(retrofitProvider.get());
    }
}
