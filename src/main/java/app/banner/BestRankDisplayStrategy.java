/*
 * A timed display strategy that names itself BEST_RANK and creates a new BestRankState on each
 * createStrategyState call. The delay and backoff values come from TimedDisplayStrategy.
 */
package app.banner;

import app.state.BestRankState;
import app.state.StrategyState;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import navidad.storage.AdUnitResultStorage;

public class BestRankDisplayStrategy extends TimedDisplayStrategy {
    public BestRankDisplayStrategy(AdUnitResultStorage adUnitResultStorage, int millis, int backoff) {
        super(adUnitResultStorage, millis, backoff);
    }

    @Override
    public AdDisplayStrategies getName() {
        return AdDisplayStrategies.BEST_RANK;
    }

    @Override
    public StrategyState createStrategyState() {
        return new BestRankState<>();
    }
}
