package com.ixtenix.felis.core.heartbeat;

import com.ixtenix.felis.core.info.uid.UidRetriever;
import com.ixtenix.felis.core.session.Session;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import ea.a_2;

import kotlinx.coroutines.i0_2;

/**
 * Session, uid, request and repository are resolved eagerly on every get(). Only the i0_2 value is
 * deferred.
 */
public final class HeartbeatTriggerImplFactory implements Factory<HeartbeatTriggerImpl> {
  public final a_2<Session> sessionProvider;

  public final a_2<UidRetriever> uidProvider;

  public final a_2<HeartbeatRequest> requestProvider;

  public final a_2<HeartbeatRepository> repositoryProvider;

  public final a_2<i0_2> scopeProvider;

  public HeartbeatTriggerImplFactory(a_2<Session> sessionProvider,
      a_2<UidRetriever> uidProvider, a_2<HeartbeatRequest> requestProvider,
      a_2<HeartbeatRepository> repositoryProvider,
      a_2<i0_2> scopeProvider) {
    this.sessionProvider = sessionProvider;
    this.uidProvider = uidProvider;
    this.requestProvider = requestProvider;
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public HeartbeatTriggerImpl get() {
    // DoubleCheck.lazy wraps the i0_2 provider, so it is not called until the trigger first needs
    // it, and then at most once per trigger. The positions must match newInstance.
    return newInstance(sessionProvider.get(), uidProvider.get(), requestProvider.get(), repositoryProvider.get(), DoubleCheck.lazy(scopeProvider));
  }

  public static HeartbeatTriggerImplFactory create(a_2<Session> sessionProvider,
      a_2<UidRetriever> uidProvider, a_2<HeartbeatRequest> requestProvider,
      a_2<HeartbeatRepository> repositoryProvider,
      a_2<i0_2> scopeProvider) {
    return new HeartbeatTriggerImplFactory(sessionProvider, uidProvider, requestProvider, repositoryProvider, scopeProvider);
  }

  public static HeartbeatTriggerImpl newInstance(Session session, UidRetriever uid,
      HeartbeatRequest request, HeartbeatRepository repository, da.a_2<i0_2> scope) {
    return new HeartbeatTriggerImpl(session, uid, request, repository, scope);
  }
}
