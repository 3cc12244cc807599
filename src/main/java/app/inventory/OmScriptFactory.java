/*
 * Builds an OMScript from a Context by delegating to InventoryFactories.createOmScript. The
 * Context is read from the injected provider on each get(), so every get() creates a new script
 * unless a caller wraps this factory in caching.
 */
package app.inventory;

import android.content.Context;

import com.ixtenix.inventory.renderer.om.OMScript;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OmScriptFactory implements Factory<OMScript> {
    public final javax.inject.Provider<Context> contextProvider;

    public OmScriptFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static OmScriptFactory create(javax.inject.Provider<Context> contextProvider) {
        return new OmScriptFactory(contextProvider);
    }

    @Override
    public OMScript get() {
        return provideOmScript(this.contextProvider.get());
    }

    public static OMScript provideOmScript(Context context) {
        // A null result from createOmScript fails with an exception rather than being returned.
        return Preconditions.checkNotNullFromProvides(InventoryFactories.createOmScript(context));
    }
}
