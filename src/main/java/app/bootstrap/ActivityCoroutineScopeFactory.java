/*
 * Supplies a CoroutineScope tied to an activity: get() fetches the activity from the injected
 * provider and passes it to the static provide method, which asks ServiceLocator for that
 * activity's scope.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ActivityCoroutineScopeFactory implements Factory<CoroutineScope> {
  public final Provider<FragmentActivity> activityProvider;

  public ActivityCoroutineScopeFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static ActivityCoroutineScopeFactory create(Provider<FragmentActivity> activityProvider) {
    return new ActivityCoroutineScopeFactory(activityProvider);
  }

  public static CoroutineScope provideCoroutineScope(FragmentActivity activity) {
    // checkNotNullFromProvides throws NullPointerException if the locator returns null, so callers
    // never receive a null scope.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getActivityScope(activity));
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutineScope(activityProvider.get());
  }
}
