/*
 * Wraps one AdAdapter with a mutable state that starts at READY. It keeps the showable and expired
 * state lists the adapter returned at construction. AdStorageImpl uses these lists to decide
 * availability and which entries countForAdapter skips. The timestamp starts at 0 and nothing here
 * changes it.
 */
package app.inventory.storage;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.List;

public class AdUnitResult {

    public final AdAdapter adapter;

    public AdUnitResultStates state;
    public List validStates;
    public List excludedStates;
    public long timestamp;

    public AdUnitResult(final AdAdapter adapter) {
        super();
        this.adapter = adapter;
        state = AdUnitResultStates.READY;

        // Read once from the adapter in the constructor; getValidStates and getExcludedStates
        // return these references.
        validStates = adapter.getShowableStates();

        excludedStates = adapter.getExpiredStates();

        timestamp = 0l;
    }

    public AdAdapter getAdapter() {

        return adapter;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AdUnitResultStates getState() {

        return state;
    }

    public List getExcludedStates() {
        return excludedStates;
    }


    public List getValidStates() {
        return validStates;
    }

    public void setState(final AdUnitResultStates state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Rendered as "providerId : STATE", e.g. "X : READY".
        return adapter.getAdProviderId() + " : " + state.name();
    }
}
