package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ea.a_2;
import kotlinx.coroutines.i0_2;

/**
 * Supplies the coroutine scope that the locator keeps for the given activity, not the app-level
 * scope.
 */
public final class ActivityCoroutineScopeFactory implements Factory<i0_2> {
  public final a_2<FragmentActivity> activityProvider;

  public ActivityCoroutineScopeFactory(a_2<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static ActivityCoroutineScopeFactory create(a_2<FragmentActivity> activityProvider) {
    return new ActivityCoroutineScopeFactory(activityProvider);
  }

  public static i0_2 provideCoroutineScope(FragmentActivity activity) {
    return Preconditions.d(ServiceLocator.getActivityScope(activity));
  }

  @Override
  public i0_2 get() {
    // Looks the activity up again on each call.
    return provideCoroutineScope(activityProvider.get());
  }
}
