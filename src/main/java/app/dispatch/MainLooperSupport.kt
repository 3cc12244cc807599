/*
 * Builds the main-thread coroutine dispatcher and waits for display frames. Main wraps an async
 * Handler on the main looper. awaitFrameSlowPath suspends until the main Choreographer's next
 * frame, moving to the main thread first if needed. It then resumes with that frame's time in
 * nanoseconds.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine

internal object MainLooperSupport {

    /**
     * Null if building the handler or HandlerContext throws, so callers must handle a missing main
     * dispatcher.
     */
    @JvmField
    val Main: HandlerDispatcher? = runCatching {
        HandlerContext(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    // Choreographer of the main looper, created lazily on first use.
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Choreographer.getInstance belongs to the calling thread's looper, so the frame callback must
     * be posted from the main thread. From any other thread, the post is first dispatched to
     * Dispatchers.Main.
     */
    suspend fun awaitFrameSlowPath(): Long {
        return suspendCancellableCoroutine { continuation ->
            if (Looper.myLooper() == Looper.getMainLooper()) {
                postOnMainChoreographer(continuation)
            } else {
                Dispatchers.Main.dispatch(
                    continuation.context,
                    Runnable {
                        postOnMainChoreographer(continuation)
                    })
            }
        }
    }

    private fun postOnMainChoreographer(continuation: CancellableContinuation<Long>) {
        // Only ever runs on the main thread, so the first call caches the main Choreographer and
        // later calls reuse it.
        val choreographer = choreographer ?: run {
            val instance = Choreographer.getInstance()!!
            choreographer = instance
            instance
        }
        postFrameCallback(choreographer, continuation)
    }

    private fun postFrameCallback(
        choreographer: Choreographer,
        continuation: CancellableContinuation<Long>
    ) {
        choreographer.postFrameCallback { timeNanos ->
            resumeOnFrame(continuation, timeNanos)
        }
    }

    /**
     * resumeUndispatched continues the coroutine inside the frame callback, with no extra dispatch
     * when its dispatcher is Dispatchers.Main.
     */
    private fun resumeOnFrame(
        continuation: CancellableContinuation<Long>,
        timeNanos: Long
    ) = with(continuation) { Dispatchers.Main.resumeUndispatched(timeNanos) }

    fun from(handler: Handler, name: String? = null): HandlerDispatcher = HandlerContext(handler, name)
    /**
     * Async handlers post messages that sync barriers do not hold back.
     */
    fun createHandler(looper: Looper, async: Boolean): Handler = if (async) {
        // API 28 and up exposes Handler.createAsync, called here by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(
                null, looper) as Handler
        } else {
            // Older releases reach the (Looper, Callback, boolean async) constructor by
            // reflection; if it is missing, a plain non-async Handler is used.
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (_: NoSuchMethodException) {
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }
}
