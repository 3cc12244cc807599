/*
 * Holds one ad adapter's result together with its lifecycle state, which starts at READY with a
 * timestamp of zero. The storage compares the state against two lists taken from the adapter at
 * construction. requiredStates decides whether the result counts as active, and excludedStates
 * decides whether it counts toward its adapter.
 */
package navidad.storage;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.List;

public class AdUnitResult {
    public final AdAdapter adapter;
    public List<AdUnitResultStates> excludedStates;
    public List<AdUnitResultStates> requiredStates;
    public AdUnitResultStates state;
    public long timestamp;

    public AdUnitResult(AdAdapter adapter) {
        this.adapter = adapter;
        this.state = AdUnitResultStates.READY;
        this.requiredStates = adapter.getResultStates();
        this.excludedStates = adapter.getHistory();
        this.timestamp = 0;
    }

    @NonNull
    public AdAdapter getAdapter() {
        return this.adapter;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public AdUnitResultStates getState() {
        return this.state;
    }

    public List<AdUnitResultStates> getExcludedStates() {
        return this.excludedStates;
    }

    public List<AdUnitResultStates> getRequiredStates() {
        return this.requiredStates;
    }

    public void setState(AdUnitResultStates state) {
        this.state = state;
    }

    /**
     * Sets the state to EXPIRED whatever the current state is; the timestamp is left unchanged.
     */
    public void expire(long sessionTime) {
        this.state = AdUnitResultStates.EXPIRED;
    }

    @Override
    @NonNull
    public String toString() {
        // Produces text of the form "<network name> : READY"; state must not have been set to
        // null, since name() is called on it.
        return this.adapter.getNetworkName() + " : " + this.state.name();
    }
}
