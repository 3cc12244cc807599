/*
 * Wires the inventory component graph by hand. builder() returns a builder whose create()
 * null-checks its Context and CoroutineScope and then builds a VideoCacheComponentImpl. That
 * component sets up its providers once in its constructor and memoizes the scope, the video cache
 * helper and the OMScript, so those accessors return the same object on every call. getVastParser
 * builds a new parser on each call from the memoized scope.
 */
package app.inventory;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.VastXmlContentParser;
import com.ixtenix.inventory.renderer.legacy.view.impl.video.VideoCacheHelper;
import com.ixtenix.inventory.renderer.om.OMScript;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class VideoCacheComponentFactory {
    public static InventoryComponents.InventoryFactory builder() {
        return new VideoCacheComponentBuilderImpl();
    }

    public static final class VideoCacheComponentBuilderImpl implements InventoryComponents.InventoryFactory {
        @Override
        public InventoryComponents create(android.content.Context context, CoroutineScope scope) {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(scope);
            return new VideoCacheComponentImpl(context, scope);
        }
    }

    public static final class VideoCacheComponentImpl implements InventoryComponents {
        public final VideoCacheComponentImpl component;
        public final CoroutineScope scope;
        public Provider<android.content.Context> contextProvider;
        public Provider<CoroutineScope> scopeProvider;
        public Provider<VideoCacheHelper> videoCacheHelperProvider;
        public Provider<OMScript> omScriptProvider;

        public VideoCacheComponentImpl(android.content.Context context, CoroutineScope scope) {
            this.component = this;
            this.scope = scope;
            // initialize must run before any accessor is used, since every provider field is null
            // until it does.
            initialize(context, scope);
        }

        public final void initialize(android.content.Context context, CoroutineScope scope) {
            this.contextProvider = InstanceFactory.create(context);
            // This scope comes from ScopeProvider.INSTANCE through CoroutineScopeFactory, not from
            // the scope argument; the argument is kept only for getScope().
            this.scopeProvider = DoubleCheck.provider(CoroutineScopeFactory.create());
            // Shares the memoized scopeProvider, so the helper and each VAST parser get the same
            // scope, and DoubleCheck makes the helper a single instance per component.
            this.videoCacheHelperProvider = DoubleCheck.provider(VideoCacheHelperFactory.create(this.contextProvider, this.scopeProvider));
            this.omScriptProvider = DoubleCheck.provider(OmScriptFactory.create(this.contextProvider));
        }

        @Override
        public CoroutineScope getScope() {
            return this.scope;
        }

        @Override
        public VideoCacheHelper getVideoCacheHelper() {
            return this.videoCacheHelperProvider.get();
        }

        @Override
        public VastXmlContentParser getVastParser() {
            return VastXmlContentParserFactory.provideVastXmlContentParser(this.scopeProvider.get());
        }

        @Override
        public OMScript getOmScript() {
            return this.omScriptProvider.get();
        }
    }
}
