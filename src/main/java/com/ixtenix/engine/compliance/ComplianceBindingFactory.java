/*
 * Supplies the engine's compliance binding through Dagger from five providers: an Activity, a
 * LifecycleOwner, the engine messenger, a PreloadTask and a CoroutineScope. The constructor and
 * create only store these providers. get() resolves all five in that order and passes them to
 * newInstance, which forwards them unchanged to the ComplianceBindingImpl constructor.
 */
package com.ixtenix.engine.compliance;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.engine.messaging.EngineMessengerApi;
import com.ixtenix.felis.core.util.PreloadTask;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Produces a new ComplianceBindingImpl on each get(); the binding registers itself on the
 * lifecycle it is given.
 */
public final class ComplianceBindingFactory implements Factory<ComplianceBindingImpl> {
  public final Provider<Activity> activityProvider;

  public final Provider<LifecycleOwner> lifecycleOwnerProvider;

  public final Provider<EngineMessengerApi> engineMessengerProvider;

  public final Provider<PreloadTask> webViewPreloadProvider;

  public final Provider<CoroutineScope> defaultScopeProvider;

  /**
   * Keeps the providers unresolved, so no Activity or lifecycle is touched until get() runs.
   */
  public ComplianceBindingFactory(Provider<Activity> activityProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<EngineMessengerApi> engineMessengerProvider,
      Provider<PreloadTask> webViewPreloadProvider, Provider<CoroutineScope> defaultScopeProvider) {
    this.activityProvider = activityProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.engineMessengerProvider = engineMessengerProvider;
    this.webViewPreloadProvider = webViewPreloadProvider;
    this.defaultScopeProvider = defaultScopeProvider;
  }

  public static ComplianceBindingFactory create(Provider<Activity> activityProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider,
      Provider<EngineMessengerApi> engineMessengerProvider,
      Provider<PreloadTask> webViewPreloadProvider, Provider<CoroutineScope> defaultScopeProvider) {
    return new ComplianceBindingFactory(activityProvider, lifecycleOwnerProvider,
        engineMessengerProvider, webViewPreloadProvider, defaultScopeProvider);
  }

  /**
   * Takes objects that are already resolved, in constructor order, so a binding can be built
   * without any providers.
   */
  public static ComplianceBindingImpl newInstance(Activity activity, LifecycleOwner lifecycleOwner,
      EngineMessengerApi engineMessenger, PreloadTask webViewPreload, CoroutineScope defaultScope) {
    return new ComplianceBindingImpl(activity, lifecycleOwner, engineMessenger, webViewPreload,
        defaultScope);
  }

  @Override
  public ComplianceBindingImpl get() {
    // Each call asks every provider again; if one throws, the later ones are skipped and no
    // binding is returned.
    return newInstance(activityProvider.get(), lifecycleOwnerProvider.get(),
        engineMessengerProvider.get(), webViewPreloadProvider.get(), defaultScopeProvider.get());
  }
}
