/*
 * Builds a ConfigImpl from a remote config repository and a coroutine scope, and get() resolves
 * both providers on each call before passing them to newInstance().
 */
package com.ixtenix.felis.core.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ConfigImplFactory implements Factory<ConfigImpl> {
  public final Provider<RemoteConfigRepository> repository;

  public final Provider<CoroutineScope> scope;

  public ConfigImplFactory(Provider<RemoteConfigRepository> repository, Provider<CoroutineScope> scope) {
    this.repository = repository;
    this.scope = scope;
  }

  @Override
  public ConfigImpl get() {
    // The repository is fetched before the scope, so if it throws, the scope is not requested.
    return newInstance(repository.get(), scope.get());
  }

  public static ConfigImplFactory create(Provider<RemoteConfigRepository> repository,
      Provider<CoroutineScope> scope) {
    return new ConfigImplFactory(repository, scope);
  }

  /**
   * Takes already resolved objects, for callers that skip the providers.
   */
  public static ConfigImpl newInstance(RemoteConfigRepository repository, CoroutineScope scope) {
    return new ConfigImpl(repository, scope);
  }
}
