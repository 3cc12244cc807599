/*
 * Provides the GameCenterBinding by reading the activity, engine messenger and authentication from
 * their providers and passing them to ServiceLocator.createGameCenterBinding. Each get() performs
 * a new creation. EngineComponent wraps this factory in DoubleCheck, so within one component the
 * binding is made once. A null from the locator becomes a NullPointerException through
 * checkNotNullFromProvides.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.gamecenter.GameCenterBinding;
import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.authentication.Authentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class GameCenterBindingFactory implements Factory<GameCenterBinding> {
    public final Provider<FragmentActivity> activityProvider;
    public final Provider<EngineMessengerApi> messagingProvider;
    public final Provider<Authentication> authenticationProvider;

    public GameCenterBindingFactory(Provider<FragmentActivity> activityProvider, Provider<EngineMessengerApi> messagingProvider, Provider<Authentication> authenticationProvider) {
        this.activityProvider = activityProvider;
        this.messagingProvider = messagingProvider;
        this.authenticationProvider = authenticationProvider;
    }

    public static GameCenterBindingFactory create(Provider<FragmentActivity> activityProvider, Provider<EngineMessengerApi> messagingProvider, Provider<Authentication> authenticationProvider) {
        return new GameCenterBindingFactory(activityProvider, messagingProvider, authenticationProvider);
    }

    @Override
    public GameCenterBinding get() {
        // The providers are read in activity, messenger, authentication order. EngineComponent
        // scopes the messenger provider, so this binding shares that component's messenger.
        return GameCenterBindingFactory.provideGameCenterBinding(this.activityProvider.get(), this.messagingProvider.get(), this.authenticationProvider.get());
    }

    /**
     * Reads no state, so it can be called without a factory instance.
     */
    public static GameCenterBinding provideGameCenterBinding(FragmentActivity activity, EngineMessengerApi engineMessenger, Authentication authentication) {
        return Preconditions.checkNotNullFromProvides(
                ServiceLocator.createGameCenterBinding(activity, engineMessenger, authentication));
    }
}
