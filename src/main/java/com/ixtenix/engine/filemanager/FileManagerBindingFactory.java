/*
 * Supplies FileManagerBindingImpl instances through Dagger's Factory interface from four
 * providers: storage, share, messaging and a coroutine scope. Each get() reads every provider
 * once, in that order, and hands the values to newInstance, which calls the constructor; nothing
 * is cached between calls.
 */
package com.ixtenix.engine.filemanager;

import filemanager.FileManager;

import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.share.Share;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FileManagerBindingFactory implements Factory<FileManagerBindingImpl> {
  public final Provider<FileManager> storageProvider;

  public final Provider<Share> shareProvider;

  public final Provider<EngineMessenger> messagingProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public FileManagerBindingFactory(Provider<FileManager> storageProvider,
      Provider<Share> shareProvider, Provider<EngineMessenger> messagingProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.storageProvider = storageProvider;
    this.shareProvider = shareProvider;
    this.messagingProvider = messagingProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FileManagerBindingImpl get() {
    // A provider that throws stops the build before later providers are read, since Java evaluates
    // arguments left to right.
    return newInstance(storageProvider.get(), shareProvider.get(), messagingProvider.get(), scopeProvider.get());
  }

  public static FileManagerBindingFactory create(Provider<FileManager> storageProvider,
      Provider<Share> shareProvider, Provider<EngineMessenger> messagingProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new FileManagerBindingFactory(storageProvider, shareProvider, messagingProvider, scopeProvider);
  }

  /**
   * Takes the concrete EngineMessenger type rather than an interface, so only that class or its
   * subclasses can be passed.
   */
  public static FileManagerBindingImpl newInstance(FileManager storage, Share share,
      EngineMessenger messaging, CoroutineScope scope) {
    return new FileManagerBindingImpl(storage, share, messaging, scope);
  }
}
