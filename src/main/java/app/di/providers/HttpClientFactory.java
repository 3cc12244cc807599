/*
 * Assembles an OkHttpClient from five injected dependencies: a CoroutineDispatcher,
 * EnvironmentInfo, ServiceDiscovery, CommonQueryParamsProvider and a list of
 * ContextAwareInterceptor. get() resolves all five providers on every call and passes them to
 * NetworkModule.Companion.createOkHttpClient, so each call makes a new request to that method and
 * nothing is cached here.
 */
package app.di.providers;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.interceptor.ContextAwareInterceptor;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Factory<OkHttpClient> {
    /**
     * The fields are declared in a different order from the constructor parameters. Only the
     * parameter order matters to callers.
     */
    public final Provider<EnvironmentInfo> infoProvider;
    public final Provider<List<ContextAwareInterceptor>> interceptorsProvider;
    public final Provider<CommonQueryParamsProvider> paramsProvider;
    public final Provider<ServiceDiscovery> discoveryProvider;
    public final Provider<CoroutineDispatcher> scopeProvider;

    /**
     * The constructor, create(), provideHttpClient and get() all take the dependencies in this
     * order: dispatcher, info, discovery, params, interceptors. When adding one, keep them aligned
     * with the parameters of NetworkModule.createOkHttpClient.
     */
    public HttpClientFactory(Provider<CoroutineDispatcher> scopeProvider, Provider<EnvironmentInfo> infoProvider, Provider<ServiceDiscovery> discoveryProvider, Provider<CommonQueryParamsProvider> paramsProvider, Provider<List<ContextAwareInterceptor>> interceptorsProvider) {
        this.scopeProvider = scopeProvider;
        this.infoProvider = infoProvider;
        this.discoveryProvider = discoveryProvider;
        this.paramsProvider = paramsProvider;
        this.interceptorsProvider = interceptorsProvider;
    }

    public static HttpClientFactory create(Provider<CoroutineDispatcher> scopeProvider, Provider<EnvironmentInfo> infoProvider, Provider<ServiceDiscovery> discoveryProvider, Provider<CommonQueryParamsProvider> paramsProvider, Provider<List<ContextAwareInterceptor>> interceptorsProvider) {
        return new HttpClientFactory(scopeProvider, infoProvider, discoveryProvider, paramsProvider, interceptorsProvider);
    }

    /**
     * Every parameter has a distinct type, so passing them out of order fails to compile instead
     * of wiring the wrong dependency. A null client from createOkHttpClient raises a
     * NullPointerException.
     */
    public static OkHttpClient provideHttpClient(CoroutineDispatcher coroutineDispatcher, EnvironmentInfo environmentInfo, ServiceDiscovery serviceDiscovery, CommonQueryParamsProvider commonQueryParamsProvider, List<ContextAwareInterceptor> list) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.createOkHttpClient(coroutineDispatcher, environmentInfo, serviceDiscovery, commonQueryParamsProvider, list));
    }

    @Override // javax.inject.Provider
    public OkHttpClient get() {
        // The five get() calls run left to right, so the dispatcher is resolved first and the
        // interceptor list last. If any of them throws, the client is not built.
        return provideHttpClient(this.scopeProvider.get(), this.infoProvider.get(), this.discoveryProvider.get(), this.paramsProvider.get(), this.interceptorsProvider.get());
    }
}
