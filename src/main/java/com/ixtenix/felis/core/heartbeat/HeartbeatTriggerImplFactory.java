package com.ixtenix.felis.core.heartbeat;

import com.ixtenix.felis.core.info.uid.UidRetriever;
import com.ixtenix.felis.core.session.Session;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dagger.Lazy;

import kotlinx.coroutines.CoroutineScope;

/**
 * Session, uid, request and repository are resolved eagerly on every get(). Only the CoroutineScope value is
 * deferred.
 */
public final class HeartbeatTriggerImplFactory implements Factory<HeartbeatTriggerImpl> {
  public final Lazy<Session> sessionProvider;

  public final Lazy<UidRetriever> uidProvider;

  public final Lazy<HeartbeatRequest> requestProvider;

  public final Lazy<HeartbeatRepository> repositoryProvider;

  public final Lazy<CoroutineScope> scopeProvider;

  public HeartbeatTriggerImplFactory(Lazy<Session> sessionProvider,
      Lazy<UidRetriever> uidProvider, Lazy<HeartbeatRequest> requestProvider,
      Lazy<HeartbeatRepository> repositoryProvider,
      Lazy<CoroutineScope> scopeProvider) {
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

  public static HeartbeatTriggerImplFactory create(Lazy<Session> sessionProvider,
      Lazy<UidRetriever> uidProvider, Lazy<HeartbeatRequest> requestProvider,
      Lazy<HeartbeatRepository> repositoryProvider,
      Lazy<CoroutineScope> scopeProvider) {
    return new HeartbeatTriggerImplFactory(sessionProvider, uidProvider, requestProvider, repositoryProvider, scopeProvider);
  }

  public static HeartbeatTriggerImpl newInstance(Session session, UidRetriever uid,
      HeartbeatRequest request, HeartbeatRepository repository, da.a_2<CoroutineScope> scope) {
    return new HeartbeatTriggerImpl(session, uid, request, repository, scope);
  }
}
