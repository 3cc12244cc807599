/*
 * Common type for comparators that order AdUnitResult candidates, so the priority and score
 * orderings can be used interchangeably.
 */
package sort.comparators;

import app.inventory.storage.AdUnitResult;

import java.util.Comparator;

public interface CandidateComparator extends Comparator<AdUnitResult> {

}
