/*
 * Wraps another ThreadFactory: it creates each thread and then renames it with a number taken from
 * an atomic counter. Concurrent calls get distinct numbers, starting at 0.
 */
package com.ixtenix.inventory.navidad.core.common

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/**
 * Names threads created by the backing factory as `navidad-<name>-<counter>`.
 */
class NamedThreadFactory(
    name: String,
    private val backingThreadFactory: ThreadFactory
) : ThreadFactory {

    private val namePattern = "navidad-$name-%d"
    private val threadCounter = AtomicLong()

    @Suppress("NewApi")
    override fun newThread(runnable: Runnable): Thread {
        val thread = backingThreadFactory.newThread(runnable)
        // Locale.ROOT keeps the digits in the name independent of the device locale.
        val threadName = String.format(Locale.ROOT, namePattern, threadCounter.getAndIncrement())
        thread.name = threadName
        return thread
    }
}
