/*
 * Blocking stop that fires once the context reports at least one stored item, since minimum is 1.
 * For example, a count of 0 continues and a count of 1 stops.
 */
package app.stop;

import app.selection.SelectionContext;

import com.ixtenix.inventory.navidad.core.common.StopConditions;

public class StorageFullStop implements StopCondition {

    public final int minimum = 1;

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public boolean shouldStop(SelectionContext context) {
        return context.getStoredCount() >= minimum;
    }

    @Override
    public StopConditions getName() {
        return StopConditions.STORAGE_FULL;
    }
}
