/*
 * Orders `AdUnitResult`s for banner storage. Expired results go last. When the two results differ
 * in loaded state, the preferred side is placed by its state alone: the loaded one if
 * `preferLoaded`, else the unloaded one. Ties in loaded state fall back to the base priority
 * comparison.
 */
package com.ixtenix.inventory.navidad.ads.banners.core

import app.inventory.storage.AdUnitResult
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates.DISPLAYED
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates.ENDING
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates.EXPIRED
import sort.comparators.PriorityComparator

class BannerAdUnitResultComparator(private val preferLoaded: Boolean) : PriorityComparator() {

    override fun compare(ad1: AdUnitResult, ad2: AdUnitResult): Int {
        return compareByPriority(ad1, ad2)
    }

    override fun compareByPriority(first: AdUnitResult, second: AdUnitResult): Int {
        when {
            // Expired results are sorted last
            first.state != second.state && first.state == EXPIRED -> return 1
            first.state != second.state && second.state == EXPIRED -> return -1
            // Equal loaded state: neither side is preferred, so base priority decides.
            first.adapter.isLoaded == second.adapter.isLoaded -> return super.compareByPriority(first, second)
            // Example: `preferLoaded` is true, first is loaded and `DISPLAYED`, second is
            // unloaded, giving -1, so first sorts ahead. If first is loaded but in any other
            // state, the result is 1 and it sorts after the unloaded one.
            preferLoaded && first.adapter.isLoaded -> {
                return compareByState(first.state, true)
            }
            preferLoaded && second.adapter.isLoaded -> {
                return compareByState(second.state, false)
            }
            !preferLoaded && !first.adapter.isLoaded -> {
                return compareByState(first.state, true)
            }
            !preferLoaded && !second.adapter.isLoaded -> {
                return compareByState(second.state, false)
            }
        }

        return super.compareByPriority(first, second)
    }

    // The result with the given state goes first if it is displayed or ending, last otherwise
    private fun compareByState(state: AdUnitResultStates, firstBigger: Boolean): Int {
        val displaying = state == DISPLAYED || state == ENDING
        return if (firstBigger) {
            if (displaying) -1 else 1
        } else {
            if (displaying) 1 else -1
        }
    }

}
