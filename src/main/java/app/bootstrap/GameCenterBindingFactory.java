/*
 * Builds the game center binding from an activity, the engine messenger and an authentication
 * object by passing all three to ServiceLocator.createGameCenterBinding. The three providers are
 * stored at construction and only pulled inside get().
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.gamecenter.GameCenterBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.authentication.Authentication;

import app.bootstrap.Factory;
import dagger.internal.Preconditions;

public final class GameCenterBindingFactory implements Factory<GameCenterBinding> {
    public final dagger.internal.Provider<FragmentActivity> activityProvider;

    public final dagger.internal.Provider<EngineMessenger> messengerProvider;

    public final dagger.internal.Provider<Authentication> authenticationProvider;

    public GameCenterBindingFactory(dagger.internal.Provider<FragmentActivity> provider, dagger.internal.Provider<EngineMessenger> provider2, dagger.internal.Provider<Authentication> provider3) {
        this.activityProvider = provider;
        this.messengerProvider = provider2;
        this.authenticationProvider = provider3;
    }

    public static GameCenterBindingFactory create(dagger.internal.Provider<FragmentActivity> provider, dagger.internal.Provider<EngineMessenger> provider2, dagger.internal.Provider<Authentication> provider3) {
        return new GameCenterBindingFactory(provider, provider2, provider3);
    }

    /**
     * Static form usable without providers; a null result from ServiceLocator becomes a
     * NullPointerException instead of a null binding.
     */
    public static GameCenterBinding provideInstance(FragmentActivity fragmentActivity, EngineMessenger engineMessenger, Authentication authentication) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.createGameCenterBinding(fragmentActivity, engineMessenger, authentication));
    }

    @Override
    public GameCenterBinding get() {
        // Pulls the providers in activity, messenger, authentication order; in EngineComponent the
        // messenger is the shared scoped one, while authentication comes from a fresh
        // AuthenticationFactory.create().
        return provideInstance(activityProvider.get(), messengerProvider.get(), authenticationProvider.get());
    }
}
