/*
 * Builds a RemoteConfigQueryParams from compliance, environment info, the common query params
 * provider and a coroutine dispatcher. get() resolves all four providers on each call and forwards
 * them to newInstance(). create() only stores the providers, so nothing is built until get() runs.
 */
package com.ixtenix.felis.core.config;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RemoteConfigQueryParamsFactory implements Factory<RemoteConfigQueryParams> {
  public final Provider<Compliance> compliance;

  public final Provider<EnvironmentInfo> environmentInfo;

  /**
   * This is the same CommonQueryParamsProvider type that NetworkingClientFactory passes to
   * NetworkingDependencies.
   */
  public final Provider<CommonQueryParamsProvider> commonQueryParamsProvider;

  public final Provider<CoroutineDispatcher> dispatcher;

  public RemoteConfigQueryParamsFactory(Provider<Compliance> compliance,
      Provider<EnvironmentInfo> environmentInfo,
      Provider<CommonQueryParamsProvider> commonQueryParamsProvider,
      Provider<CoroutineDispatcher> dispatcher) {
    this.compliance = compliance;
    this.environmentInfo = environmentInfo;
    this.commonQueryParamsProvider = commonQueryParamsProvider;
    this.dispatcher = dispatcher;
  }

  @Override
  public RemoteConfigQueryParams get() {
    // Compliance is fetched first, then environment info, the common params and the dispatcher,
    // and a throw stops the sequence before construction.
    return newInstance(compliance.get(), environmentInfo.get(), commonQueryParamsProvider.get(), dispatcher.get());
  }

  public static RemoteConfigQueryParamsFactory create(Provider<Compliance> compliance,
      Provider<EnvironmentInfo> environmentInfo,
      Provider<CommonQueryParamsProvider> commonQueryParamsProvider,
      Provider<CoroutineDispatcher> dispatcher) {
    return new RemoteConfigQueryParamsFactory(compliance, environmentInfo, commonQueryParamsProvider, dispatcher);
  }

  public static RemoteConfigQueryParams newInstance(Compliance compliance,
      EnvironmentInfo environmentInfo, CommonQueryParamsProvider commonQueryParamsProvider,
      CoroutineDispatcher dispatcher) {
    // The four parameters have distinct declared types, which helps the compiler catch a reordered
    // call.
    return new RemoteConfigQueryParams(compliance, environmentInfo, commonQueryParamsProvider, dispatcher);
  }
}
