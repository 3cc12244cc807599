/*
 * Names a display strategy and resolves the stored ad result it selects. That result may be null.
 */
package app.ads;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import navidad.storage.AdUnitResult;

public interface DisplayStrategy {
    AdDisplayStrategies getName();

    AdUnitResult resolveResult();
}
