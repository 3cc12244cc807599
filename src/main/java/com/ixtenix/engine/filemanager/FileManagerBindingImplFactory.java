package com.ixtenix.engine.filemanager;

import app.consent.ConsentChecker;

import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.share.Share;

import dagger.internal.d_2;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each get() constructs a new FileManagerBindingImpl from four providers. Nothing is cached
 * between calls.
 */
public final class FileManagerBindingImplFactory implements d_2<FileManagerBindingImpl> {
  public final Provider<ConsentChecker> storageProvider;

  public final Provider<Share> shareProvider;

  public final Provider<EngineMessenger> messagingProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public FileManagerBindingImplFactory(Provider<ConsentChecker> storageProvider,
      Provider<Share> shareProvider, Provider<EngineMessenger> messagingProvider,
      Provider<CoroutineScope> scopeProvider) {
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

  public static FileManagerBindingImplFactory create(Provider<ConsentChecker> storageProvider,
      Provider<Share> shareProvider, Provider<EngineMessenger> messagingProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new FileManagerBindingImplFactory(storageProvider, shareProvider, messagingProvider, scopeProvider);
  }

  /**
   * The parameter order matches the FileManagerBindingImpl constructor, and every argument is
   * passed through unchanged.
   */
  public static FileManagerBindingImpl newInstance(ConsentChecker storage, Share share,
      EngineMessenger messaging, CoroutineScope scope) {
    return new FileManagerBindingImpl(storage, share, messaging, scope);
  }
}
