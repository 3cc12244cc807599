/*
 * Builds a LorneTia for one activity from a host component, the activity, a coroutine scope and a
 * Navigation. builder returns a factory that null-checks those four inputs and creates
 * LorneTiaComponentImpl, whose constructor stores them and sets up three providers in initialize.
 * createLorneTia then assembles the object graph by calling the other create methods and the
 * static providers, with each host getter passed through checkNotNullFromComponent.
 */
package lornetia;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.navigation.Navigation;
import com.ixtenix.felis.permissions.external.ExternalPermissionsRepository;
import com.ixtenix.felis.permissions.external.ExternalPermissionsRequestImpl;
import com.ixtenix.felis.permissions.external.PermissionExplanationFactory;
import com.ixtenix.felis.lornetia.LorneTia;
import com.ixtenix.felis.lornetia.LorneTiaAds;
import com.ixtenix.felis.lornetia.LorneTiaImpl;

import kotlinx.coroutines.CoroutineScope;

import com.ixtenix.felis.ads.FullScreenAds;

import app.di2.FelisComponent2;

import app.di.providers.StartupCheck;

public final class LorneTiaComponents {
    /**
     * Each call returns a new, stateless factory.
     */
    public static LorneTiaComponent.Factory builder() {
        return new LorneTiaComponentBuilder();
    }

    public static final class LorneTiaComponentBuilder implements LorneTiaComponent.Factory {
        public LorneTiaComponentBuilder() {
        }

        @Override
        public LorneTiaComponent create(FelisComponent2 felisComponents, FragmentActivity fragmentActivity, CoroutineScope coroutineScope, Navigation navigation) {
            // Any null argument fails here with Dagger's NullPointerException before a component
            // exists.
            dagger.internal.Preconditions.checkNotNull(felisComponents);
            dagger.internal.Preconditions.checkNotNull(fragmentActivity);
            dagger.internal.Preconditions.checkNotNull(coroutineScope);
            dagger.internal.Preconditions.checkNotNull(navigation);
            return new LorneTiaComponentImpl(felisComponents, fragmentActivity, coroutineScope, navigation);
        }
    }

    /**
     * Wires LorneTiaImpl and its collaborators from the host components. Apart from the
     * providers set in initialize, every object is built anew on each request.
     */
    public static final class LorneTiaComponentImpl implements LorneTiaComponent {
        public final FragmentActivity activity;
        public final LorneTiaComponentImpl component = this;
        public final FelisComponent2 host;
        /**
         * Resolves preferences through ServiceModule.ServiceProvider.getAuthPreferences on the
         * host context; set in initialize.
         */
        public dagger.internal.Provider<SharedPreferences> appPrefsProvider;
        public dagger.internal.Provider<Context> contextProvider;
        public final CoroutineScope scope;
        public final Navigation navigation;
        /**
         * Yields the host's own SharedPreferences; set in initialize.
         */
        public dagger.internal.Provider<SharedPreferences> prefsProvider;

        public LorneTiaComponentImpl(FelisComponent2 felisComponents, FragmentActivity fragmentActivity, CoroutineScope coroutineScope, Navigation navigation) {
            this.activity = fragmentActivity;
            this.scope = coroutineScope;
            this.host = felisComponents;
            this.navigation = navigation;
            // The providers are created here, so they exist before any create method runs.
            initialize(felisComponents, fragmentActivity, coroutineScope, navigation);
        }

        /**
         * Returns a new LorneTiaImpl on each call; callers that need one instance must keep
         * it.
         */
        @Override
        public LorneTia getLorneTia() {
            return createLorneTia();
        }

        /**
         * Only felisComponents is used; the providers fetch from the host on every get and cache
         * nothing themselves.
         */
        public final void initialize(FelisComponent2 felisComponents, FragmentActivity fragmentActivity, CoroutineScope coroutineScope, Navigation navigation) {
            this.prefsProvider = new SharedPreferencesProvider(felisComponents);
            this.contextProvider = new ContextProvider(felisComponents);
            this.appPrefsProvider = SharedPreferencesFactory.create(contextProvider);
        }

