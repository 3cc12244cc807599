/*
 * Assembles a Navigation for one FragmentActivity. The factory from createFactory null-checks the
 * dependencies and activity, and the component stores both and creates two scope providers.
 * getNavigation builds a NavigationImpl from the activity, a label resolver, a result store, a
 * background handler and a lazy main scope. Nothing is memoized at component level, so every
 * getNavigation call yields new instances, including a fresh NavigationResultStore not shared with
 * earlier ones, and a null from a FelisComponent2 getter surfaces as NullPointerException from
 * getNavigation.
 */
package app.navigation.background;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.navigation.Navigation;
import com.ixtenix.felis.navigation.impl.DestinationLabelResolver;
import com.ixtenix.felis.navigation.impl.NavigationImpl;
import com.ixtenix.felis.navigation.impl.NavigationResultStore;
import com.ixtenix.felis.navigation.impl.background.BackgroundHandler;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public abstract class NavigationModule {

    public static NavigationComponent.NavigationComponentFactory createFactory() {
        return new NavigationComponentFactoryImpl();
    }

    public static final class NavigationComponentFactoryImpl implements NavigationComponent.NavigationComponentFactory {
        @Override
        public NavigationComponent create(
                FelisComponent2 dependencies,
                FragmentActivity activity
        ) {
            Preconditions.checkNotNull(dependencies);
            // The activity goes straight into NavigationImpl, so it is rejected here rather than
            // when navigation is first built.
            Preconditions.checkNotNull(activity);
            return new NavigationComponentImpl(dependencies, activity);
        }
    }

    public static final class NavigationComponentImpl implements NavigationComponent {
        public final NavigationComponentImpl injector = this;

        public final FragmentActivity activity;
        public final FelisComponent2 dependencies;

        /**
         * Plain providers without caching: each get re-reads FelisComponent2, and only the
         * DoubleCheck.lazy wrappers below hold on to a value.
         */
        public Provider backgroundScopeProvider;
        public Provider mainScopeProvider;

        public NavigationComponentImpl(
                FelisComponent2 dependencies,
                FragmentActivity activity
        ) {
            this.activity = activity;
            this.dependencies = dependencies;
            initialize(dependencies, activity);
        }

        public final void initialize(
                FelisComponent2 dependencies,
                FragmentActivity activity
        ) {
            this.backgroundScopeProvider = new IoDispatcherProvider(dependencies);
            this.mainScopeProvider = new MainDispatcherProvider(dependencies);
        }

        public static final class MainDispatcherProvider implements Provider {
            public final FelisComponent2 dependencies;

            public MainDispatcherProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public CoroutineScope get() {
                return Preconditions.checkNotNullFromComponent(
                        dependencies.getMainScope()
                );
            }
        }

        /**
         * Its get reads getMainScope(), exactly as MainDispatcherProvider does, so both providers
         * yield the main scope.
         */
        public static final class IoDispatcherProvider implements Provider {
            public final FelisComponent2 dependencies;

            public IoDispatcherProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public CoroutineScope get() {
                return Preconditions.checkNotNullFromComponent(
                        dependencies.getMainScope()
                );
            }
        }

        @Override
        public Navigation getNavigation() {
            return createNavigationImpl();
        }

        /**
         * DoubleCheck.lazy defers the main scope until NavigationImpl first calls get and then
         * keeps it for that instance, so a null scope fails there, not here.
         */
        public NavigationImpl createNavigationImpl() {
            return new NavigationImpl(
                    activity,
                    createNavigationHelper(),
                    new NavigationResultStore(),
                    createBackgroundService(),
                    DoubleCheck.lazy(mainScopeProvider)
            );
        }

        /**
         * The context is read and null-checked on each call, so each NavigationImpl gets its own
         * resolver.
         */
        public DestinationLabelResolver createNavigationHelper() {
            return new DestinationLabelResolver(
                    Preconditions.checkNotNullFromComponent(dependencies.getContext())
            );
        }

        public BackgroundHandler createBackgroundService() {
            // The context, environment info and both dispatchers are null-checked eagerly here. Only the
            // provider passed last is resolved lazily.
            return SurfaceBackgroundFactory.createBackground(
                    Preconditions.checkNotNullFromComponent(dependencies.getContext()),
                    Preconditions.checkNotNullFromComponent(dependencies.getEnvironmentInfo()),
                    Preconditions.checkNotNullFromComponent(dependencies.getMainDispatcher()),
                    Preconditions.checkNotNullFromComponent(dependencies.getDefaultDispatcher()),
                    DoubleCheck.lazy(backgroundScopeProvider)
            );
        }

    }
}
