package app.android.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

internal object ChoreographerHelper {

    /**
     * Built eagerly when the object loads; any failure, such as a missing main looper, leaves it
     * null instead of failing initialization.
     */
    val mainImmediate: HandlerDispatcher? = try {
        HandlerContext(createHandler(Looper.getMainLooper(), async = true))
    } catch (e: Throwable) {
        null
    }

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Suspends until the next frame and returns its frame time in nanoseconds.
     */
    suspend fun awaitFrame(): Long {
        return suspendCancellableCoroutine { continuation ->
            val isOnMainThread = Looper.myLooper() == Looper.getMainLooper()
            // Choreographer.getInstance is per-thread, so the callback must be posted from the
            // main thread; other threads hop there through Dispatchers.Main first.
            if (isOnMainThread) {
                postToChoreographer(continuation)
            } else {
                Dispatchers.Main.dispatch(continuation.context) {
                    postToChoreographer(continuation)
                }
            }
        }
    }

    fun createDispatcher(handler: Handler, name: String? = null): HandlerDispatcher = HandlerContext(handler, name)

    /**
     * Creates a Handler for the given [Looper].
     *
     * @param looper The looper to use to create the handler.
     * @param async Whether messages posted to the handler should be asynchronous.
     */
    @VisibleForTesting
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        // From API 28 the async handler comes from the createAsync factory.
        if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }
        // Below 28, the hidden constructor taking an async flag of true is tried.
        return try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            Handler(looper)
        }
    }

    private fun postFrameCallback(choreographer: Choreographer, continuation: CancellableContinuation<Long>) {
        choreographer.postFrameCallback(fun(nanos: Long) = continuation.resumeWithFrameTime(nanos))
    }

    /**
     * Resumes in place inside the frame callback rather than posting again, since the callback
     * already runs on the main thread.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun CancellableContinuation<Long>.resumeWithFrameTime(nanos: Long) = Dispatchers.Main.resumeUndispatched(nanos)

    /**
     * Obtains the main thread's Choreographer once and posts a frame callback to it.
     */
    private fun postToChoreographer(continuation: CancellableContinuation<Long>) {
        // Cached on first use; awaitFrame calls this only on the main thread, so the cached
        // instance belongs to that thread.
        if (choreographer == null) {
            choreographer = Choreographer.getInstance()
        }
        postFrameCallback(choreographer!!, continuation)
    }


}
