/*
 * Builds the object graph that fills an O7AnalyticsTracker's fields. Shared services come from a
 * FelisComponent2, while this graph makes its own database, DAO, API and repository. The factory
 * null-checks the parent and builds an AnalyticsComponentImpl, whose constructor wires a chain of
 * providers once. inject then pulls the parent's services and a freshly made repository into the
 * tracker. Only the executor provider is memoized for the component's life; the API and DAO are
 * memoized per repository through DoubleCheck.lazy.
 */
package analytics.di;

import android.content.Context;

import analytics.legacy.RepositoryFactory;

import app.di2.FelisComponent2;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsRepositoryImpl;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTrackerInjector;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

public abstract class AnalyticsComponent {
    public static AnalyticsTrackerInjector.TrackerInjectorFactory createFactory() {

        return new AnalyticsComponentFactory();
    }

    public static final class AnalyticsComponentFactory implements AnalyticsTrackerInjector.TrackerInjectorFactory {
        public AnalyticsComponentFactory() {
        }

        @Override
        public AnalyticsTrackerInjector create(FelisComponent2 felisComponent) {
            // A missing parent fails here, at creation, rather than on the first get from one of
            // the providers that read it.
            Preconditions.checkNotNull(felisComponent);
            return new AnalyticsComponentImpl(felisComponent);
        }
    }

    public static final class AnalyticsComponentImpl implements AnalyticsTrackerInjector {
        /**
         * Parent component, read directly by injectTracker and createRepository for services this
         * graph does not build itself.
         */
        public final FelisComponent2 felisComponent;

        public final AnalyticsComponentImpl self = this;

        public Provider contextProvider;

        public Provider<Retrofit> retrofitProvider;

        public Provider analyticsApiProvider;

        public Provider<JsonParser> jsonParserProvider;

        public Provider storageProvider;

        public Provider databaseCallbackProvider;

        public Provider<Executor> executorProvider;

        public Provider databaseProvider;

        public Provider eventsDaoProvider;

        public AnalyticsComponentImpl(FelisComponent2 felisComponentParam) {
            this.felisComponent = felisComponentParam;

            // Every provider field is wired before the object is returned, so inject can rely on
            // all of them being non-null.
            initialize(felisComponentParam);

        }

        @Override
        public void inject(O7AnalyticsTracker instance) {
            injectTracker(instance);
        }

        /**
         * Order matters because each create call stores the provider it is given. A dependency
         * field must be assigned above the line that passes it on; moving storageProvider above
         * contextProvider, for instance, would store null and fail on the first get.
         */
        public final void initialize(final FelisComponent2 felisComponentParam) {
            this.contextProvider = new ContextProvider(felisComponentParam);

            this.retrofitProvider = new RetrofitProvider(felisComponentParam);

            this.analyticsApiProvider = AnalyticsApiProvider.create(retrofitProvider);

            this.jsonParserProvider = new JsonParserProvider(felisComponentParam);

            this.storageProvider = StorageProvider.create(contextProvider);
            this.databaseCallbackProvider = RepositoryFactory.create(storageProvider, jsonParserProvider);
            // DoubleCheck.provider memoizes the first result, so every database built from this
            // component shares one executor.
            this.executorProvider = dagger.internal.DoubleCheck.provider(ExecutorProvider.getInstance());
            // The interceptor set is always empty here; DatabaseProvider hands it on to the
            // module.
            this.databaseProvider = DatabaseProvider.create(contextProvider, databaseCallbackProvider, executorProvider, dagger.internal.SetFactory.empty());

            this.eventsDaoProvider = EventsDaoProvider.create(databaseProvider);

        }

        /**
         * Sets seven fields in turn, and each parent service is null-checked. A parent that
         * returns null throws NullPointerException before the remaining fields are set, leaving
         * the tracker partly injected.
         */
        public final O7AnalyticsTracker injectTracker(O7AnalyticsTracker instance) {
            O7AnalyticsTrackerInjector.injectApplicationState(instance, Preconditions.checkNotNullFromComponent(this.felisComponent.getCoreModule()));
            // A new repository is made on each injection, so two trackers injected by one
            // component do not share one.
            O7AnalyticsTrackerInjector.injectEventDao(instance, createRepository());
            O7AnalyticsTrackerInjector.injectConfig(instance, Preconditions.checkNotNullFromComponent(this.felisComponent.getConfig()));
            O7AnalyticsTrackerInjector.injectInfo(instance, Preconditions.checkNotNullFromComponent(this.felisComponent.getEnvironmentInfo()));
            O7AnalyticsTrackerInjector.injectConnectivity(instance, Preconditions.checkNotNullFromComponent(this.felisComponent.getConnectivityObserver()));
            O7AnalyticsTrackerInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(this.felisComponent.getSession()));
            O7AnalyticsTrackerInjector.injectSingleScope(instance, Preconditions.checkNotNullFromComponent(this.felisComponent.getSharedScope()));
            return instance;
        }

        public O7AnalyticsRepositoryImpl createRepository() {
            // DoubleCheck.lazy delays building the API and DAO until the repository first reads
            // them, then keeps that instance. The DAO's first read runs the whole chain from
            // context through storage, callback and executor to the database.
            return new O7AnalyticsRepositoryImpl(dagger.internal.DoubleCheck.lazy(analyticsApiProvider), Preconditions.checkNotNullFromComponent(this.felisComponent.getCommonQueryParamsProvider()), dagger.internal.DoubleCheck.lazy(eventsDaoProvider));
        }

        /**
         * Adapts a parent getter to Provider: each get calls the getter again and throws if it
         * returns null.
         */
        public static final class JsonParserProvider implements Provider<JsonParser> {
            public final FelisComponent2 felisComponent;

            public JsonParserProvider(FelisComponent2 felisComponent) {
                this.felisComponent = felisComponent;
            }

            @Override
            public JsonParser get() {
                return Preconditions.checkNotNullFromComponent(this.felisComponent.getJsonParser());
            }
        }

        /**
         * Supplies the Retrofit instance that AnalyticsApiProvider turns into the events API.
         */
        public static final class RetrofitProvider implements Provider<Retrofit> {
            public final FelisComponent2 felisComponent;

            public RetrofitProvider(FelisComponent2 felisComponent) {
                this.felisComponent = felisComponent;
            }

            @Override
            public Retrofit get() {
                return Preconditions.checkNotNullFromComponent(this.felisComponent.getRetrofit());
            }
        }

        /**
         * Context source for both the storage helper and the database provider.
         */
        public static final class ContextProvider implements Provider<Context> {
            public final FelisComponent2 felisComponent;

            public ContextProvider(FelisComponent2 felisComponent) {
                this.felisComponent = felisComponent;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(this.felisComponent.getContext());
            }
        }
    }
}
