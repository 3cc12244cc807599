package app.navidad.stop;

import adconfig.AdRequest4;

import com.ixtenix.inventory.navidad.core.common.StopConditions;

/**
 * Each stop check reports whether it blocks, tests a request, and names itself.
 */
public interface StopCondition {
    boolean isBlocking();

    boolean isSatisfied(AdRequest4 adRequest);

    StopConditions getName();
}
