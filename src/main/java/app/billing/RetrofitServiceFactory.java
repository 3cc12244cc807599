package app.billing;

import app.billing.verification.ReceiptVerificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Yields the ReceiptVerificationApi that ApiModule.provideApi creates from the Retrofit. Each
 * get() repeats the call with a fresh Retrofit from retrofitProvider.
 */
public final class RetrofitServiceFactory implements Factory<ReceiptVerificationApi> {
  public final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RetrofitServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(retrofitProvider);
  }

  public static ReceiptVerificationApi provideReceiptVerificationApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.ApiProvider.provideApi(retrofit));
  }

  @Override
  public ReceiptVerificationApi get() {
    return provideReceiptVerificationApi(retrofitProvider.get());
  }
}
