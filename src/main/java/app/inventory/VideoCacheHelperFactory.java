/*
 * Creates a VideoCacheHelper from a Context and a CoroutineScope, taking each one from its own
 * provider when get() runs and passing both to InventoryFactories.createVideoCacheHelper.
 */
package app.inventory;

import com.ixtenix.inventory.renderer.legacy.view.impl.video.VideoCacheHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class VideoCacheHelperFactory implements Factory<VideoCacheHelper> {
    public final javax.inject.Provider<android.content.Context> contextProvider;
    public final javax.inject.Provider<CoroutineScope> scopeProvider;

    public VideoCacheHelperFactory(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<CoroutineScope> scopeProvider) {
        this.contextProvider = contextProvider;
        this.scopeProvider = scopeProvider;
    }

    public static VideoCacheHelperFactory create(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<CoroutineScope> scopeProvider) {
        return new VideoCacheHelperFactory(contextProvider, scopeProvider);
    }

    @Override
    public VideoCacheHelper get() {
        // No caching happens here: every get() asks both providers again and builds a new helper.
        // Single-instance behaviour depends on the caller wrapping this factory, as DoubleCheck
        // does in the video cache component.
        return provideVideoCacheHelper(this.contextProvider.get(), this.scopeProvider.get());
    }

    public static VideoCacheHelper provideVideoCacheHelper(android.content.Context context, CoroutineScope scope) {
        return Preconditions.checkNotNullFromProvides(InventoryFactories.createVideoCacheHelper(context, scope));
    }
}
