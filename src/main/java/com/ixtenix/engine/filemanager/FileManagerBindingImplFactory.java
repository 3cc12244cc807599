package com.ixtenix.engine.filemanager;

import app.consent.ConsentChecker;

import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.share.Share;

import dagger.internal.d_2;

import ea.a_2;

import kotlinx.coroutines.i0_2;

/**
 * Each get() constructs a new FileManagerBindingImpl from four providers. Nothing is cached
 * between calls.
 */
public final class FileManagerBindingImplFactory implements d_2<FileManagerBindingImpl> {
  public final a_2<ConsentChecker> storageProvider;

  public final a_2<Share> shareProvider;

  public final a_2<EngineMessenger> messagingProvider;

  public final a_2<i0_2> scopeProvider;

  public FileManagerBindingImplFactory(a_2<ConsentChecker> storageProvider,
      a_2<Share> shareProvider, a_2<EngineMessenger> messagingProvider,
      a_2<i0_2> scopeProvider) {
    this.storageProvider = storageProvider;
    this.shareProvider = shareProvider;
    this.messagingProvider = messagingProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FileManagerBindingImpl get() {
    // Arguments are resolved in the order they are listed. If a provider throws, the later
    // providers are skipped and no instance is returned.
    return newInstance(storageProvider.get(), shareProvider.get(), messagingProvider.get(), scopeProvider.get());
  }

  public static FileManagerBindingImplFactory create(a_2<ConsentChecker> storageProvider,
      a_2<Share> shareProvider, a_2<EngineMessenger> messagingProvider,
      a_2<i0_2> scopeProvider) {
    return new FileManagerBindingImplFactory(storageProvider, shareProvider, messagingProvider, scopeProvider);
  }

  /**
   * The parameter order matches the FileManagerBindingImpl constructor, and every argument is
   * passed through unchanged.
   */
  public static FileManagerBindingImpl newInstance(ConsentChecker storage, Share share,
      EngineMessenger messaging, i0_2 scope) {
    return new FileManagerBindingImpl(storage, share, messaging, scope);
  }
}
