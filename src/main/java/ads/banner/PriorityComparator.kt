/*
 * Orders banner results for selection. Expired results go after non-expired ones, and equal
 * readiness defers to the base comparator. When readiness differs, the deciding result goes first
 * only if it is displayed or ending. With preferLoadedFirst that is the ready one; otherwise it is
 * the one not ready.
 */
package ads.banner

import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import navidad.storage.AdUnitResult
import sorting.AdUnitResultComparator

class PriorityComparator(private val preferLoadedFirst: Boolean) : AdUnitResultComparator() {

    /**
     * Gives the sign that puts the given result ahead when it is DISPLAYED or ENDING, and behind
     * otherwise; isFirst flips the sign for the second argument.
     */
    private fun rankByState(states: AdUnitResultStates, isFirst: Boolean): Int {
        val viewStates = states == AdUnitResultStates.DISPLAYED || states == AdUnitResultStates.ENDING
        return if (isFirst) {
            if (viewStates) -1 else 1
        } else if (viewStates) 1 else -1
    }

    override fun compare(first: AdUnitResult, second: AdUnitResult): Int {
        // A first result that is EXPIRED while the other is not returns 1, placing it after.
        return if (first.state == second.state || first.state != AdUnitResultStates.EXPIRED) {
            // The reverse case places a non-expired first result ahead of an expired second one.
            if (first.state != second.state && second.state == AdUnitResultStates.EXPIRED) {
                -1
            } else if (first.adapter.isReady == second.adapter.isReady) {
                super.compare(first, second)
            } else if (preferLoadedFirst && first.adapter.isReady) {
                // For example, with preferLoadedFirst, a ready DISPLAYED first result against a
                // non-ready one gives -1, while a ready LOADED-state one gives 1.
                rankByState(first.state, true)
            } else if (preferLoadedFirst && second.adapter.isReady) {
                rankByState(second.state, false)
            } else if (!preferLoadedFirst && !first.adapter.isReady) {
                rankByState(first.state, true)
            } else if (!preferLoadedFirst && !second.adapter.isReady) {
                rankByState(second.state, false)
            } else {
                super.compare(first, second)
            }
        } else {
            1
        }
    }
}
