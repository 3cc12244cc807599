/*
 * Exposes the androidx Lifecycle that ServiceLocator returns for the injected activity, so
 * consumers receive a Lifecycle rather than the activity.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LifecycleFactory implements Factory<Lifecycle> {
  public final Provider<FragmentActivity> activityProvider;

  public LifecycleFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static LifecycleFactory create(Provider<FragmentActivity> activityProvider) {
    return new LifecycleFactory(activityProvider);
  }

  public static Lifecycle provideLifecycle(FragmentActivity activity) {
    // NullPointerException is thrown if the locator returns no Lifecycle for this activity.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getLifecycle(activity));
  }

  @Override
  public Lifecycle get() {
    return provideLifecycle(activityProvider.get());
  }
}
