package app.bootstrap;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ea.a_2;

/**
 * Supplies the Lifecycle that the locator reports for the injected activity.
 */
public final class LifecycleFactory implements Factory<Lifecycle> {
  public final a_2<FragmentActivity> activityProvider;

  public LifecycleFactory(a_2<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static LifecycleFactory create(a_2<FragmentActivity> activityProvider) {
    return new LifecycleFactory(activityProvider);
  }

  public static Lifecycle provideLifecycle(FragmentActivity activity) {
    return Preconditions.d(ServiceLocator.getLifecycle(activity));
  }

  @Override
  public Lifecycle get() {
    // The activity is fetched per call, so the lookup follows the provider's current activity.
    return provideLifecycle(activityProvider.get());
  }
}
