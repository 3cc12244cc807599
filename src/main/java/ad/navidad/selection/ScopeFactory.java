/*
 * Builds a CoroutineScope by passing the CoroutineDispatcher from parentScopeProvider to
 * DispatcherProvider.createScope, and rejects a null scope with a NullPointerException.
 */
package ad.navidad.selection;

import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ScopeFactory implements app.errorreporting.Factory<CoroutineScope> {

    public final javax.inject.Provider<CoroutineDispatcher> parentScopeProvider;

    public ScopeFactory(javax.inject.Provider<CoroutineDispatcher> parentScopeProvider) {
        this.parentScopeProvider = parentScopeProvider;
    }

    public static ScopeFactory create(javax.inject.Provider<CoroutineDispatcher> parentScopeProvider) {
        return new ScopeFactory(parentScopeProvider);
    }

    public static CoroutineScope provideScope(CoroutineDispatcher parentScopeProvider) {
        return Preconditions.checkNotNullFromProvides(DispatcherProvider.createScope(parentScopeProvider));
    }

    @Override
    public CoroutineScope get() {
        // Each call fetches a dispatcher and calls createScope again; this factory keeps no scope
        // between calls.
        return provideScope(parentScopeProvider.get());
    }
}
