package com.ixtenix.felis.usersupport.data;

import dagger.internal.Factory;

/**
 * Each get() returns a new PrefsMigration. create() always hands back the same stateless
 * factory held in SingletonHolder.
 */
public final class UserSupportDataFactory implements Factory<PrefsMigration> {
  @Override
  public PrefsMigration get() {
    return newUserSupportData();
  }

  public static UserSupportDataFactory create() {
    return SingletonHolder.instance();
  }

  public static PrefsMigration newUserSupportData() {
    return new PrefsMigration();
  }

  public static final class SingletonHolder {
    public static final UserSupportDataFactory INSTANCE = new UserSupportDataFactory();

    public static UserSupportDataFactory instance() {
      return INSTANCE;
    }
  }
}
