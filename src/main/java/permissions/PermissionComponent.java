/*
 * Wires the permission feature's object graph from a FelisComponent2 parent. builder returns a
 * factory whose createComponent rejects a null parent and builds PermissionComponentImpl. That
 * class connects session, context, dispatcher and analytics adapters to the preference store, then
 * to the permission repository, and finally to the requester exposed by permissionRequester. The
 * store and the repository are wrapped in DoubleCheck, so each is created once per component on
 * first use, while the adapters ask the parent again on every get.
 */
package permissions;

import android.content.Context;
import android.content.SharedPreferences;

import app.di2.FelisComponent2;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.permissions.PermissionControllerFactory;
import com.ixtenix.felis.permissions.PermissionDialogControllerFactory;
import com.ixtenix.felis.permissions.PermissionRepository;
import com.ixtenix.felis.permissions.PermissionRepositoryFactory;
import com.ixtenix.felis.permissions.PermissionRequesterImplFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class PermissionComponent {
    public static PermissionFeature.ComponentFactory builder() {
        return new ComponentFactoryImpl();
    }

    public final static class PermissionComponentImpl implements PermissionFeature {
        public final PermissionComponentImpl component = this;
        public PermissionRequesterImplFactory permissionRequesterFactory;
        public Provider<AnalyticsStore> analyticsProvider;
        public Provider<Context> contextProvider;
        public Provider<SharedPreferences> permissionStoreProvider;
        public Provider<PermissionRequester2> permissionRequesterProvider;
        public Provider<PermissionRepository> permissionManagerProvider;
        public Provider<Session> sessionProvider;
        public Provider<CoroutineDispatcher> dispatcherProvider;
        public PermissionComponentImpl(FelisComponent2 dependencies) {
            initialize(dependencies);
        }

        @Override
        public PermissionRequester2 permissionRequester() {
            return permissionRequesterProvider.get();
        }

        /**
         * Each provider must be assigned before the line that passes it to a create call, because
         * create keeps the reference it receives; reordering these steps would put null providers
         * into the graph.
         */
        public final void initialize(FelisComponent2 dependencies) {
            sessionProvider = new Permissions_Component_sessionProvider(dependencies);
            contextProvider = new Permissions_Component_contextProvider(dependencies);

            // The store opens the permission preferences with the migrator from
            // PermissionControllerFactory, and DoubleCheck keeps the first result so the file is
            // opened only once.
            permissionStoreProvider = DoubleCheck.provider(PreferencesProvider.create(contextProvider, PermissionControllerFactory.getInstance()));
            dispatcherProvider = new Permissions_Component_sharedScopeProvider(dependencies);
            // The repository depends on the session, the store and the dispatcher, so it has to
            // come after all three.
            permissionManagerProvider = DoubleCheck.provider(PermissionRepositoryFactory.create(sessionProvider, permissionStoreProvider, dispatcherProvider));
            analyticsProvider = new Permissions_Component_analyticsProvider(dependencies);
            // The requester factory combines the dialog controller factory, the cached repository
            // and analytics, and is then wrapped to serve as PermissionRequester2.
            permissionRequesterFactory = PermissionRequesterImplFactory.create(PermissionDialogControllerFactory.getInstance(), permissionManagerProvider, analyticsProvider);
            permissionRequesterProvider = PermissionRequesterDelegate.create(permissionRequesterFactory);
        }

        /**
         * Adapts the parent's getSession to a Provider, and get throws if the parent returns null;
         * the other three adapters below behave the same way for their values.
         */
        public final static class Permissions_Component_sessionProvider implements Provider<Session> {
            public final FelisComponent2 dependencies;

            public Permissions_Component_sessionProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Session get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getSession());
            }
        }

        public final static class Permissions_Component_contextProvider implements Provider<Context> {
            public final FelisComponent2 dependencies;

            public Permissions_Component_contextProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getContext());
            }
        }

        public final static class Permissions_Component_sharedScopeProvider implements Provider<CoroutineDispatcher> {
            public final FelisComponent2 dependencies;

            public Permissions_Component_sharedScopeProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public CoroutineDispatcher get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getSharedDispatcher());
            }
        }

        public final static class Permissions_Component_analyticsProvider implements Provider<AnalyticsStore> {
            public final FelisComponent2 dependencies;

            public Permissions_Component_analyticsProvider(FelisComponent2 dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public AnalyticsStore get() {
                return Preconditions.checkNotNullFromComponent(dependencies.getAnalytics());
            }
        }
    }

    public final static class ComponentFactoryImpl implements PermissionFeature.ComponentFactory {
        @Override
        public PermissionFeature createComponent(FelisComponent2 dependencies) {
            // A null parent fails here rather than later inside a provider.
            Preconditions.checkNotNull(dependencies);
            return new PermissionComponentImpl(dependencies);
        }
    }
}
