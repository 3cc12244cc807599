package app.bratazo;

import com.ixtenix.felis.lanvitec.LanviTecApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.y_2;

public final class LanviTecApiProvider implements Factory<LanviTecApi> {

  public final Provider<y_2> retrofitProvider;

  public LanviTecApiProvider(final Provider<y_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static LanviTecApiProvider create(final Provider<y_2> retrofitProvider) {
    return new LanviTecApiProvider(retrofitProvider);
  }

  /**
   * Static so the component can call it directly; a null from provideLanviTecApi throws instead
   * of being injected.
   */
  public static LanviTecApi provideLanviTec(final y_2 retrofit) {
    return Preconditions.checkNotNullFromProvides(
        LanviTecProviders.INSTANCE.provideLanviTecApi(retrofit));
  }

  @Override
  public LanviTecApi get() {
    // Nothing is cached here; reuse comes only from whatever wraps this factory.
    return provideLanviTec(retrofitProvider.get());
  }
}
