/*
 * Dagger factory for AgeRangeRetriever. Each get() takes a fresh Context from its provider and
 * passes it to ComplianceModule.Companion.init, with no caching, so every call gets whatever init
 * returns for that context.
 */
package app.compliance.inject;

import agerange.AgeRangeRetriever;
import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClockProvider implements Factory<AgeRangeRetriever> {
    public final Provider<Context> contextProvider;

    public ClockProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AgeRangeRetriever get() {
        return newInstance(contextProvider.get());
    }

    public static ClockProvider create(Provider<Context> contextProvider) {
        return new ClockProvider(contextProvider);
    }

    public static AgeRangeRetriever newInstance(Context context) {
        return ComplianceModule.Companion.init(context);
    }
}
