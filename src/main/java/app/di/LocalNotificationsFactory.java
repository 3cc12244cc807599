/*
 * Supplies LocalNotifications from ServiceLocator.getLocalNotifications(), null-checked, through
 * the static method or through get() on the one instance that create() hands out.
 */
package app.di;

import com.ixtenix.felis.core.notifications.local.LocalNotifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalNotificationsFactory implements Factory<LocalNotifications> {
    public static LocalNotificationsFactory create() {
        return LocalNotificationsFactory.LocalNotificationsFactoryHolder.instance;
    }

    public static LocalNotifications provideLocalNotifications() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getLocalNotifications());
    }

    @Override
    public LocalNotifications get() {
        return provideLocalNotifications();
    }

    public static abstract class LocalNotificationsFactoryHolder {
        /**
         * Made on first access to the holder; JVM class initialization guarantees only one
         * instance.
         */
        public static final LocalNotificationsFactory instance = new LocalNotificationsFactory();
    }
}
