/*
 * Decides from a SelectionContext whether selection stops, whether the stop blocks, and which name
 * it reports.
 */
package app.stop;

import app.selection.SelectionContext;

import com.ixtenix.inventory.navidad.core.common.StopConditions;

public interface StopCondition {

    boolean isBlocking();
    boolean shouldStop(SelectionContext context);
    StopConditions getName();
}
