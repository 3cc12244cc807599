/*
 * Produces a VastXmlContentParser from a CoroutineScope through
 * InventoryFactories.createVastParser, and rejects a null result.
 */
package app.inventory;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.VastXmlContentParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class VastXmlContentParserFactory implements Factory<VastXmlContentParser> {
    /**
     * Read on every get(). No constructor here sets it, so it must be assigned before get() is
     * called.
     */
    public javax.inject.Provider<CoroutineScope> scopeProvider;

    public static VastXmlContentParser provideVastXmlContentParser(CoroutineScope scope) {
        return Preconditions.checkNotNullFromProvides(InventoryFactories.createVastParser(scope));
    }

    @Override
    public VastXmlContentParser get() {
        return provideVastXmlContentParser(this.scopeProvider.get());
    }
}
