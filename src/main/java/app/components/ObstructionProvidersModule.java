/*
 * Provides the list of obstruction providers by passing the config and the window, notch safe area
 * and device model providers to a shared factory on ObstructionsModule.
 */
package app.components;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.ui.obstructions.provider.DeviceModelObstructionsProvider;
import com.ixtenix.felis.ui.obstructions.provider.NotchSafeAreaProvider;
import com.ixtenix.felis.ui.obstructions.provider.WindowObstructionsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public abstract class ObstructionProvidersModule implements Factory<List> {
    /**
     * Returns a raw List whose element type is whatever the factory builds. A null result throws
     * instead of being injected, so callers never receive null.
     */
    public static List provideObstructionProviders(
            Config config,
            WindowObstructionsProvider windowObstructionsProvider,
            NotchSafeAreaProvider notchSafeAreaProvider,
            DeviceModelObstructionsProvider deviceModelObstructionsProvider) {
        return Preconditions.<List>checkNotNullFromProvides(
                ObstructionsModule.factory.createObstructionsProviders(
                        config,
                        windowObstructionsProvider,
                        notchSafeAreaProvider,
                        deviceModelObstructionsProvider));
    }
}
