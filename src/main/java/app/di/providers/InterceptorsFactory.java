/*
 * Builds the list of ContextAwareInterceptor instances from the injected Context through
 * NetworkModule.INSTANCE.createInterceptors. The list has the same element type that
 * HttpClientFactory takes. Each get() resolves the Context and builds the list again.
 */
package app.di.providers;

import android.content.Context;

import com.ixtenix.felis.core.networking.interceptor.ContextAwareInterceptor;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InterceptorsFactory implements Factory<List<ContextAwareInterceptor>> {
    public final Provider<Context> provider;

    public InterceptorsFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    public static InterceptorsFactory create(Provider<Context> provider) {
        return new InterceptorsFactory(provider);
    }

    /**
     * A null list is rejected with a NullPointerException. An empty list is returned as is.
     */
    public static List<ContextAwareInterceptor> provideInterceptors(Context context) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createInterceptors(context));
    }

    @Override // javax.inject.Provider
    public List<ContextAwareInterceptor> get() {
        return provideInterceptors(this.provider.get());
    }
}
