package lornetia;

import com.ixtenix.felis.authentication.Authentication;

/**
 * Static and instance access both delegate to ServiceModule.provider.authentication().
 */
public final class AuthenticationProvider implements lornetia.Factory<Authentication> {
    public static Authentication authentication() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.provider.authentication());
    }

    @Override
    public Authentication get() {
        return authentication();
    }
}
