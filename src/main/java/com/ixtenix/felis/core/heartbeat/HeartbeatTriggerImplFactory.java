package com.ixtenix.felis.core.heartbeat;

import com.ixtenix.felis.core.info.uid.UidRetriever;
import com.ixtenix.felis.core.session.Session;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Session, uid, request and repository are resolved eagerly on every get(). Only the CoroutineScope value is
 * deferred.
 */
public final class HeartbeatTriggerImplFactory implements Factory<HeartbeatTriggerImpl> {
  public final Provider<Session> sessionProvider;

  public final Provider<UidRetriever> uidProvider;

  public final Provider<HeartbeatRequest> requestProvider;

  public final Provider<HeartbeatRepository> repositoryProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public HeartbeatTriggerImplFactory(Provider<Session> sessionProvider,
      Provider<UidRetriever> uidProvider, Provider<HeartbeatRequest> requestProvider,
      Provider<HeartbeatRepository> repositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.sessionProvider = sessionProvider;
    this.uidProvider = uidProvider;
    this.requestProvider = requestProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public HeartbeatTriggerImpl get() {
    // DoubleCheck.lazy wraps the CoroutineScope provider, so it is not called until the trigger first needs
    // it, and then at most once per trigger. The positions must match newInstance.
    return newInstance(sessionProvider.get(), uidProvider.get(), requestProvider.get(), repositoryProvider.get(), DoubleCheck.lazy(scopeProvider));
  }

  public static HeartbeatTriggerImplFactory create(Provider<Session> sessionProvider,
      Provider<UidRetriever> uidProvider, Provider<HeartbeatRequest> requestProvider,
      Provider<HeartbeatRepository> repositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new HeartbeatTriggerImplFactory(sessionProvider, uidProvider, requestProvider, repositoryProvider, scopeProvider);
  }

  public static HeartbeatTriggerImpl newInstance(Session session, UidRetriever uid,
      HeartbeatRequest request, HeartbeatRepository repository, dagger.Lazy<CoroutineScope> scope) {
    return new HeartbeatTriggerImpl(session, uid, request, repository, scope);
  }
}
