package tasks

import android.os.Looper
import androidx.annotation.VisibleForTesting
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs [invoke] at most once and shares its result, or the error it threw, with every caller.
 * A caller on the main thread never runs the task itself; it waits for another thread to complete it.
 */
abstract class SyncFuture : ValueSource, Runnable {

    /**
     * Moves NOT_RUN to RUNNING once, then to RESULT or THROWN, and never back.
     */
    private val state = AtomicInteger(NOT_RUN)
    @Volatile private var result: Any? = null

    abstract fun invoke(): Any?

    /** Returns the task's result, or null if the task threw. */
    override fun awaitValue(): Any? {
        while (true) {
            when (state.get()) {

                NOT_RUN -> {
                    // The main thread only waits here, so another thread must call run() to finish
                    // it.
                    if (isOnMainThread()) {
                        awaitCompletion()
                        continue
                    }

                    // If another thread claimed the task first this returns at once, and the loop
                    // then waits or reads the outcome.
                    run()
                }
                RUNNING -> awaitCompletion()

                RESULT -> return result

                THROWN -> return null
            }
        }
    }

    /** Returns the task's result, rethrowing the error if the task threw. */
    override fun get(): Any? {
        while (true) {
            when (state.get()) {

                NOT_RUN -> {
                    if (isOnMainThread()) {
                        awaitCompletion()
                        continue
                    }

                    run()
                }
                RUNNING -> awaitCompletion()

                RESULT -> return result

                // In the THROWN state result holds the Throwable that invoke() threw.
                THROWN -> throw result as Throwable
            }
        }
    }

    fun awaitCompletion() {
        synchronized(this) {
            while (!isComplete())
                (this as Object).wait()
        }
    }

    fun isOnMainThread() = Thread.currentThread() === requireMainThread()
    /**
     * True for RESULT and THROWN; THROWN is 999, outside 0..1.
     */
    override fun isComplete() = state.get() !in NOT_RUN..RUNNING

    final override fun run() {
        // Only the caller that wins this switch runs invoke().
        if (!state.compareAndSet(NOT_RUN, RUNNING))
            return

        try {
            // result is stored before state changes, so a thread that sees RESULT or THROWN also
            // sees the value.
            result = invoke()
            state.set(RESULT)
        }
        catch (error: Throwable) {
            result = error
            state.set(THROWN)
        }
        finally {
            // Notifying under the monitor means a waiter cannot miss the wake-up between its
            // isComplete() check and wait().
            synchronized(this) {
                (this as Object).notifyAll()
            }
        }
    }

    companion object {
        @VisibleForTesting
        internal var mainThread: Thread? = null

        private const val NOT_RUN = 0
        private const val RUNNING = 1
        private const val RESULT = 2
        private const val THROWN = 999

        /**
         * Caches the main looper's thread on first use; tests may set mainThread first.
         */
        fun findMainThread(): Thread? = mainThread ?: Looper.getMainLooper().thread.also { mainThread = it }
        fun requireMainThread(): Thread = findMainThread()!!
    }
}
