package com.ixtenix.felis.core.info;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * All four dependencies are resolved eagerly, and each get() returns a new
 * InstalledAppsProviderImpl.
 */
public final class InstalledAppsProviderImplFactory implements Factory<InstalledAppsProviderImpl> {
  public final Provider<Context> contextProvider;

  public final Provider<Compliance> complianceProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * ioDispatcherProvider and defaultDispatcherProvider share the type CoroutineDispatcher. Exchanging them in any
   * argument list compiles but passes the wrong one.
   */
  public final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public InstalledAppsProviderImplFactory(Provider<Context> contextProvider,
      Provider<Compliance> complianceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.complianceProvider = complianceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public InstalledAppsProviderImpl get() {
    return newInstance(contextProvider.get(), complianceProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static InstalledAppsProviderImplFactory create(Provider<Context> contextProvider,
      Provider<Compliance> complianceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new InstalledAppsProviderImplFactory(contextProvider, complianceProvider, ioDispatcherProvider, defaultDispatcherProvider);
  }

  public static InstalledAppsProviderImpl newInstance(Context context, Compliance compliance,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher) {
    return new InstalledAppsProviderImpl(context, compliance, ioDispatcher, defaultDispatcher);
  }
}
