/*
 * Orders ad-unit results by adapter score, highest first.
 */
package sort.comparators;

import app.inventory.storage.AdUnitResult;

public class ScoreComparator implements CandidateComparator {

    public ScoreComparator() {
    }

    public int compareByScore(AdUnitResult result1, AdUnitResult result2) {
        // A null score counts as 0, so scores 0.2 and null give -1 and the scored result sorts
        // first, while negative scores sort after unscored ones.
        double score1 = (result1.getAdapter().getScore() != null) ? result1.getAdapter().getScore() : 0;
        double score2 = (result2.getAdapter().getScore() != null) ? result2.getAdapter().getScore() : 0;

        if (score1 > score2) {
            return -1;
        } else if (score1 < score2) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(AdUnitResult result1, AdUnitResult result2) {
        return compareByScore(result1, result2);
    }
}
