/*
 * Always asks selection to stop, whatever the context holds. It is non-blocking and reports the
 * NO_CONFIG name.
 */
package app.stop;

import app.selection.SelectionContext;

import com.ixtenix.inventory.navidad.core.common.StopConditions;

public class NoConfigStop implements StopCondition {

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean shouldStop(SelectionContext context) {
        return true;
    }

    @Override
    public StopConditions getName() {
        return StopConditions.NO_CONFIG;
    }
}
