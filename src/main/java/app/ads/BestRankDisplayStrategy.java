/*
 * Display strategy reported as BEST_RANK. It retrieves stored results using a fresh BestRankState
 * created once per strategy instance.
 */
package app.ads;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import navidad.storage.AdUnitResultStorage;

import strategy.BestRankState;
import strategy.StrategyState;

public class BestRankDisplayStrategy extends BaseDisplayStrategy {

    public BestRankDisplayStrategy(AdUnitResultStorage adapterSource) {
        super(adapterSource);
    }

    @Override
    public StrategyState createStrategyState() {
        // The returned state uses no instance fields, so creating it from the base constructor is
        // sound.
        return new BestRankState<>();
    };

    @Override
    public AdDisplayStrategies getName() {
        return AdDisplayStrategies.BEST_RANK;
    }

}
