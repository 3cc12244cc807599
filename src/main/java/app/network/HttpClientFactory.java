/*
 * Assembles an OkHttpClient for Dagger from five providers: a coroutine dispatcher,
 * EnvironmentInfo, ServiceDiscovery, CommonQueryParamsProvider and a List. They are passed in that
 * order to NetworkModule.providers.provideHttpClient. get() resolves every provider on each call,
 * casts each value to its parameter type and builds a new client. A null client throws
 * NullPointerException.
 */
package app.network;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;

import java.util.List;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class HttpClientFactory implements Factory {
	/**
	 * The fields are declared in a different order from the constructor parameters. Only the
	 * constructor and create order matters to callers.
	 */
	public final Provider commonParamsProvider;
	public final Provider infoProvider;
	public final Provider interceptorsProvider;
	public final Provider dispatcherProvider;
	public final Provider serviceDiscoveryProvider;

	/**
	 * Argument order is fixed: dispatcher, EnvironmentInfo, ServiceDiscovery,
	 * CommonQueryParamsProvider, then the List passed as the last client argument.
	 */
	public HttpClientFactory(Provider dispatcherProvider, Provider infoProvider, Provider serviceDiscoveryProvider, Provider commonParamsProvider, Provider interceptorsProvider) {
		this.dispatcherProvider = dispatcherProvider;
		this.infoProvider = infoProvider;
		this.serviceDiscoveryProvider = serviceDiscoveryProvider;
		this.commonParamsProvider = commonParamsProvider;
		this.interceptorsProvider = interceptorsProvider;
	}

	/**
	 * create takes the same order as the constructor. All parameters are raw Providers, so
	 * swapping two still compiles and fails only at the casts in get().
	 */
	public static HttpClientFactory create(Provider dispatcherProvider, Provider infoProvider, Provider serviceDiscoveryProvider, Provider commonParamsProvider, Provider interceptorsProvider) {
		return new HttpClientFactory(dispatcherProvider, infoProvider, serviceDiscoveryProvider, commonParamsProvider, interceptorsProvider);
	}

	public static OkHttpClient provideHttpClient(kotlinx.coroutines.CoroutineDispatcher dispatcher, EnvironmentInfo environmentInfo, ServiceDiscovery serviceDiscovery, CommonQueryParamsProvider commonQueryParamsProvider, List list) {
		return Preconditions.checkNotNullFromProvides(NetworkModule.providers.provideHttpClient(dispatcher, environmentInfo, serviceDiscovery, commonQueryParamsProvider, list));
	}

	@Override
	public OkHttpClient get() {
		// Java evaluates arguments left to right, so the five providers are queried in constructor
		// order, and any side effects of their get() calls happen in that order.
		return provideHttpClient((kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get(), (EnvironmentInfo) this.infoProvider.get(), (ServiceDiscovery) this.serviceDiscoveryProvider.get(), (CommonQueryParamsProvider) this.commonParamsProvider.get(), (List) this.interceptorsProvider.get());
	}
}
