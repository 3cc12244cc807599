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
	public final Provider commonParamsProvider;
	public final Provider infoProvider;
	public final Provider interceptorsProvider;
	public final Provider scopeProvider;
	public final Provider serviceDiscoveryProvider;

	/**
	 * Argument order is fixed: dispatcher (stored as scopeProvider), EnvironmentInfo,
	 * ServiceDiscovery, CommonQueryParamsProvider, then the List passed as the last client
	 * argument.
	 */
	public HttpClientFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
		this.scopeProvider = provider;
		this.infoProvider = provider2;
		this.serviceDiscoveryProvider = provider3;
		this.commonParamsProvider = provider4;
		this.interceptorsProvider = provider5;
	}

	public static HttpClientFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
		return new HttpClientFactory(provider, provider2, provider3, provider4, provider5);
	}

	/**
	 * Each get() queries all five providers and asks NetworkModule for a client. A null client
	 * throws NullPointerException.
	 */
	public static OkHttpClient provideHttpClient(kotlinx.coroutines.CoroutineDispatcher dispatcher, EnvironmentInfo environmentInfo, ServiceDiscovery serviceDiscovery, CommonQueryParamsProvider commonQueryParamsProvider, List list) {
		return Preconditions.checkNotNullFromProvides(NetworkModule.providers.provideHttpClient(dispatcher, environmentInfo, serviceDiscovery, commonQueryParamsProvider, list));
	}

	@Override
	public OkHttpClient get() {
		return provideHttpClient((kotlinx.coroutines.CoroutineDispatcher) this.scopeProvider.get(), (EnvironmentInfo) this.infoProvider.get(), (ServiceDiscovery) this.serviceDiscoveryProvider.get(), (CommonQueryParamsProvider) this.commonParamsProvider.get(), (List) this.interceptorsProvider.get());
	}
}
