/*
 * Builds ObstructionsView objects for an activity by wiring obstruction providers together with
 * Dagger's internal helpers. The factory null-checks its three arguments and creates a component
 * whose initialize step sets up an AppInfo provider and a lazily cached cutout provider. Each
 * obstructionsView call builds a new DisplayObstructionsImpl from the activity, the coroutine
 * scope, the network scope, the config, the shared cutout provider and a fresh chain of
 * obstruction sources. Every dependency taken from FelisComponents is null-checked each time it is
 * read.
 */
package app.display;

import androidx.activity.ComponentActivity;

import app.injection.FelisComponents;

import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.ui.obstructions.DisplayObstructionsImpl;
import com.ixtenix.felis.ui.obstructions.ObstructionsSource;
import com.ixtenix.felis.ui.obstructions.ObstructionsView;
import com.ixtenix.felis.ui.obstructions.provider.ChainObstructionsProvider;
import com.ixtenix.felis.ui.obstructions.provider.DisplayCutoutObstructionsProvider;
import com.ixtenix.felis.ui.obstructions.provider.HardcodedObstructionsProvider;
import com.ixtenix.felis.ui.obstructions.provider.ManufacturerObstructionProvider;
import com.ixtenix.felis.ui.obstructions.provider.ObstructionsProviderFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public final class DaggerObstructionsComponent {
    public static ObstructionsComponent.Factory factory() {
        return new ObstructionsFactory();
    }

    public static final class ObstructionsComponentImpl implements ObstructionsComponent {
        public final FelisComponents components;
        public Provider<AppInfo> appInfoProvider;
        /**
         * Wrapped in DoubleCheck, so one cutout provider instance is created on first use and
         * reused by every display obstructions object and source list of this component.
         */
        public Provider<DisplayCutoutObstructionsProvider> cutoutProvider;
        public final ComponentActivity activity;
        public final CoroutineScope scope;
        public final ObstructionsComponentImpl self = this;

        public ObstructionsComponentImpl(
                FelisComponents components,
                ComponentActivity activity,
                CoroutineScope scope
        ) {
            this.activity = activity;
            this.scope = scope;
            this.components = components;
            // Must run in the constructor, because the builder methods read cutoutProvider and
            // would otherwise see null.
            initialize(components, activity, scope);
        }

        /**
         * Wraps a freshly built source list on each call.
         */
        public final ChainObstructionsProvider chainProvider() {
            return new ChainObstructionsProvider(obstructionsSources());
        }

        public final HardcodedObstructionsProvider hardcodedProvider() {
            return new HardcodedObstructionsProvider(Preconditions.checkNotNullFromComponent(components.getAppInfo()));
        }

        public final DisplayObstructionsImpl displayObstructions() {
            // The same cached cutout provider is passed both directly and inside the chain's
            // source list.
            return new DisplayObstructionsImpl(
                    activity,
                    scope,
                    Preconditions.checkNotNullFromComponent(components.getNetworkScope()),
                    cutoutProvider.get(),
                    chainProvider(),
                    Preconditions.checkNotNullFromComponent(components.getConfig())
            );
        }

        public final void initialize(
                final FelisComponents components,
                final ComponentActivity activity,
                final CoroutineScope scope
        ) {
            // AppInfo is fetched from the components each time the provider is asked.
            this.appInfoProvider = new HandlerInfoProvider(components);
            // The cutout provider factory receives the AppInfo provider, not an AppInfo value.
            this.cutoutProvider = DoubleCheck.provider(ObstructionsProviderFactory.create(appInfoProvider));
        }

        public final List<ObstructionsSource> obstructionsSources() {
            // Delegates to ObstructionsListFactory.create, which rejects a null list from the
            // module.
            return ObstructionsListFactory.create(
                    Preconditions.checkNotNullFromComponent(components.getConfig()),
                    cutoutProvider.get(),
                    manufacturerProvider(),
                    hardcodedProvider()
            );
        }

        public final ManufacturerObstructionProvider manufacturerProvider() {
            return new ManufacturerObstructionProvider(Preconditions.checkNotNullFromComponent(components.getAppInfo()));
        }

        @Override
        public ObstructionsView obstructionsView() {
            return displayObstructions();
        }

        /**
         * Adapts FelisComponents.getAppInfo to a Provider and fails on null instead of handing it
         * on.
         */
        public static final class HandlerInfoProvider implements Provider<AppInfo> {
            public final FelisComponents components;

            public HandlerInfoProvider(FelisComponents components) {
                this.components = components;
            }

            @Override
            public AppInfo get() {
                AppInfo appInfo = components.getAppInfo();
                return Preconditions.checkNotNullFromComponent(appInfo);
            }
        }
    }

    public static final class ObstructionsFactory implements ObstructionsComponent.Factory {
        public ObstructionsFactory() {
        }

        @Override
        public ObstructionsComponent create(FelisComponents components,
                                            ComponentActivity activity,
                                            CoroutineScope scope) {
            // Checked here, so the component never stores a null argument.
            Preconditions.checkNotNull(components);
            Preconditions.checkNotNull(activity);
            Preconditions.checkNotNull(scope);
            return new ObstructionsComponentImpl(components, activity, scope);
        }
    }
}
