/*
 * Supplies a MicrophoneSource for the current activity: get() reads the activity from its
 * provider, and provideConsent asks ServiceLocator.getMicrophoneSource for the matching source.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import app.microphone.MicrophoneSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConsentFactory implements Factory<MicrophoneSource> {
  public final Provider<FragmentActivity> activityProvider;

  public ConsentFactory(Provider<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static ConsentFactory create(Provider<FragmentActivity> activityProvider) {
    return new ConsentFactory(activityProvider);
  }

  public static MicrophoneSource provideConsent(FragmentActivity activity) {
    // Returned as the locator gives it; no Preconditions check is applied here.
    return ServiceLocator.getMicrophoneSource(activity);
  }

  @Override
  public MicrophoneSource get() {
    return provideConsent(activityProvider.get());
  }
}
