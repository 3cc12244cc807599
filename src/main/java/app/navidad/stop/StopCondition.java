/*
 * Contract for stop conditions: a blocking flag, a per-request satisfaction test and an enum name.
 */
package app.navidad.stop;

import adconfig.AdRequest2;

import com.ixtenix.inventory.navidad.core.common.StopConditions;

public interface StopCondition {
    boolean isBlocking();

    boolean isSatisfied(AdRequest2 adRequest);

    StopConditions getName();
}
