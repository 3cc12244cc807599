/*
 * Orders ad-unit results by state priority, highest first, and passes ties to an optional fallback
 * comparator.
 */
package sort.comparators;

import app.inventory.storage.AdUnitResult;

import java.util.Comparator;

public class PriorityComparator implements CandidateComparator {

    /**
     * Null by default; while it is null, equal priorities compare as 0.
     */
    public Comparator<AdUnitResult> fallback;

    public PriorityComparator()
    {
        fallback = null;
    }

    public int compareByPriority(AdUnitResult result1, AdUnitResult result2) {
        int priority1 = result1.getState().priority;
        int priority2 = result2.getState().priority;

        // Example: priorities 5 and 3 give -1, so 5 sorts before 3; equal priorities such as 4 and
        // 4 go to the fallback.
        if (priority1 > priority2) {
            return -1;
        } else if (priority1 < priority2) {
            return 1;
        } else if (fallback != null) {
            return fallback.compare(result1, result2);
        }

        return 0;
    }

    public void setFallback(Comparator<AdUnitResult> fallback) {
        this.fallback = fallback;
    }

    @Override
    public int compare(AdUnitResult result1, AdUnitResult result2) {
        return compareByPriority(result1, result2);
    }
}
