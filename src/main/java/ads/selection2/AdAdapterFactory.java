/*
 * Contract for adapter factories: createAdapter builds an AdAdapter for an ad type from the
 * executor, the adapter and selector configs and a WeakReferenceHolder, and supports tells whether
 * an implementation handles a provider id and factory implementation.
 */
package ads.selection2;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig;
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig;

public interface AdAdapterFactory {

    AdAdapter createAdapter(
        AdTypes adType,
        TaskExecutorService taskExecutorService,
        AdAdapterConfig adAdapterConfig,
        AdSelectorConfig adSelectorConfig,
        WeakReferenceHolder holder
    );

    boolean supports(
        String providerId,
        AdAdapterFactoryImpls factoryImplementation
    );
}
