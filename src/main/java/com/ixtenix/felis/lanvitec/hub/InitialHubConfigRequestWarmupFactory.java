/*
 * Creates InitialHubConfigRequestWarmup objects from a FragmentActivity provider and a Config
 * provider. create only stores the two providers; get resolves the activity first, then the
 * config, and builds a new warmup through provideInitialHubConfigRequestWarmup.
 */
package com.ixtenix.felis.lanvitec.hub;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InitialHubConfigRequestWarmupFactory implements Factory<InitialHubConfigRequestWarmup> {
  private final Provider<FragmentActivity> activityProvider;

  private final Provider<Config> configProvider;

  public InitialHubConfigRequestWarmupFactory(Provider<FragmentActivity> activityProvider,
      Provider<Config> configProvider) {
    this.activityProvider = activityProvider;
    this.configProvider = configProvider;
  }

  @Override
  public InitialHubConfigRequestWarmup get() {
    // A fresh warmup per call, bound to whichever activity the provider returns at that moment.
    return provideInitialHubConfigRequestWarmup(activityProvider.get(), configProvider.get());
  }

  public static InitialHubConfigRequestWarmupFactory create(
      Provider<FragmentActivity> activityProvider, Provider<Config> configProvider) {
    return new InitialHubConfigRequestWarmupFactory(activityProvider, configProvider);
  }

  public static InitialHubConfigRequestWarmup provideInitialHubConfigRequestWarmup(
      FragmentActivity activity, Config config) {
    return new InitialHubConfigRequestWarmup(activity, config);
  }
}
