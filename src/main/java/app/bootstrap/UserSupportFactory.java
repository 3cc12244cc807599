/*
 * Supplies the UserSupport object ServiceLocator returns for the current activity; the constructor
 * and create() only store the activity provider, which get() queries on each call.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.usersupport.UserSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserSupportFactory implements Factory<UserSupport> {
  public final Provider<FragmentActivity> activityProvider;

  public UserSupportFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static UserSupportFactory create(Provider<FragmentActivity> activityProvider) {
    return new UserSupportFactory(activityProvider);
  }

  public static UserSupport provideUserSupport(FragmentActivity activity) {
    // A null from getUserSupport fails with NullPointerException at injection time.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getUserSupport(activity));
  }

  @Override
  public UserSupport get() {
    return provideUserSupport(activityProvider.get());
  }
}
