/*
 * Runs mediation blocks in two passes and returns the first usable result. enqueueBlocks loads
 * each block in list order and adds it to a priority queue ordered by clearing value. processQueue
 * then drains that queue, highest value first, and stops taking results once one is found.
 * enqueueBlocks must run first, because processQueue sees only blocks that are already queued. The
 * queue is created lazily and empties only as it is drained.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import android.app.Activity
import adconfig.AdRequest2
import context.SelectorControllerContext
import logging.Logger2
import java.util.PriorityQueue

class MediationBlockQueue(
    private val selectionContext: AdRequest2,
    private val controllerContext: SelectorControllerContext
) {

    private val comparator: Comparator<MediationBlock> = Comparator { t1, t2 -> compareBlocks(t1, t2) }

    private val queue by lazy {
        PriorityQueue(10, comparator)
    }

    @Throws(InterruptedException::class)
    fun enqueueBlocks(
        activity: Activity,
        blocks: List<MediationBlock>?,
        sendEvent: (block: MediationBlock) -> Unit
    ) {
        Logger2.getLogger().traceFormatted("[Block][{}] - Building priority queue", selectionContext.adType)
        blocks?.forEach { mediationBlock ->
            sendEvent(mediationBlock)
            // The peek happens before this block is added. The first block therefore gets null,
            // and each later block gets the result of the best block loaded before it.
            val currentMostValuableBlock: MediationBlock? = queue.peek()
            mediationBlock.load(
                activity,
                selectionContext,
                controllerContext,
                currentMostValuableBlock?.result
            )
            // A PriorityQueue places an element when it is added, so the block's result must
            // already be set by load.
            queue.add(mediationBlock)
        }
    }

    @Throws(InterruptedException::class)
    fun processQueue(
        activity: Activity,
        sendEvent: (block: MediationBlock, isNextBlockBeingProcessed: Boolean) -> Unit
    ): MediationBlockResult? {
        var currentResult: MediationBlockResult? = null
        Logger2.getLogger().traceFormatted("[Block][{}] - Processing priority queue", selectionContext.adType)
        // Every polled block gets exactly one event. After a result is chosen, the remaining
        // blocks are still polled but are reported with false, and the queue ends empty.
        while (queue.isNotEmpty()) {
            queue.poll()?.let { mediationBlock ->
                if (currentResult != null) {
                    sendEvent(mediationBlock, false)
                    return@let
                }
                Logger2.getLogger().traceFormatted("[Block][{}] - Priority queue returned the most optimal block [{}]", selectionContext.adType, mediationBlock.type)
                // A block that did not load in the first pass is loaded again with no previous
                // result. If it then has a result, that result is chosen; if not, the loop moves
                // to the next block.
                if (!mediationBlock.loaded) {
                    Logger2.getLogger().traceFormatted(
                        "[Block][{}][{}] - Block didn't load on first run, processing second time",
                        selectionContext.adType,
                        mediationBlock.type
                    )
                    mediationBlock.load(activity, selectionContext, controllerContext, null)
                    mediationBlock.result?.let { freshResult ->
                        Logger2.getLogger().traceFormatted(
                            "[Block][{}][{}] - Block returned processor {}",
                            selectionContext.adType,
                            mediationBlock.type,
                            freshResult.mostValuableProcessor?.adapter?.networkName
                        )
                        sendEvent(mediationBlock, true)
                        currentResult = freshResult
                    } ?: run {
                        Logger2.getLogger().traceFormatted(
                            "[Block][{}][{}] - Block failed to load",
                            selectionContext.adType,
                            mediationBlock.type
                        )
                        sendEvent(mediationBlock, false)
                    }
                    return@let
                }
                // A loaded block is reported with true, and its result is taken as it is. If that
                // result is null, currentResult stays null and the next block is still tried.
                sendEvent(mediationBlock, true)
                currentResult = mediationBlock.result
                currentResult?.let { blockResult ->
                    Logger2.getLogger().traceFormatted(
                        "[Block][{}][{}] - Block returned processor {}",
                        selectionContext.adType,
                        mediationBlock.type,
                        blockResult.mostValuableProcessor?.adapter?.networkName
                    )
                }
            }
        }
        return currentResult
    }

    companion object {
        /**
         * Orders blocks by descending clearing value and puts blocks without a result after all
         * others. For example, values 2.0, null and 3.0 are polled as 3.0, 2.0, null. Two blocks
         * without a result compare equal.
         */
        fun compareBlocks(m1: MediationBlock, m2: MediationBlock): Int {
            val d1 = m1.result?.clearingValue
            val d2 = m2.result?.clearingValue
            return if (d1 != null && d2 != null) {
                // The arguments are swapped to give descending order.
                d2.compareTo(d1)
            } else if (d1 == null && d2 == null) {
                0
            } else if (d1 == null) {
                1
            } else {
                -1
            }
        }
    }
}
