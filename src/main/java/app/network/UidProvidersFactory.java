package app.network;

import android.content.Context;

import app.lifecycle.ApplicationState;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.info.uid.provider.UidFetcher;
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivitiesHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UidProvidersFactory implements Factory {
	public final Provider analyticsProvider;
	public final Provider configProvider;
	public final Provider contextProvider;
	public final Provider dispatcherProvider;
	public final Provider handlerProvider;
	public final Provider installedAppsProvider;
	public final Provider ioDispatcherProvider;
	public final Provider scopeProvider;

	/**
	 * Position, not field name, decides what each provider must supply. The order is
	 * ApplicationState, Context, InstalledAppsProvider, UidRequestActivitiesHandler,
	 * AnalyticsStore, then three CoroutineDispatchers, including the one stored as scopeProvider.
	 */
	public UidProvidersFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
		this.configProvider = provider;
		this.contextProvider = provider2;
		this.installedAppsProvider = provider3;
		this.handlerProvider = provider4;
		this.analyticsProvider = provider5;
		this.dispatcherProvider = provider6;
		this.ioDispatcherProvider = provider7;
		this.scopeProvider = provider8;
	}

	public static UidProvidersFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
		return new UidProvidersFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
	}

	/**
	 * The three dispatchers keep their argument order, and a null array from createUidProviders
	 * throws NullPointerException.
	 */
	public static UidFetcher[] provideUidProviders(ApplicationState applicationState, Context context, InstalledAppsProvider installedAppsProvider, UidRequestActivitiesHandler uidRequestActivitiesHandler, AnalyticsStore analyticsStore, kotlinx.coroutines.CoroutineDispatcher defaultDispatcher, kotlinx.coroutines.CoroutineDispatcher mainDispatcher, kotlinx.coroutines.CoroutineDispatcher storageDispatcher) {
		return Preconditions.checkNotNullFromProvides(InfoServiceLocator.createUidProviders(applicationState, context, installedAppsProvider, uidRequestActivitiesHandler, analyticsStore, defaultDispatcher, mainDispatcher, storageDispatcher));
	}

	@Override
	public UidFetcher[] get() {
		// All eight providers are queried and createUidProviders runs again on each call.
		return provideUidProviders((ApplicationState) this.configProvider.get(), (Context) this.contextProvider.get(), (InstalledAppsProvider) this.installedAppsProvider.get(), (UidRequestActivitiesHandler) this.handlerProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) this.ioDispatcherProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) this.scopeProvider.get());
	}
}
