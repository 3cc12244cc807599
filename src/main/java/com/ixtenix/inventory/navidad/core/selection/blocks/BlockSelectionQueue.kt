/*
 * Orders mediation blocks in a priority queue and picks one result from them for a single request
 * context. dispatchBlocks runs each server block's select against the result at the queue head,
 * then enqueues the block, so blocks are ordered by the result they already hold. selectNext then
 * polls in order: inactive blocks get a fresh select with no previous result, and active blocks
 * hand over their stored result. The first non-null result wins, and every later block is reported
 * as not selected. The two comparators are chained so ready tail blocks come first, then higher
 * clearing values.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import adconfig.AdFetchTask
import adconfig.AdRequest2
import android.app.Activity
import com.ixtenix.inventory.navidad.core.selection.blocks.MediationBlockType.TAIL_MEDIATION
import app.logging.NavidadLogs
import java.util.PriorityQueue

internal class BlockSelectionQueue(
    private val selectionContext: AdRequest2,
    private val selectorControllerContext: AdFetchTask
) {

    private val comparator = ClearingValueComparator(BlockPriorityComparator())

    /**
     * Created on first use with room for 10 blocks; PriorityQueue grows past that as needed.
     */
    val queue: PriorityQueue<MediationBlock> by lazy {
        PriorityQueue(INITIAL_CAPACITY, comparator)
    }

    internal fun dispatchBlocks(
        activity: Activity,
        serverBlocks: List<MediationBlock>?,
        sendEvent: (block: MediationBlock) -> Unit
    ) {
        NavidadLogs.getLogger().debug("ADD server blocks ${selectionContext.adTypesValue}")
        serverBlocks?.forEach { block ->
            sendEvent(block)
            // Peeked before this block is added, so the first block sees null and each later block
            // sees the best result queued so far.
            val prevBlockResult = queue.peek()?.result
            block.select(activity, selectionContext, selectorControllerContext, prevBlockResult)
            queue.add(block)
        }
    }

    fun selectNext(activity: Activity, sendEvent: (MediationBlock, Boolean) -> Unit): MediationBlockResult? {
        NavidadLogs.getLogger().debug("PROCESS QUEUE ${selectionContext.adTypesValue}")
        var currentResult: MediationBlockResult? = null
        while (queue.isNotEmpty()) {
            val mediationBlock = queue.poll() ?: return currentResult
            // Once a result is found, the remaining blocks are drained and reported as not selected
            if (currentResult != null) {
                sendEvent(mediationBlock, false)
                continue
            }
            NavidadLogs.getLogger().debug("Active check for ${selectionContext.adTypesValue} " +
                    "/${mediationBlock.type}"
            )
            if (!mediationBlock.isActive) {
                NavidadLogs.getLogger().debug("Block was not active ${selectionContext.adTypesValue}/${mediationBlock.type}")
                // No previous result is passed here, so any score threshold derived from it
                // becomes zero.
                mediationBlock.select(activity, selectionContext, selectorControllerContext, null)
                val newResult = mediationBlock.result
                if (newResult != null) {
                    NavidadLogs.getLogger().debug("Processor result: ${selectionContext.adTypesValue}/${mediationBlock.type}@${newResult.mostValuableProcessor?.adAdapter?.adProviderId}")
                    sendEvent(mediationBlock, true)
                    currentResult = newResult
                    continue
                }
                NavidadLogs.getLogger().debug("End processing: NO result for ${selectionContext.adTypesValue}/${mediationBlock.type}")
                sendEvent(mediationBlock, false)
                continue
            }
            // Active blocks are reported as selected even when their stored result is null, in
            // which case the loop keeps going.
            sendEvent(mediationBlock, true)
            currentResult = mediationBlock.result
            if (currentResult != null) {
                NavidadLogs.getLogger().debug("Current result is ready: ${selectionContext.adTypesValue}/${mediationBlock.type}@${currentResult.mostValuableProcessor?.adAdapter?.adProviderId}")
            }
        }
        return currentResult
    }

    /**
     * Puts tail mediation blocks that already have a clearing value before all other blocks.
     */
    class BlockPriorityComparator : Comparator<MediationBlock> {

        /**
         * compareValues puts false before true, so a tail block with a clearing value sorts first.
         * For example, a TAIL_MEDIATION block at 2.0 against an SDK_WATERFALL block gives
         * compareValues(false, true), which is negative. Two ready tail blocks, or two blocks that
         * are not ready tails, compare equal.
         */
        override fun compare(priorityBlock: MediationBlock, other: MediationBlock): Int {

            val currentBlockReady = priorityBlock.result?.clearingValue != null

            val priorityBlockNotReadyTail: Boolean = priorityBlock.type != TAIL_MEDIATION ||
                    !currentBlockReady

            val otherNotReadyTail: Boolean = other.type != TAIL_MEDIATION ||
                    other.result?.clearingValue == null

            return compareValues(priorityBlockNotReadyTail, otherNotReadyTail)
        }
    }


     /**
      * The arguments are swapped in the final compareValues so higher values come first: 3.0
      * against 1.5 gives compareValues(1.5, 3.0), which is negative and puts 3.0 first.
      * compareValues ranks null below any number, so blocks without a clearing value go last.
      */
     class ClearingValueComparator(private val priorityComparator: Comparator<MediationBlock>) : Comparator<MediationBlock> {
        /**
         * Orders by the given priority first and then by descending clearing value.
         */
        override fun compare(o1: MediationBlock, o2: MediationBlock): Int {
            val priorityComparison = priorityComparator.compare(o1, o2)
            if (priorityComparison != 0) {
                return priorityComparison
            }
            return compareValues(o2.result?.clearingValue, o1.result?.clearingValue)
        }
    }

    companion object {
        private const val INITIAL_CAPACITY = 10
    }
}
