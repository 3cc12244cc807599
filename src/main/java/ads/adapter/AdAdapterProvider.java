/*
 * Contract for turning ad configuration into lists of ad adapters. createBlockAdapters works from
 * a block item with a unit config and a selector config supplied by the caller. createUnitAdapters
 * takes the unit, its AdSelectors and an Activity instead of a ready selector config. Both pass a
 * shared TaskExecutor and PropertyChangeSupport through.
 */
package ads.adapter;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.AdSelectors;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.util.List;

public interface AdAdapterProvider {

    List<AdAdapter> createBlockAdapters(NavidAdConfig.BlockItemConfig blockItem, NavidAdConfig.AdUnitConfig adUnitConfig, NavidAdConfig.AdSelectorConfig selectorConfig, TaskExecutor taskExecutor, PropertyChangeSupport propertyChangeSupport);

    List<AdAdapter> createUnitAdapters(NavidAdConfig.AdUnitConfig adUnit, AdSelectors selectors, TaskExecutor taskExecutor, PropertyChangeSupport propertyChangeSupport, Activity activity);

}
