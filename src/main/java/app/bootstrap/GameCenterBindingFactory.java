package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.gamecenter.GameCenterBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.authentication.Authentication;

import app.bootstrap.Factory;
import dagger.internal.Preconditions;

/**
 * Provides GameCenterBinding by asking ServiceLocator, using the activity, the engine messenger
 * and authentication.
 */
public final class GameCenterBindingFactory implements Factory<GameCenterBinding> {
    public final ea.a_2<FragmentActivity> activityProvider;

    public final ea.a_2<EngineMessenger> messengerProvider;

    public final ea.a_2<Authentication> authenticationProvider;

    public GameCenterBindingFactory(ea.a_2<FragmentActivity> provider, ea.a_2<EngineMessenger> provider2, ea.a_2<Authentication> provider3) {
        this.activityProvider = provider;
        this.messengerProvider = provider2;
        this.authenticationProvider = provider3;
    }

    public static GameCenterBindingFactory create(ea.a_2<FragmentActivity> provider, ea.a_2<EngineMessenger> provider2, ea.a_2<Authentication> provider3) {
        return new GameCenterBindingFactory(provider, provider2, provider3);
    }

    /**
     * Static, so code can build a binding from plain values without a factory instance.
     */
    public static GameCenterBinding provideInstance(FragmentActivity fragmentActivity, EngineMessenger engineMessenger, Authentication authentication) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.createGameCenterBinding(fragmentActivity, engineMessenger, authentication));
    }

    @Override
    public GameCenterBinding get() {
        // All three providers are resolved on every call, and this class keeps no result between
        // calls.
        return provideInstance(activityProvider.get(), messengerProvider.get(), authenticationProvider.get());
    }
}
