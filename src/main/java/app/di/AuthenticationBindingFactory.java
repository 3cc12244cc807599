/*
 * Builds an AuthenticationBinding from an activity, the engine messenger and the Authentication
 * service. Each get() resolves its three providers and passes the values to the static provide
 * method. That method hands them to ServiceLocator.createAuthenticationBinding and throws
 * NullPointerException if the result is null. Because this factory holds providers, create() makes
 * a new object on each call, unlike the no-argument factories here that share one instance.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.authentication.AuthenticationBinding;
import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.authentication.Authentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AuthenticationBindingFactory implements Factory<AuthenticationBinding> {
    public final Provider<Authentication> authenticationProvider;
    public final Provider<FragmentActivity> activityProvider;
    public final Provider<EngineMessengerApi> messagingProvider;

    public AuthenticationBindingFactory(Provider<FragmentActivity> activityProvider, Provider<EngineMessengerApi> messagingProvider, Provider<Authentication> authenticationProvider) {
        this.activityProvider = activityProvider;
        this.messagingProvider = messagingProvider;
        this.authenticationProvider = authenticationProvider;
    }

    /**
     * Argument order is activity, messaging, authentication, the same as the constructor; the
     * Provider types all differ, so swapping two of them fails to compile.
     */
    public static AuthenticationBindingFactory create(Provider<FragmentActivity> activityProvider, Provider<EngineMessengerApi> messagingProvider, Provider<Authentication> authenticationProvider) {
        return new AuthenticationBindingFactory(activityProvider, messagingProvider, authenticationProvider);
    }

    public static AuthenticationBinding provideAuthenticationBinding(FragmentActivity activity, EngineMessengerApi messaging, Authentication authentication) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.createAuthenticationBinding(activity, messaging, authentication));
    }

    @Override
    public AuthenticationBinding get() {
        // Nothing is cached: every get() calls all three providers and createAuthenticationBinding
        // again.
        return provideAuthenticationBinding(this.activityProvider.get(), this.messagingProvider.get(), this.authenticationProvider.get());
    }
}
