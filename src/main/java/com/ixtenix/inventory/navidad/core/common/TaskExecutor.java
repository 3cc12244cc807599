/*
 * Contract for running Runnables and Callables: plainly, posted, on the main thread, or
 * asynchronously with a callback, timeout and TaskParams.
 */
package com.ixtenix.inventory.navidad.core.common;

import java.util.concurrent.Callable;

import kotlinx.coroutines.CoroutineScope;

public interface TaskExecutor {

    void execute(Runnable task);

    <T> void executeAsync(Callable<T> task, TaskCallback<T> callback, Long timeout, TaskParams params);

    void executeOnMain(Runnable task);

    CoroutineScope getDispatcher();

    void post(Runnable task);

    void assertOnMainThread();
}
