package com.ixtenix.inventory.navidad.core.common;

/**
 * Result of a task run by TaskExecutorService.executeTask, with the context the task was given.
 */
public interface CompletionListener {

    void onComplete(Object result, TaskContext context);

    void onError(Throwable throwable, TaskContext context);

    void onTimeout(TaskContext context);
}
