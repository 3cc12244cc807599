/*
 * Maps a display strategy config entry to a concrete DisplayStrategy instance.
 */
package app.ads;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

public interface DisplayStrategyProvider {
    DisplayStrategy getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig displayStrategyConfig);
}
