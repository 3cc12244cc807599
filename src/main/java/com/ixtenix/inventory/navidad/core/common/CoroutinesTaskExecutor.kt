package com.ixtenix.inventory.navidad.core.common

import android.os.Looper
import app.logging.NavidadLogs
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

class CoroutinesTaskExecutor(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
) : TaskExecutorService {

    /**
     * With an unlimited buffer, trySend never suspends and fails only once the channel is closed.
     */
    private val channel = Channel<Runnable>(Channel.UNLIMITED)

    init {
        scope.launch {
            // Awaiting each task before taking the next runs enqueued tasks one at a time, in send
            // order.
            channel.receiveAsFlow().collect { task ->
                runCatching { scope.async { task.run() }.await() }.onFailure {
                    NavidadLogs.getLogger().warn("Enqueued task failed: $it")
                }
            }
        }
    }

    override fun getScope(): CoroutineScope = scope

    /**
     * @param runnable task to run
     * */
    override fun execute(runnable: Runnable) {
        // With no callback, any exception from the runnable is caught and dropped.
        executeTask(
            callable = Callable { runnable.run() },
            timeoutMs = null,
            callback = null,
            serviceContext = null,
        )
    }

    /**
     * Same as [TaskExecutorService.execute], but will wait for previous tasks to finish before
     * scheduling
     * */
    override fun enqueue(runnable: Runnable) {
        // A failed send is logged and the runnable is dropped, never thrown to the caller.
        channel.trySend(runnable).exceptionOrNull()?.let {
            NavidadLogs.getLogger().warn("Enqueue dropped: $it")
        }
    }

    /**
     * @param runnable to run on main thread
     * */
    override fun executeOnMainThread(runnable: Runnable) {
        scope.launch(mainDispatcher) {
            runnable.run()
        }
    }

    /**
     * @param callable Task to run in background
     * @param timeoutMs Task execution timeout in milliseconds
     * @param callback Listener to call when task finishes
     * @param serviceContext Service specific context to pass along to callback
     * */
    override fun executeTask(
        callable: Callable<Any>,
        timeoutMs: Long?,
        callback: CompletionListener?,
        serviceContext: TaskContext?,
    ) {
        scope.launch {
            // runCatching catches the timeout, which goes to onTimeout; every other failure goes
            // to onError.
            runCatching { callWithTimeout(callable, timeoutMs) }
                .onSuccess { result ->
                    callback?.onComplete(result, serviceContext)
                }
                .onFailure { e ->
                    when (e) {
                        is TimeoutCancellationException -> callback?.onTimeout(serviceContext)
                        else -> callback?.onError(e, serviceContext)
                    }
                }
        }
    }

    private suspend fun callWithTimeout(callable: Callable<Any>, timeoutMs: Long?): Any? {
        if (timeoutMs == null) {
            return callable.call()
        }
        // runInterruptible interrupts a blocking call() when the timeout fires; without it,
        // withTimeout would wait until call() returned.
        return withTimeout(timeoutMs) { runInterruptible { callable.call() } }
    }

    /**
     * @throws IllegalStateException if current thread is not main thread.
     * */
    override fun assertOnMainThread() {
        check(isMainThread()) { "Not running on UI thread" }
    }

    private fun isMainThread(): Boolean {
        return Looper.getMainLooper().isCurrentThread
    }
}
