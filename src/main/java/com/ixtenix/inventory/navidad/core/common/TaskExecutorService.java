/*
 * Declares the SDK's task dispatch: plain runnables, main-thread runnables, and timed callables
 * whose outcome goes to a CompletionListener.
 */
package com.ixtenix.inventory.navidad.core.common;

import java.util.concurrent.Callable;

import kotlinx.coroutines.CoroutineScope;

/**
 * Runs the SDK's background work; CoroutinesTaskExecutor is the implementation.
 */
public interface TaskExecutorService {

    CoroutineScope getScope();

    void execute(Runnable runnable);

    void enqueue(Runnable runnable);

    void executeOnMainThread(Runnable runnable);

    /**
     * The listener gets onComplete, onError or onTimeout, each with serviceContext.
     */
    void executeTask(Callable<Object> callable, Long timeoutMs, CompletionListener callback, TaskContext serviceContext);

    void assertOnMainThread();
}
