package app.lornetia.di;

import com.ixtenix.felis.authentication.Authentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Abstract, so never instantiated; each call asks LorneTiaModule for a fresh value.
 */
public abstract class AuthenticationProvider implements Factory {
    public static Authentication provideAuthentication() {
        return (Authentication) Preconditions.checkNotNullFromProvides(LorneTiaModule.INSTANCE.provideAuthentication());
    }
}
