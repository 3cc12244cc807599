/*
 * Collects eight dependencies and hands them to InfoServiceLocator.createUidProviders, which
 * returns an array of UidFetcher. Each get() reads all eight providers afresh, casts every value
 * to its parameter type and builds a new array. A null array throws NullPointerException through
 * Dagger's provides check. The three dispatcher providers share one type, so only their position
 * tells them apart.
 */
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
	/**
	 * The fields are declared alphabetically, not in constructor order. Only the constructor and
	 * create define the order that matters.
	 */
	public final Provider analyticsProvider;
	public final Provider applicationStateProvider;
	public final Provider contextProvider;
	public final Provider defaultDispatcherProvider;
	public final Provider handlerProvider;
	public final Provider installedAppsProvider;
	public final Provider mainDispatcherProvider;
	public final Provider storageDispatcherProvider;

	/**
	 * The order is ApplicationState, Context, InstalledAppsProvider, UidRequestActivitiesHandler,
	 * AnalyticsStore, then the default, main and storage CoroutineDispatchers.
	 */
	public UidProvidersFactory(Provider applicationStateProvider, Provider contextProvider, Provider installedAppsProvider, Provider handlerProvider, Provider analyticsProvider, Provider defaultDispatcherProvider, Provider mainDispatcherProvider, Provider storageDispatcherProvider) {
		this.applicationStateProvider = applicationStateProvider;
		this.contextProvider = contextProvider;
		this.installedAppsProvider = installedAppsProvider;
		this.handlerProvider = handlerProvider;
		this.analyticsProvider = analyticsProvider;
		this.defaultDispatcherProvider = defaultDispatcherProvider;
		this.mainDispatcherProvider = mainDispatcherProvider;
		this.storageDispatcherProvider = storageDispatcherProvider;
	}

	/**
	 * create mirrors the constructor order. All eight parameters are raw Providers, so passing
	 * them in the wrong order still compiles. A mistake then shows up only as a ClassCastException
	 * in get(), or, when two of the three dispatchers are swapped, not at all.
	 */
	public static UidProvidersFactory create(Provider applicationStateProvider, Provider contextProvider, Provider installedAppsProvider, Provider handlerProvider, Provider analyticsProvider, Provider defaultDispatcherProvider, Provider mainDispatcherProvider, Provider storageDispatcherProvider) {
		return new UidProvidersFactory(applicationStateProvider, contextProvider, installedAppsProvider, handlerProvider, analyticsProvider, defaultDispatcherProvider, mainDispatcherProvider, storageDispatcherProvider);
	}

	/**
	 * The array length is whatever createUidProviders returns; this method only checks that the
	 * array is non-null.
	 */
	public static UidFetcher[] provideUidProviders(ApplicationState applicationState, Context context, InstalledAppsProvider installedAppsProvider, UidRequestActivitiesHandler uidRequestActivitiesHandler, AnalyticsStore analyticsStore, kotlinx.coroutines.CoroutineDispatcher defaultDispatcher, kotlinx.coroutines.CoroutineDispatcher mainDispatcher, kotlinx.coroutines.CoroutineDispatcher storageDispatcher) {
		return Preconditions.checkNotNullFromProvides(InfoServiceLocator.createUidProviders(applicationState, context, installedAppsProvider, uidRequestActivitiesHandler, analyticsStore, defaultDispatcher, mainDispatcher, storageDispatcher));
	}

	@Override
	public UidFetcher[] get() {
		// Java evaluates arguments left to right, so the providers are queried in constructor
		// order, ending with the default, main and storage dispatchers.
		return provideUidProviders((ApplicationState) this.applicationStateProvider.get(), (Context) this.contextProvider.get(), (InstalledAppsProvider) this.installedAppsProvider.get(), (UidRequestActivitiesHandler) this.handlerProvider.get(), (AnalyticsStore) this.analyticsProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) this.defaultDispatcherProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) this.mainDispatcherProvider.get(), (kotlinx.coroutines.CoroutineDispatcher) this.storageDispatcherProvider.get());
	}
}
