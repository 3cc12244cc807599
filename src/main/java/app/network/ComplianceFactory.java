/*
 * Supplies a Compliance object. Each get() reads a Context from the held provider and hands it to
 * ComplianceLocator.loadCompliance, whose result must be non-null or the check throws
 * NullPointerException. Nothing is cached here, so every get() calls the locator again.
 */
package app.network;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ComplianceFactory implements Factory {
	public final Provider contextProvider;

	public ComplianceFactory(Provider contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static ComplianceFactory create(Provider contextProvider) {
		return new ComplianceFactory(contextProvider);
	}

	public static Compliance provideCompliance(Context context) {
		return Preconditions.checkNotNullFromProvides(ComplianceLocator.loadCompliance(context));
	}

	@Override
	public Compliance get() {
		return provideCompliance((Context) this.contextProvider.get());
	}
}
