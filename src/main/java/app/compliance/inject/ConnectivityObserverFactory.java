/*
 * Builds a ConnectivityObserver for Dagger: get() pulls a Context and a CoroutineScope from its
 * two providers and hands them to newInstance, which delegates to ComplianceModule's provider
 * method and rejects a null result.
 */
package app.compliance.inject;

import android.content.Context;
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ConnectivityObserverFactory implements Factory<ConnectivityObserver> {
    public final Provider<Context> contextProvider;

    public final Provider<CoroutineScope> coroutineScopeProvider;

    public ConnectivityObserverFactory(Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        this.contextProvider = contextProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    @Override
    public ConnectivityObserver get() {
        // Both providers are read on every get() call rather than at construction, so the scoping
        // of each value is left to the providers.
        return newInstance(contextProvider.get(), coroutineScopeProvider.get());
    }

    public static ConnectivityObserverFactory create(Provider<Context> contextProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        return new ConnectivityObserverFactory(contextProvider, coroutineScopeProvider);
    }

    public static ConnectivityObserver newInstance(Context context, CoroutineScope coroutineScope) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // so callers never receive a null observer.
        return Preconditions.checkNotNullFromProvides(ComplianceModule.Companion.provideConnectivityObserver(context, coroutineScope));
    }
}
