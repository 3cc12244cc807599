/*
 * Feeds fold states from the listener's screen into the listener, and does nothing when the screen
 * or its flow is null.
 */
package com.ixtenix.felis.largescreen.api

internal suspend fun registerFoldStateListener(foldStateListener: JavaFoldStateListener) {

    foldStateListener.largeScreen?.let {

        it.foldStateFlow?.collect(FoldStateCollector(foldStateListener))
    }
}
