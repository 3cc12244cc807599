/*
 * Supplies SignatureGenerator instances for injection from a Context provider. get builds a new
 * generator on every call from whatever Context the provider returns at that moment, so any
 * single-instance scoping has to wrap this factory.
 */
package context;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContextFactory implements Factory<SignatureGenerator> {
    public final Provider<Context> contextProvider;

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextFactory create(Provider<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }

    public static SignatureGenerator createFromContext(Context context) {
        return new SignatureGenerator(context);
    }

    @Override
    public SignatureGenerator get() {
        return createFromContext(contextProvider.get());
    }
}