        /**
         * Uses the host's own SharedPreferences through prefsProvider, not the context-derived
         * appPrefsProvider that createLorneTia passes on.
         */
        public final ExternalPermissionsRepository createPermissionsRepository() {
            // DoubleCheck.lazy wraps a new Lazy on each call, so preferences are fetched at most
            // once per repository, not once per component.
            return new ExternalPermissionsRepository(dagger.internal.Preconditions.checkNotNullFromComponent(host.getIoDispatcher()), dagger.internal.DoubleCheck.lazy(prefsProvider));
        }

        public final ExternalPermissionsRequestImpl createPermissionsRequest() {
            // Each call also builds a fresh repository and a fresh explanation factory for the
            // request.
            return new ExternalPermissionsRequestImpl(activity, scope, navigation, dagger.internal.Preconditions.checkNotNullFromComponent(host.getAnalytics()), createPermissionsRepository(), createPermissionsChecker());
        }

        public final PermissionExplanationFactory createPermissionsChecker() {
            return new PermissionExplanationFactory(dagger.internal.Preconditions.checkNotNullFromComponent(host.getContext()));
        }

        public final FullScreenAds createActivityHelper() {
            // Uses ActivityHelperProvider's static method, so that class's activityProvider field
            // is not involved.
            return ActivityHelperProvider.provide(activity);
        }

        /**
         * isDeviceSupported is evaluated here and again in createLorneTia, so one build asks
         * StartupCheck twice.
         */
        public final LorneTiaAds createLorneTiaAds() {
            return new LorneTiaAds(activity, createActivityHelper(), BillingProvider.billing(), dagger.internal.Preconditions.checkNotNullFromComponent(host.getConfig()), dagger.internal.Preconditions.checkNotNullFromComponent(host.getSession()), dagger.internal.Preconditions.checkNotNullFromComponent(host.getMainDispatcher()), isDeviceSupported());
        }

        public final LorneTiaImpl createLorneTia() {
            // Arguments are evaluated left to right, so the permission request, ZenvaRio and
            // LorneTiaAds are built before Authentication is fetched. A null from any checked
            // getter throws before LorneTiaImpl is constructed.
            return new LorneTiaImpl(activity, scope, dagger.internal.Preconditions.checkNotNullFromComponent(host.getCompliance()), createPermissionsRequest(), ZenvaRioProvider.provide(), createLorneTiaAds(), AuthenticationProvider.authentication(), dagger.internal.Preconditions.checkNotNullFromComponent(host.getHeartbeat()), isDeviceSupported(), dagger.internal.Preconditions.checkNotNullFromComponent(host.getAnalytics()), dagger.internal.Preconditions.checkNotNullFromComponent(host.getIoDispatcher()), dagger.internal.DoubleCheck.lazy(appPrefsProvider));
        }

        public final boolean isDeviceSupported() {
            // Not cached: every call asks StartupCheck again with the host context.
            return StartupCheck.isEnabled(dagger.internal.Preconditions.checkNotNullFromComponent(host.getContext()));
        }

        /**
         * Calls host.getSharedPreferences on every get and throws if it returns null.
         */
        public static final class SharedPreferencesProvider implements dagger.internal.Provider<SharedPreferences> {
            public final FelisComponent2 host;

            public SharedPreferencesProvider(FelisComponent2 felisComponents) {
                this.host = felisComponents;
            }

            @Override
            public SharedPreferences get() {
                return dagger.internal.Preconditions.checkNotNullFromComponent(host.getSharedPreferences());
            }
        }

        /**
         * Calls host.getContext on every get and throws if it returns null.
         */
        public static final class ContextProvider implements dagger.internal.Provider<Context> {
            public final FelisComponent2 host;

            public ContextProvider(FelisComponent2 felisComponents) {
                this.host = felisComponents;
            }

            @Override
            public Context get() {
                return dagger.internal.Preconditions.checkNotNullFromComponent(host.getContext());
            }
        }
    }
}
