/*
 * Supplies an ApplicationState, obtained from ServiceLocator.getServerApi(), through get() or the
 * static method on one shared instance; a null lookup throws NullPointerException.
 */
package app.di;

import app.lifecycle.ApplicationState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExternalServiceFactory implements Factory<ApplicationState> {
    public static ExternalServiceFactory create() {
        return ExternalServiceFactory.ExternalServiceFactoryHolder.instance;
    }

    public static ApplicationState provideExternalService() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getServerApi());
    }

    @Override
    public ApplicationState get() {
        return provideExternalService();
    }

    public static abstract class ExternalServiceFactoryHolder {
        /**
         * Holder field, set up on the first create() call and reused afterwards.
         */
        public static final ExternalServiceFactory instance = new ExternalServiceFactory();
    }
}
