@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package random

import java.util.Random

/**
 * A random number generator with the ability to generate random primitives, designed to be used by multiple threads concurrently. This class uses Java SE's ThreadLocalRandom class as
 * a backing implementation.
 *
 * ThreadLocalRandomSource ensures that the current thread's instance will always be used.
 */
class ThreadLocalRandomSource : kotlin.random.AbstractPlatformRandom() {
    /**
     * Each override asks ThreadLocalRandom for the calling thread's generator on every call, so no
     * generator state is shared between threads.
     */
    override fun nextDouble(until: Double): Double = java.util.concurrent.ThreadLocalRandom.current().nextDouble(until)
    override fun nextInt(from: Int, until: Int): Int = java.util.concurrent.ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(until: Long): Long = java.util.concurrent.ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long): Long = java.util.concurrent.ThreadLocalRandom.current().nextLong(from, until)

    /**
     * This is a getter rather than a stored value, so every access returns the current thread's
     * generator.
     */
    override val impl: Random get() = java.util.concurrent.ThreadLocalRandom.current()
}
