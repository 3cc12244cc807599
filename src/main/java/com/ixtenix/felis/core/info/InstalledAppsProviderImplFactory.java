/*
 * Creates InstalledAppsProviderImpl instances from a Context, Compliance, ApplicationState,
 * InstallDetector, a CoroutineScope and two CoroutineDispatchers. The constructor and create()
 * store the providers. get() calls them, and newInstance forwards the values unchanged to the
 * InstalledAppsProviderImpl constructor.
 */
package com.ixtenix.felis.core.info;

import android.content.Context;

import app.lifecycle.ApplicationState;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.installdetector.InstallDetector;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * All seven dependencies are resolved eagerly, and each get() returns a new
 * InstalledAppsProviderImpl. The order follows the InstalledAppsProviderImpl constructor.
 */
public final class InstalledAppsProviderImplFactory implements Factory<InstalledAppsProviderImpl> {
  public final Provider<Context> contextProvider;

  public final Provider<Compliance> complianceProvider;

  public final Provider<ApplicationState> applicationStateProvider;

  public final Provider<InstallDetector> installDetectorProvider;

  public final Provider<CoroutineScope> scopeProvider;

  /**
   * The default and main dispatchers share the type CoroutineDispatcher, so only their positions
   * in the constructor, create, get and newInstance keep them apart. Exchanging them anywhere
   * still compiles but hands the wrong dispatcher to each parameter.
   */
  public final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Keeps the providers without calling them, so nothing is resolved until get().
   */
  public InstalledAppsProviderImplFactory(Provider<Context> contextProvider,
      Provider<Compliance> complianceProvider, Provider<ApplicationState> applicationStateProvider,
      Provider<InstallDetector> installDetectorProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.complianceProvider = complianceProvider;
    this.applicationStateProvider = applicationStateProvider;
    this.installDetectorProvider = installDetectorProvider;
    this.scopeProvider = scopeProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public InstalledAppsProviderImpl get() {
    // The providers run left to right; if one throws, the ones after it are not called and no
    // InstalledAppsProviderImpl is created.
    return newInstance(contextProvider.get(), complianceProvider.get(),
        applicationStateProvider.get(), installDetectorProvider.get(), scopeProvider.get(),
        defaultDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static InstalledAppsProviderImplFactory create(Provider<Context> contextProvider,
      Provider<Compliance> complianceProvider, Provider<ApplicationState> applicationStateProvider,
      Provider<InstallDetector> installDetectorProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    // Passes the providers in the constructor's order, with the default dispatcher provider before
    // the main one.
    return new InstalledAppsProviderImplFactory(contextProvider, complianceProvider,
        applicationStateProvider, installDetectorProvider, scopeProvider,
        defaultDispatcherProvider, mainDispatcherProvider);
  }

  /**
   * Does not use the providers at all, for use when the values already exist; each call returns a
   * new InstalledAppsProviderImpl.
   */
  public static InstalledAppsProviderImpl newInstance(Context context, Compliance compliance,
      ApplicationState applicationState, InstallDetector installDetector, CoroutineScope scope,
      CoroutineDispatcher defaultDispatcher, CoroutineDispatcher mainDispatcher) {
    return new InstalledAppsProviderImpl(context, compliance, applicationState, installDetector,
        scope, defaultDispatcher, mainDispatcher);
  }
}
