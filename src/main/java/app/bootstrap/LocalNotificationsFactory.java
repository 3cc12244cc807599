/*
 * Supplies the LocalNotifications service held by ServiceLocator; the factory has no state, so the
 * holder's one INSTANCE serves every create() call, and get() forwards to the static lookup.
 */
package app.bootstrap;

import com.ixtenix.felis.core.notifications.local.LocalNotifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalNotificationsFactory implements Factory<LocalNotifications> {
  public static LocalNotificationsFactory create() {
    return InstanceHolder.getInstance();
  }

  public static LocalNotifications provideLocalNotifications() {
    // A null result raises NullPointerException instead of reaching injected code.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getLocalNotifications());
  }

  @Override
  public LocalNotifications get() {
    return provideLocalNotifications();
  }

  public static final class InstanceHolder {
    public static final LocalNotificationsFactory INSTANCE = new LocalNotificationsFactory();

    public static LocalNotificationsFactory getInstance() {
      return INSTANCE;
    }
  }
}
