/*
 * Stops selection once the context's iteration count reaches the limit. For example, with limit 3
 * it returns false at count 2 and true at count 3. It is non-blocking and reports
 * FINITE_ITERATION.
 */
package app.stop;

import app.selection.SelectionContext;

import com.ixtenix.inventory.navidad.core.common.StopConditions;

public class IterationLimitStop implements StopCondition {

    public int limit;

    public IterationLimitStop(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean shouldStop(SelectionContext context) {
        return context.getIterationCount() >= limit;
    }

    @Override
    public StopConditions getName() {
        return StopConditions.FINITE_ITERATION;
    }
}
