/*
 * Base display strategy that builds its StrategyState once in the constructor and reuses it for
 * every lookup against the result storage.
 */
package app.ads;

import navidad.storage.AdUnitResult;
import navidad.storage.AdUnitResultStorage;

import strategy.StrategyState;

public abstract class BaseDisplayStrategy implements DisplayStrategy {
    public AdUnitResultStorage adapterSource;
    public StrategyState strategyState;

    public BaseDisplayStrategy(AdUnitResultStorage adapterSource) {
        this.adapterSource = adapterSource;
        // createStrategyState runs during the superclass constructor, so an override must not rely
        // on its own subclass's fields, which are still unset.
        strategyState = createStrategyState();
    }

    public abstract StrategyState createStrategyState();

    @Override
    public AdUnitResult resolveResult() {
        return this.adapterSource.retrieveAdResult2(strategyState);
    }
}
