/*
 * Declares how parts of ad selection are built from NavidAdConfig sections. Stop conditions come
 * from a selector config, processor lists come from a selector or block item config for given
 * units and adapters, and AdSelector lists come from a unit config.
 */
package com.ixtenix.inventory.navidad.core.selection;

import androidx.annotation.Nullable;

import app.stop.StopCondition;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.List;

public interface AdSelectorFactory {

    List<StopCondition> createSelectors(NavidAdConfig.AdSelectorConfig config);

    /**
     * May return null, so callers must handle a missing list as well as an empty one.
     */
    @Nullable List<AdSelectorProcessor> createProcessors(NavidAdConfig.AdSelectorConfig config, AdUnits adUnits,
                                                         List<AdAdapter> adAdapters,
                                                         TaskExecutor taskExecutor);

    /**
     * Block items use their own config type but yield the same processor type, and this result may
     * also be null.
     */
    @Nullable List<AdSelectorProcessor> createBlockProcessors(NavidAdConfig.BlockItemConfig config, AdUnits adUnits,
                                                              List<AdAdapter> adAdapters,
                                                              TaskExecutor taskExecutor);

    List<AdSelector> createUnitSelectors(NavidAdConfig.AdUnitConfig config, AdUnits adUnits, TaskExecutor taskExecutor);
}
