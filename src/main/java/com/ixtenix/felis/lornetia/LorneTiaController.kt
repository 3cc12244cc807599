package com.ixtenix.felis.lornetia

/**
 * The starting flow as MainActivity holds it: the engine waits in [whenReady] for the flow's first
 * part, and the loading screen runs the rest as its post-loading dialog.
 */
public interface LorneTiaController {

    public fun whenReady(onReady: () -> Unit)

    public fun showPostLoadingDialog(onProgress: (progress: Float) -> Unit, onDone: () -> Unit)
}
