/*
 * Computes a value at most once and shares it across threads. Callers can either get it, with
 * failures rethrown, or resolve it, with failures turned into null. An atomic state moves from
 * INITIAL to RUNNING to SUCCESS or EXCEPTION. Waiters block on the object's monitor until run
 * finishes and notifies them.
 */
package tasks.config

import android.os.Looper
import androidx.annotation.VisibleForTesting
import java.util.concurrent.atomic.AtomicInteger

abstract class LazyValue<E> : AdapterIbaStatusRegistry<E>, Runnable {
    @Volatile
    protected var result: Any? = null

    // Initial state
    private val INITIAL = 0

    // Computing of the value started
    private val RUNNING = 1

    // Computing of the value successfully finished
    private val SUCCESS = 2

    // Computing of the value finished with an exception
    private val EXCEPTION = 999
    private val state = AtomicInteger(INITIAL)

    override fun resolve(): E {
        while (true) {
            when (state.get()) {
                INITIAL -> {
                    // The main thread never computes; it waits until run is called on another
                    // thread.
                    if (!isOnMainThread()) {
                        run()
                    } else {
                        awaitCompletion()
                    }
                }
                RUNNING -> awaitCompletion()
                SUCCESS -> return result as E
                EXCEPTION -> return null as E
            }
        }
    }

    protected abstract fun compute(): E

    /**
     * Await computation completion, for value to be available.
     */
    internal fun awaitCompletion() {
        synchronized(this) {
            // Looping rechecks the state after each wakeup, so spurious or early wakeups go back
            // to waiting.
            while (!isFinished()) {
                (this as Object).wait()
            }
        }
    }

    private fun isFinished(): Boolean {
        return when (state.get()) {
            SUCCESS, EXCEPTION -> true
            else -> false
        }
    }

    private fun isOnMainThread(): Boolean = Thread.currentThread() == MainThreadHolder.getMainThread()

    @Suppress("UNCHECKED_CAST", "ThrowsCount")
    override fun get(): E {
        while (true) {
            when (state.get()) {
                INITIAL -> {
                    if (!isOnMainThread()) {
                        run()
                    } else {
                        awaitCompletion()
                    }
                }
                RUNNING -> awaitCompletion()
                SUCCESS -> return result as E
                EXCEPTION -> throw result as Throwable
            }
        }
    }

    override fun run() {
        // Only the caller that wins this compareAndSet runs compute. Any other thread returns
        // here, and its get or resolve loop then waits.
        if (state.compareAndSet(INITIAL, RUNNING)) {
            try {
                result = compute()
                state.set(SUCCESS)
            } catch (exception: Throwable) {
                result = exception
                state.set(EXCEPTION)
            } finally {
                // Notifying in finally wakes waiters after both success and failure.
                synchronized(this) { (this as Object).notifyAll() }
            }
        }
    }

    @VisibleForTesting
    companion object MainThreadHolder {
        @VisibleForTesting
        internal var mainThread: Thread? = null

        private fun resolveMainThread(): Thread? {
            // The main thread is looked up once and cached; tests can preset mainThread.
            if (mainThread == null) {
                mainThread = Looper.getMainLooper().thread
            }
            return mainThread
        }

        fun getMainThread(): Thread = resolveMainThread()!!
    }
}
