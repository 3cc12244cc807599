/*
 * Produces the list of SystemFeature entries for the injected Context by calling
 * UidProviderServices.loadSystemFeatures. Every get() resolves the Context and runs the loader
 * again.
 */
package app.di.providers;

import android.content.Context;

import com.ixtenix.felis.core.info.systemfeature.SystemFeature;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SystemFeaturesFactory implements Factory<List<SystemFeature>> {
    public final Provider<Context> provider;

    public SystemFeaturesFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    public static SystemFeaturesFactory create(Provider<Context> provider) {
        return new SystemFeaturesFactory(provider);
    }

    /**
     * Only null is rejected. An empty list is a valid result and is returned unchanged.
     */
    public static List<SystemFeature> provideSystemFeatures(Context context) {
        return Preconditions.checkNotNullFromProvides(UidProviderServices.loadSystemFeatures(context));
    }

    @Override // javax.inject.Provider
    public List<SystemFeature> get() {
        return provideSystemFeatures(this.provider.get());
    }
}
