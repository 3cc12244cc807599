/*
 * Supplies a LoadingScreen for the current activity by asking
 * ServiceLocator.getLargeScreenActivityHandler, whose result must be assignable to LoadingScreen
 * for this return to compile.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.loadingscreen.LoadingScreen;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoadingScreenFactory implements Factory<LoadingScreen> {
  public final Provider<FragmentActivity> activityProvider;

  public LoadingScreenFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static LoadingScreenFactory create(Provider<FragmentActivity> activityProvider) {
    return new LoadingScreenFactory(activityProvider);
  }

  public static LoadingScreen provideLoadingScreen(FragmentActivity activity) {
    // The result is returned as the locator gives it, without a not-null check.
    return ServiceLocator.getLargeScreenActivityHandler(activity);
  }

  @Override
  public LoadingScreen get() {
    return provideLoadingScreen(activityProvider.get());
  }
}
