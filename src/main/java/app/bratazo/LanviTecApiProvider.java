/*
 * Builds the LanviTec API from Retrofit for injection. get() pulls Retrofit from its provider and
 * passes it to the static provideLanviTec, which delegates to AppModule.Providers. This factory
 * caches nothing; DaggerLanviTecComponent wraps it in DoubleCheck so one API object is kept.
 */
package app.bratazo;

import com.ixtenix.felis.lanvitec.LanviTecApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class LanviTecApiProvider implements Factory<LanviTecApi> {

  public final Provider<Retrofit> retrofitProvider;

  public LanviTecApiProvider(final Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static LanviTecApiProvider create(final Provider<Retrofit> retrofitProvider) {
    return new LanviTecApiProvider(retrofitProvider);
  }

  /**
   * Static so the component can call it directly; a null from provideLanviTecApi throws instead
   * of being injected.
   */
  public static LanviTecApi provideLanviTec(final Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        AppModule.Providers.provideLanviTecApi(retrofit));
  }

  @Override
  public LanviTecApi get() {
    // Retrofit is requested from the provider on every call.
    return provideLanviTec(retrofitProvider.get());
  }
}
