/*
 * Non-blocking stop condition that is satisfied for every request; it ignores the request argument
 * entirely.
 */
package app.navidad.stop;

import adconfig.AdRequest2;

import com.ixtenix.inventory.navidad.core.common.StopConditions;

public class NoConfigStopCondition implements StopCondition {

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean isSatisfied(AdRequest2 adRequest) {
        return true;
    }

    @Override
    public StopConditions getName() {
        return StopConditions.NO_CONFIG;
    }

}
