/*
 * Builds a VolumeChangeListener on each get() from an Android Context, a coroutine dispatcher and
 * an audio manager. The first two are resolved at once, while the audio manager is wrapped in a
 * Lazy and fetched on first use.
 */
package com.ixtenix.felis.core.audio;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class VolumeChangeListenerFactory implements Factory<VolumeChangeListener> {
  public final Provider<Context> context;

  public final Provider<CoroutineDispatcher> dispatcher;

  /**
   * This is a raw Provider, so the compiler does not check the type of what it supplies.
   */
  public final Provider audioManager;

  public VolumeChangeListenerFactory(Provider<Context> context, Provider<CoroutineDispatcher> dispatcher, Provider audioManager) {
    this.context = context;
    this.dispatcher = dispatcher;
    this.audioManager = audioManager;
  }

  @Override
  public VolumeChangeListener get() {
    // Each call creates a new Lazy holder, which fetches the audio manager at most once, when the
    // listener first asks for it.
    return newInstance(context.get(), dispatcher.get(), DoubleCheck.lazy(audioManager));
  }

  public static VolumeChangeListenerFactory create(Provider<Context> context,
      Provider<CoroutineDispatcher> dispatcher, Provider audioManager) {
    return new VolumeChangeListenerFactory(context, dispatcher, audioManager);
  }

  public static VolumeChangeListener newInstance(Context context, CoroutineDispatcher dispatcher,
      Lazy audioManager) {
    return new VolumeChangeListener(context, dispatcher, audioManager);
  }
}
