/*
 * Gives out the Authentication returned by ServiceLocator.getAuthentication(), null-checked,
 * through a static method or through get() on a single shared factory.
 */
package app.di;

import com.ixtenix.felis.authentication.Authentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationFactory implements Factory<Authentication> {
    public static AuthenticationFactory create() {
        return AuthenticationFactory.AuthenticationFactoryHolder.instance;
    }

    public static Authentication provideAuthentication() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getAuthentication());
    }

    @Override
    public Authentication get() {
        return provideAuthentication();
    }

    public static abstract class AuthenticationFactoryHolder {
        /**
         * Created lazily on first access to the holder; create() always returns this same object.
         */
        public static final AuthenticationFactory instance = new AuthenticationFactory();
    }
}
