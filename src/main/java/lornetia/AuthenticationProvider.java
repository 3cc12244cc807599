/*
 * Dagger-style factory exposing the app-wide Authentication, which LorneTiaComponentImpl uses when
 * building LorneTiaImpl.
 */
package lornetia;

import com.ixtenix.felis.authentication.Authentication;

/**
 * Static and instance access both delegate to ServiceModule.ServiceProvider.getAuthentication().
 */
public final class AuthenticationProvider implements dagger.internal.Factory<Authentication> {
    public static Authentication authentication() {
        // checkNotNullFromProvides throws a NullPointerException if the service provider returns
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.ServiceProvider.getAuthentication());
    }

    @Override
    public Authentication get() {
        return authentication();
    }
}
