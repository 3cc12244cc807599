package com.ixtenix.felis.lornetia

/**
 * Use start when only completion matters, and startWithProgress to also receive Float progress.
 */
public interface LorneTia : LorneTiaController {

    /**
     * Starts Starting Flow
     *
     * @param onComplete function to be called when starting flow is completed
     */
    public fun start(onComplete: () -> Unit)

    /**
     * Starts Starting Flow
     *
     * @param onProgress function to be called with the progress of the flow
     * @param onComplete function to be called when starting flow is completed
     */
    public fun startWithProgress(onProgress: (progress: Float) -> Unit, onComplete: () -> Unit)

    override fun whenReady(onReady: () -> Unit): Unit = start(onReady)

    override fun showPostLoadingDialog(onProgress: (progress: Float) -> Unit, onDone: () -> Unit): Unit =
        startWithProgress(onProgress, onDone)
}
