/*
 * Non-blocking stop condition that is satisfied once the request's priority value reaches the
 * configured limit.
 */
package app.navidad.stop;

import adconfig.AdRequest2;

import com.ixtenix.inventory.navidad.core.common.StopConditions;

public class FiniteIterationStopCondition implements StopCondition {

    public int limit;

    public FiniteIterationStopCondition(int limit){
        this.limit = limit;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean isSatisfied(AdRequest2 adRequest) {
        // The check is inclusive: with limit 3, a priority value of 3 satisfies it and 2 does not.
        return adRequest.getPriorityValue() >= limit;
    }

    @Override
    public StopConditions getName() {
        return StopConditions.FINITE_ITERATION;
    }

}
