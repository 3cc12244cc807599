/*
 * Forwards each FoldState from the service's StateFlow to listener, which must be assigned before
 * collection starts; with no service set it returns at once.
 */
package com.ixtenix.felis.largescreen.api

class JavaFoldStateListener {
    private lateinit var listener: ((FoldState) -> Unit)
    private var largeScreen: LargeScreenService? = null

    private suspend fun collectFoldStates() {
        largeScreen
            ?.getFoldStateFlow()
            ?.collect { foldState ->
                listener.invoke(foldState)
            } ?: return
    }
}
