/*
 * Hands ServiceLocator's ZenvaRio to injected code; the holder creates INSTANCE on the first
 * getInstance() call, and get() forwards to the static provide method.
 */
package app.bootstrap;

import com.ixtenix.felis.aas.ZenvaRio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Shared stateless factory for the locator's ZenvaRio.
 */
public final class ZenvaRioFactory implements Factory<ZenvaRio> {
  public static ZenvaRioFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ZenvaRio provideZenvaRio() {
    // checkNotNullFromProvides throws NullPointerException when the locator returns null.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getZenvaRio());
  }

  @Override
  public ZenvaRio get() {
    return provideZenvaRio();
  }

  public static final class InstanceHolder {
    public static final ZenvaRioFactory INSTANCE = new ZenvaRioFactory();

    public static ZenvaRioFactory getInstance() {
      return INSTANCE;
    }
  }
}
