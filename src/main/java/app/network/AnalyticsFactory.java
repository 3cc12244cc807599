/*
 * Dagger factory that supplies an AnalyticsStore. get() reads an AnalyticsBatchSink from the held
 * provider, casts it and passes it to provideAnalytics. That method hands the sink to
 * ServiceLocator.unwrapAnalytics and throws NullPointerException if the result is null.
 */
package app.network;

import com.ixtenix.felis.core.analytics.AnalyticsBatchSink;
import com.ixtenix.felis.core.analytics.AnalyticsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AnalyticsFactory implements Factory {
	public final Provider analyticsBatchSinkProvider;

	public AnalyticsFactory(Provider analyticsBatchSinkProvider) {
		this.analyticsBatchSinkProvider = analyticsBatchSinkProvider;
	}

	public static AnalyticsFactory create(Provider analyticsBatchSinkProvider) {
		return new AnalyticsFactory(analyticsBatchSinkProvider);
	}

	public static AnalyticsStore provideAnalytics(AnalyticsBatchSink analyticsBatchSink) {
		return Preconditions.checkNotNullFromProvides(ServiceLocator.unwrapAnalytics(analyticsBatchSink));
	}

	@Override
	public AnalyticsStore get() {
		// The provider is raw, so this cast throws ClassCastException if anything other than an
		// AnalyticsBatchSink is bound to it.
		return provideAnalytics((AnalyticsBatchSink) analyticsBatchSinkProvider.get());
	}
}
