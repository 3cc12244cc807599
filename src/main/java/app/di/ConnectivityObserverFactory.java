/*
 * Exposes the ConnectivityObserver from ServiceLocator.getConnectivityObserver() for injection;
 * get() and the static method both repeat the same null-checked lookup on every call.
 */
package app.di;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityObserverFactory implements Factory<ConnectivityObserver> {
    public static ConnectivityObserverFactory create() {
        return ConnectivityObserverFactory.ConnectivityObserverFactoryHolder.instance;
    }

    public static ConnectivityObserver provideConnectivityObserver() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getConnectivityObserver());
    }

    @Override
    public ConnectivityObserver get() {
        return provideConnectivityObserver();
    }

    public static abstract class ConnectivityObserverFactoryHolder {
        /**
         * Holder-class singleton: no instance exists until create() first reads this field, and
         * later calls reuse it.
         */
        public static final ConnectivityObserverFactory instance = new ConnectivityObserverFactory();
    }
}
