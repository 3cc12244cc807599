/*
 * Maps the injected ExtendedAppInfo to an EnvironmentInfo through
 * UidProviderServices.provideEnvironment. It resolves ExtendedAppInfo on every get() and keeps
 * nothing between calls.
 */
package app.di.providers;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.info.ExtendedAppInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InfoFactory implements Factory<EnvironmentInfo> {
    public final Provider<ExtendedAppInfo> provider;

    public InfoFactory(Provider<ExtendedAppInfo> provider) {
        this.provider = provider;
    }

    public static InfoFactory create(Provider<ExtendedAppInfo> provider) {
        return new InfoFactory(provider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if provideEnvironment returns null,
     * so factories that take EnvironmentInfo never receive null from this method.
     */
    public static EnvironmentInfo provideInfo(ExtendedAppInfo extendedAppInfo) {
        return Preconditions.checkNotNullFromProvides(UidProviderServices.provideEnvironment(extendedAppInfo));
    }

    @Override // javax.inject.Provider
    public EnvironmentInfo get() {
        return provideInfo(this.provider.get());
    }
}
