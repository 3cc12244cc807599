/*
 * Supplies a Compliance object built by ComplianceProvider.provideCompliance from the injected
 * Context. Each get() resolves the Context provider again and builds a fresh result, and nothing
 * is cached here.
 */
package app.di.providers;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ComplianceFactory implements Factory<Compliance> {
    public final Provider<Context> provider;

    public ComplianceFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    public static ComplianceFactory create(Provider<Context> provider) {
        return new ComplianceFactory(provider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if ComplianceProvider returns null,
     * so this method never hands null to its caller.
     */
    public static Compliance provideCompliance(Context context) {
        return Preconditions.checkNotNullFromProvides(ComplianceProvider.provideCompliance(context));
    }

    @Override // javax.inject.Provider
    public Compliance get() {
        return provideCompliance(this.provider.get());
    }
}
