/*
 * Supplies UserStateBindingImpl instances for injection, each one wrapping the UserState the
 * provider returns at that moment. get builds a new binding on every call, and this class caches
 * nothing.
 */
package userstate;

import com.ixtenix.felis.userstate.UserState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserStateFactory implements Factory<UserStateBindingImpl> {
    public final Provider<UserState> stateProvider;

    public UserStateFactory(Provider<UserState> stateProvider) {
        this.stateProvider = stateProvider;
    }

    public static UserStateFactory create(Provider<UserState> stateProvider) {
        return new UserStateFactory(stateProvider);
    }

    /**
     * Usable without a provider when a UserState is already at hand.
     */
    public static UserStateBindingImpl createFromUserState(UserState state) {
        return new UserStateBindingImpl(state);
    }

    @Override
    public UserStateBindingImpl get() {
        return createFromUserState(stateProvider.get());
    }
}
