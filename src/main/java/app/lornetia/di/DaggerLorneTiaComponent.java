/*
 * Builds the LorneTia object graph for one activity from a parent FelisComponent2 plus the
 * activity, coroutine scope and navigation. newFactory returns a Factory whose create checks all
 * four inputs and hands them to ComponentImpl, which stores them and prepares the context and
 * preference providers in initialize. Each lorneTia() call then constructs a fresh LorneTiaImpl.
 * Most collaborators come from the parent component's getters and the rest from static provider
 * classes. Nothing is cached in this component besides the stored inputs and those providers.
 */
package app.lornetia.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.ads3.FullScreenAdsBridge;
import app.di2.FelisComponent2;
import app.network.FeatureCheck;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.heartbeat.Heartbeat;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.felis.navigation.Navigation;
import com.ixtenix.felis.permissions.external.ExternalPermissionsRepository;
import com.ixtenix.felis.permissions.external.ExternalPermissionsRequestImpl;
import com.ixtenix.felis.permissions.external.PermissionExplanationFactory;
import com.ixtenix.felis.lornetia.LorneTia;
import com.ixtenix.felis.lornetia.LorneTiaAds;
import com.ixtenix.felis.lornetia.LorneTiaImpl;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public abstract class DaggerLorneTiaComponent {
    /**
     * Stateless; each call returns a new Factory, and every create call on any of them builds an
     * independent component.
     */
    public static LorneTiaComponent.Factory newFactory() {
        return new Factory();
    }

    public static final class Factory implements LorneTiaComponent.Factory {
        public Factory() {
        }

        @Override
        public LorneTiaComponent create(FelisComponent2 felisComponent2, FragmentActivity fragmentActivity, CoroutineScope scope, Navigation navigation) {
            // Dagger's checkNotNull throws NullPointerException here, so a null input fails at
            // creation rather than later when lorneTia() builds the graph.
            dagger.internal.Preconditions.checkNotNull(felisComponent2);
            dagger.internal.Preconditions.checkNotNull(fragmentActivity);
            dagger.internal.Preconditions.checkNotNull(scope);
            dagger.internal.Preconditions.checkNotNull(navigation);
            return new ComponentImpl(felisComponent2, fragmentActivity, scope, navigation);
        }
    }

    public static final class ComponentImpl implements LorneTiaComponent {
        /**
         * Holds the context lookup that sharedPreferences wraps; it is set once in initialize and
         * not read elsewhere in this class.
         */
        public dagger.internal.Provider contextProvider;
        public final FragmentActivity activity;
        public final FelisComponent2 dependencies;
        public final Navigation navigation;
        /**
         * Both preference providers stay unwrapped here; each consumer wraps them in its own
         * DoubleCheck.lazy, so caching lasts only as long as that consumer.
         */
        public dagger.internal.Provider sharedPreferences;
        public dagger.internal.Provider sharedPreferencesProvider;
        public final ComponentImpl self = this;
        public final CoroutineScope scope;

        public ComponentImpl(FelisComponent2 felisComponent2, FragmentActivity fragmentActivity, CoroutineScope scope, Navigation navigation) {
            this.activity = fragmentActivity;
            this.scope = scope;
            this.dependencies = felisComponent2;
            this.navigation = navigation;
            // Runs after the four fields are set, though initialize reads only the parent
            // component.
            initialize(felisComponent2, fragmentActivity, scope, navigation);
        }

        public final void initialize(FelisComponent2 felisComponent2, FragmentActivity fragmentActivity, CoroutineScope scope, Navigation navigation) {
            // Two preference sources: this one reads the dependency's preferences and feeds the
            // repository. sharedPreferences is built from the context and feeds LorneTiaImpl.
            this.sharedPreferencesProvider = new SharedPreferencesProvider(felisComponent2);
            ContextProvider contextProvider = new ContextProvider(felisComponent2);
            this.contextProvider = contextProvider;
            this.sharedPreferences = SharedPreferencesFactory.create(contextProvider);
        }

        /**
         * Each call builds a new request with a new repository and a new explanation factory; the
         * activity, scope and navigation are the ones stored at creation.
         */
        public ExternalPermissionsRequestImpl externalPermissionsRequest() {
            return new ExternalPermissionsRequestImpl(this.activity, this.scope, this.navigation, (AnalyticsStore) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getAnalytics()), externalPermissionsRepository(), externalPermissionsHelper());
        }

        public ExternalPermissionsRepository externalPermissionsRepository() {
            // DoubleCheck.lazy fetches the parent's preferences on first use and keeps that value
            // for this repository only; the next repository built fetches again.
            return new ExternalPermissionsRepository((CoroutineDispatcher) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getSharedScope()), dagger.internal.DoubleCheck.lazy(this.sharedPreferencesProvider));
        }

        /**
         * Reads the context on every call. lorneTiaImpl() evaluates this twice, once directly
         * and once through lorneTiaAds().
         */
        public boolean hasNetworkState() {
            return FeatureCheck.hasFeature((Context) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getContext()));
        }

        public PermissionExplanationFactory externalPermissionsHelper() {
            // Reads the context from the parent on each call; a null context throws
            // NullPointerException through checkNotNullFromComponent.
            return new PermissionExplanationFactory((Context) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getContext()));
        }

        public FullScreenAdsBridge activityHelper() {
            // Delegates to the static provider, so each call asks LorneTiaModule again for a
            // bridge bound to the stored activity.
            return ActivityHelperProvider.provideActivityHelper(this.activity);
        }

        public LorneTiaAds lorneTiaAds() {
            // Builds fresh ads state per call: bridge and billing from the static providers, plus
            // config, session, IO dispatcher and the network flag from the parent.
            return new LorneTiaAds(this.activity, activityHelper(), BillingProvider.provideBilling(), (Config) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getConfig()), (Session) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getSession()), (CoroutineDispatcher) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getIoScope()), hasNetworkState());
        }

        /**
         * Nothing here is cached. Each call builds a new LorneTiaImpl, new ads and a new
         * permissions request. getSharedScope is read both here and for the repository.
         */
        public LorneTiaImpl lorneTiaImpl() {
            // The preferences here come lazily from SharedPreferencesFactory, so the context is
            // looked up only when LorneTiaImpl first reads them.
            return new LorneTiaImpl(this.activity, this.scope, (Compliance) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getCompliance()), externalPermissionsRequest(), ZenvaRioProvider.provideZenvaRio(), lorneTiaAds(), AuthenticationProvider.provideAuthentication(), (Heartbeat) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getHeartbeat()), hasNetworkState(), (AnalyticsStore) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getAnalytics()), (CoroutineDispatcher) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getSharedScope()), dagger.internal.DoubleCheck.lazy(this.sharedPreferences));
        }

        @Override
        public LorneTia lorneTia() {
            // No scoping applies, so callers that need a single instance must keep the first
            // result.
            return lorneTiaImpl();
        }

        public static final class ContextProvider implements dagger.internal.Provider {
            public final FelisComponent2 dependencies;

            public ContextProvider(FelisComponent2 felisComponent2) {
                this.dependencies = felisComponent2;
            }

            @Override
            public Context get() {
                // Looked up on every get(); the provider itself caches nothing.
                return (Context) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getContext());
            }
        }

        public static final class SharedPreferencesProvider implements dagger.internal.Provider {
            public final FelisComponent2 dependencies;

            public SharedPreferencesProvider(FelisComponent2 felisComponent2) {
                this.dependencies = felisComponent2;
            }

            @Override
            public SharedPreferences get() {
                // Same pattern for the parent's preferences; the DoubleCheck.lazy in the
                // repository supplies the caching.
                return (SharedPreferences) dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getSharedPreferences());
            }
        }
    }
}
