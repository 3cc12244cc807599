/*
 * Supplies the Authentication service from ServiceLocator via a single shared factory instance;
 * get() takes no inputs and forwards straight to the static provide method.
 */
package app.bootstrap;

import com.ixtenix.felis.authentication.Authentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationFactory implements Factory<Authentication> {
  public static AuthenticationFactory create() {
    return InstanceHolder.getInstance();
  }

  public static Authentication provideAuthentication() {
    // Throws NullPointerException if the locator has no Authentication to return.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getAuthentication());
  }

  @Override
  public Authentication get() {
    return provideAuthentication();
  }

  public static final class InstanceHolder {
    public static final AuthenticationFactory INSTANCE = new AuthenticationFactory();

    public static AuthenticationFactory getInstance() {
      return INSTANCE;
    }
  }
}
