/*
 * Sets the config and repository fields of a UserSupportDialogFragment from two providers; both
 * provider fields must be assigned before injecting.
 */
package com.ixtenix.felis.usersupport.dialog;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.usersupport.data.UserSupportRepository;

import javax.inject.Provider;

public final class UserSupportDialogInjector {
  public Provider<Config> configProvider;

  public Provider<UserSupportRepository> userSupportDataProvider;

  public static void injectConfig(UserSupportDialogFragment instance, Config config) {
    instance.config = config;
  }

  public static void injectUserSupportData(UserSupportDialogFragment instance,
      UserSupportRepository userSupportData) {
    instance.repository = userSupportData;
  }

  /**
   * Config is resolved and written before the repository, so a throw from the second provider
   * leaves config already set.
   */
  public void injectFields(UserSupportDialogFragment instance) {
    injectConfig(instance, configProvider.get());
    injectUserSupportData(instance, userSupportDataProvider.get());
  }

  public void injectMembers(Object instance) {
    injectFields((UserSupportDialogFragment) instance);
  }
}
