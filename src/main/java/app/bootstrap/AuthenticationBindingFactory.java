/*
 * Builds an AuthenticationBinding from three dependencies: the activity, the engine messenger and
 * the Authentication service. get() resolves each provider and passes the values to the static
 * provide method. That method delegates construction to ServiceLocator.createAuthenticationBinding
 * and rejects a null result.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.authentication.AuthenticationBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.authentication.Authentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthenticationBindingFactory implements Factory<AuthenticationBinding> {
  public final Provider<FragmentActivity> activityProvider;

  public final Provider<EngineMessenger> messagingProvider;

  public final Provider<Authentication> authenticationProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until get() runs.
   */
  public AuthenticationBindingFactory(Provider<FragmentActivity> activityProvider,
      Provider<EngineMessenger> messagingProvider,
      Provider<Authentication> authenticationProvider) {
    this.activityProvider = activityProvider;
    this.messagingProvider = messagingProvider;
    this.authenticationProvider = authenticationProvider;
  }

  public static AuthenticationBindingFactory create(
      Provider<FragmentActivity> activityProvider, Provider<EngineMessenger> messagingProvider,
      Provider<Authentication> authenticationProvider) {
    return new AuthenticationBindingFactory(activityProvider, messagingProvider, authenticationProvider);
  }

  public static AuthenticationBinding provideAuthenticationBinding(FragmentActivity activity,
      EngineMessenger messaging, Authentication authentication) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.createAuthenticationBinding(activity, messaging, authentication));
  }

  @Override
  public AuthenticationBinding get() {
    // Arguments are resolved in declaration order, activity first, on every call, so each get()
    // asks the locator again with whatever the providers return at that moment.
    return provideAuthenticationBinding(activityProvider.get(), messagingProvider.get(), authenticationProvider.get());
  }
}
