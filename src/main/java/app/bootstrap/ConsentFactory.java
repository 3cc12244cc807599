package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import app.microphone.MicrophoneSource;

import dagger.internal.Factory;
import ea.a_2;

/**
 * Supplies a MicrophoneSource for the activity, obtained from getMicrophoneSource().
 */
public final class ConsentFactory implements Factory<MicrophoneSource> {
  public final a_2<FragmentActivity> activityProvider;

  public ConsentFactory(a_2<FragmentActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public static ConsentFactory create(a_2<FragmentActivity> activityProvider) {
    return new ConsentFactory(activityProvider);
  }

  public static MicrophoneSource provideConsent(FragmentActivity activity) {
    // Passed through without the wrapping call that most sibling providers apply.
    return ServiceLocator.getMicrophoneSource(activity);
  }

  @Override
  public MicrophoneSource get() {
    return provideConsent(activityProvider.get());
  }
}
