/*
 * Supplies UserSupport for the activity from its provider through ServiceLocator.getUserSupport;
 * the static method can also be called directly with any FragmentActivity.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.usersupport.UserSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserSupportFactory implements Factory<UserSupport> {
    public final Provider<FragmentActivity> activityProvider;

    public UserSupportFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static UserSupportFactory create(Provider<FragmentActivity> activityProvider) {
        return new UserSupportFactory(activityProvider);
    }

    public static UserSupport provideUserSupport(FragmentActivity activity) {
        // checkNotNullFromProvides throws NullPointerException on null; otherwise the value passes
        // through unchanged.
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getUserSupport(activity));
    }

    @Override
    public UserSupport get() {
        return provideUserSupport(this.activityProvider.get());
    }
}
