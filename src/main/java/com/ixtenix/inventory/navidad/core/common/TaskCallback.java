/*
 * Receives a task's start, result or error, each alongside its TaskParams.
 */
package com.ixtenix.inventory.navidad.core.common;

public interface TaskCallback<T> {

    void onComplete(T result, TaskParams params);

    void onError(Throwable error, TaskParams params);

    void onStarted(TaskParams params);
}
