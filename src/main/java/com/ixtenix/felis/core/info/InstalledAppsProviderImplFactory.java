package com.ixtenix.felis.core.info;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import dagger.internal.Factory;

import ea.a_2;

import kotlinx.coroutines.e0_2;

/**
 * All four dependencies are resolved eagerly, and each get() returns a new
 * InstalledAppsProviderImpl.
 */
public final class InstalledAppsProviderImplFactory implements Factory<InstalledAppsProviderImpl> {
  public final a_2<Context> contextProvider;

  public final a_2<Compliance> complianceProvider;

  public final a_2<e0_2> ioDispatcherProvider;

  /**
   * ioDispatcherProvider and defaultDispatcherProvider share the type e0_2. Exchanging them in any
   * argument list compiles but passes the wrong one.
   */
  public final a_2<e0_2> defaultDispatcherProvider;

  public InstalledAppsProviderImplFactory(a_2<Context> contextProvider,
      a_2<Compliance> complianceProvider,
      a_2<e0_2> ioDispatcherProvider,
      a_2<e0_2> defaultDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.complianceProvider = complianceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public InstalledAppsProviderImpl get() {
    return newInstance(contextProvider.get(), complianceProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static InstalledAppsProviderImplFactory create(a_2<Context> contextProvider,
      a_2<Compliance> complianceProvider,
      a_2<e0_2> ioDispatcherProvider,
      a_2<e0_2> defaultDispatcherProvider) {
    return new InstalledAppsProviderImplFactory(contextProvider, complianceProvider, ioDispatcherProvider, defaultDispatcherProvider);
  }

  public static InstalledAppsProviderImpl newInstance(Context context, Compliance compliance,
      e0_2 ioDispatcher, e0_2 defaultDispatcher) {
    return new InstalledAppsProviderImpl(context, compliance, ioDispatcher, defaultDispatcher);
  }
}
