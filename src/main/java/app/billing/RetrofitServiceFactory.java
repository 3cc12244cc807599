package app.billing;

import app.verification.ReceiptVerificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.y_2;

/**
 * Yields the ReceiptVerificationApi that ApiModule.provideHistoryApi creates from the y_2. Each
 * get() repeats the call with a fresh y_2 from retrofitProvider.
 */
public final class RetrofitServiceFactory implements Factory<ReceiptVerificationApi> {
  public final Provider<y_2> retrofitProvider;

  public RetrofitServiceFactory(Provider<y_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RetrofitServiceFactory create(Provider<y_2> retrofitProvider) {
    return new RetrofitServiceFactory(retrofitProvider);
  }

  public static ReceiptVerificationApi provideHistoryApi(y_2 retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideHistoryApi(retrofit));
  }

  @Override
  public ReceiptVerificationApi get() {
    return provideHistoryApi(retrofitProvider.get());
  }
}
