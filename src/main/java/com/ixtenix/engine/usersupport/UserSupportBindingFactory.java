/*
 * Builds UserSupportBindingImpl objects for Dagger from an EngineMessenger provider and a
 * UserSupport provider. get() takes one value from each provider, messenger first, and passes them
 * through newInstance to the constructor, so direct calls to newInstance build the object the same
 * way get() does.
 */
package com.ixtenix.engine.usersupport;

import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.usersupport.UserSupport;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSupportBindingFactory implements Factory<UserSupportBindingImpl> {
  public final Provider<EngineMessenger> messengerProvider;

  public final Provider<UserSupport> userSupportProvider;

  public UserSupportBindingFactory(Provider<EngineMessenger> messengerProvider,
      Provider<UserSupport> userSupportProvider) {
    this.messengerProvider = messengerProvider;
    this.userSupportProvider = userSupportProvider;
  }

  public static UserSupportBindingFactory create(Provider<EngineMessenger> messengerProvider,
      Provider<UserSupport> userSupportProvider) {
    return new UserSupportBindingFactory(messengerProvider, userSupportProvider);
  }

  public static UserSupportBindingImpl newInstance(EngineMessenger messenger,
      UserSupport userSupport) {
    return new UserSupportBindingImpl(messenger, userSupport);
  }

  @Override
  public UserSupportBindingImpl get() {
    // Makes a new UserSupportBindingImpl on every call. Any sharing of the messenger or support
    // object between instances comes only from what the two providers return.
    return newInstance(messengerProvider.get(), userSupportProvider.get());
  }
}
