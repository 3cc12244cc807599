/*
 * Dagger factory that builds a ThreadStatisticsCollectorImpl from a ThreadCategorizer provider and
 * a CoroutineDispatcher provider. The constructor only stores the providers. Each get resolves
 * both of them and passes the values to newInstance, so every call yields a new collector.
 */
package com.ixtenix.felis.core.threadstatistics;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ThreadStatisticsCollectorFactory implements Factory<ThreadStatisticsCollectorImpl> {

	/**
	 * Both fields are raw Provider, so get has to cast what each one returns.
	 */
	public final Provider trackerProvider;
	public final Provider dispatcherProvider;

	public ThreadStatisticsCollectorFactory(Provider<ThreadCategorizer> trackerProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		this.trackerProvider = trackerProvider;
		this.dispatcherProvider = dispatcherProvider;
	}

	@Override
	public ThreadStatisticsCollectorImpl get() {
		return newInstance((ThreadCategorizer) this.trackerProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get());
	}

	public static ThreadStatisticsCollectorFactory create(Provider<ThreadCategorizer> trackerProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
		return new ThreadStatisticsCollectorFactory(trackerProvider, dispatcherProvider);
	}

	public static ThreadStatisticsCollectorImpl newInstance(ThreadCategorizer tracker, CoroutineDispatcher dispatcher) {
		return new ThreadStatisticsCollectorImpl(tracker, dispatcher);
	}

}
