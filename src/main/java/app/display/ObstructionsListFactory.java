/*
 * Produces the list of obstruction sources from the config and three providers through
 * ObstructionsModule, and rejects a null list. The obstructions component calls the static create
 * directly. get does the same work from four provider fields, which nothing shown here assigns, so
 * they must be set before it is used.
 */
package app.display;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.ui.obstructions.ObstructionsSource;
import com.ixtenix.felis.ui.obstructions.provider.DisplayCutoutObstructionsProvider;
import com.ixtenix.felis.ui.obstructions.provider.HardcodedObstructionsProvider;
import com.ixtenix.felis.ui.obstructions.provider.ManufacturerObstructionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.List;

public final class ObstructionsListFactory implements Factory<List<ObstructionsSource>> {
    /**
     * Each provider is queried once per get call, in the order the arguments are listed.
     */
    public Provider<Config> configProvider;
    public Provider<DisplayCutoutObstructionsProvider> cutoutProvider;
    public Provider<ManufacturerObstructionProvider> manufacturerProvider;
    public Provider<HardcodedObstructionsProvider> hardcodedProvider;


    public static List<ObstructionsSource> create(
            Config config,
            DisplayCutoutObstructionsProvider cutoutProvider,
            ManufacturerObstructionProvider manufacturerProvider,
            HardcodedObstructionsProvider hardcodedObstructionsProvider) {
        return Preconditions.checkNotNullFromProvides(ObstructionsModule.Companion.provideObstructionsSources(
                config, cutoutProvider, manufacturerProvider, hardcodedObstructionsProvider
        ));
    }

    @Override
    public List<ObstructionsSource> get() {
        return create(
                configProvider.get(),
                cutoutProvider.get(),
                manufacturerProvider.get(),
                hardcodedProvider.get()
        );

    }
}
