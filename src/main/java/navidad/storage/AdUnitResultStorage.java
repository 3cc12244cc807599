/*
 * Contract for a store of AdUnitResult entries. It covers adding, removing and expiring results,
 * counting them by state, by adapter or as active, and reading them back in the order of an
 * optional comparator. retrieveAdResults2 may return null, and retrieveAdResult2 picks a single
 * result.
 */
package navidad.storage;

import androidx.annotation.Nullable;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;

import java.util.List;

import navidad.sorting.AdUnitResultComparator;

public interface AdUnitResultStorage {
    void addAdResult2(AdUnitResult result);

    int countActiveResults();

    int countByState(AdUnitResultStates state);

    int countResultsForAdapter(AdAdapter adapter);

    void createAndAddAdResult2(AdAdapter adapter);

    void expireAdResults(long sessionTime, String adapterName);

    void onUpdateAdUnitResult2(AdUnitResult result);

    void removeAdResult(AdUnitResult result);

    @Nullable
    List<AdUnitResult> retrieveAdResults2(AdUnitResultComparator comparator);

    AdUnitResult retrieveAdResult2(AdUnitResultComparator comparator);
}
