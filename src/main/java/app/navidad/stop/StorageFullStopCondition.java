/*
 * Blocking stop condition that is satisfied when the request's source height is at least a fixed
 * threshold.
 */
package app.navidad.stop;

import adconfig.AdRequest2;

import com.ixtenix.inventory.navidad.core.common.StopConditions;

public class StorageFullStopCondition implements StopCondition {

    public final int threshold;

    public StorageFullStopCondition()
    {
        this.threshold = 1;
    }

    @Override
    public boolean isBlocking()
    {
        return true;
    }

    @Override
    public boolean isSatisfied(AdRequest2 adRequest) {
        // With threshold 1, any source height of 1 or more satisfies it, while 0 or a negative
        // height does not.
        return adRequest.getSourceHeight() >= threshold;
    }

    @Override
    public StopConditions getName()
    {
        return StopConditions.STORAGE_FULL;
    }
}
