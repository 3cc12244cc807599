package com.ixtenix.felis.core.info;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import dagger.internal.Factory;

import dagger.Lazy;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * All four dependencies are resolved eagerly, and each get() returns a new
 * InstalledAppsProviderImpl.
 */
public final class InstalledAppsProviderImplFactory implements Factory<InstalledAppsProviderImpl> {
  public final Lazy<Context> contextProvider;

  public final Lazy<Compliance> complianceProvider;

  public final Lazy<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * ioDispatcherProvider and defaultDispatcherProvider share the type CoroutineDispatcher. Exchanging them in any
   * argument list compiles but passes the wrong one.
   */
  public final Lazy<CoroutineDispatcher> defaultDispatcherProvider;

  public InstalledAppsProviderImplFactory(Lazy<Context> contextProvider,
      Lazy<Compliance> complianceProvider,
      Lazy<CoroutineDispatcher> ioDispatcherProvider,
      Lazy<CoroutineDispatcher> defaultDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.complianceProvider = complianceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public InstalledAppsProviderImpl get() {
    return newInstance(contextProvider.get(), complianceProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static InstalledAppsProviderImplFactory create(Lazy<Context> contextProvider,
      Lazy<Compliance> complianceProvider,
      Lazy<CoroutineDispatcher> ioDispatcherProvider,
      Lazy<CoroutineDispatcher> defaultDispatcherProvider) {
    return new InstalledAppsProviderImplFactory(contextProvider, complianceProvider, ioDispatcherProvider, defaultDispatcherProvider);
  }

  public static InstalledAppsProviderImpl newInstance(Context context, Compliance compliance,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher) {
    return new InstalledAppsProviderImpl(context, compliance, ioDispatcher, defaultDispatcher);
  }
}
