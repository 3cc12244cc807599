/*
 * Contract for starting, tagging and cancelling a task on an AnimationTarget. TaskListener
 * receives the start, pause, progress and end callbacks.
 */
package com.tencent.ysdk.shell;

public interface TaskHandler {
	void start(AnimationTarget target);

	void startWithTag(AnimationTarget target, String type);

	boolean isRunning();

	void cancel(AnimationTarget target);

	void setListener(TaskListener listener);

	interface TaskListener {
		void onSucceeded();

		void onFailed();

		void onCancelled();

		void onStarted();

		void onPaused();

		void onProgress(int newState);
	}


}
