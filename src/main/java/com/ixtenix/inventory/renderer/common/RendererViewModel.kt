/*
 * Holds renderer state in a ViewModel: bindTarget copies flags and insets from a target's
 * settings, while finishIf and dismiss drive ad, which must be assigned before either is called.
 */
package com.ixtenix.inventory.renderer.common

import androidx.lifecycle.ViewModel

internal class RendererViewModel : ViewModel() {
    var isLoaded: Boolean = false
    var isClickEnabled: Boolean = false
        private set
    var isSkipDialogEnabled: Boolean = false
        private set
    var isIgnoreSafeArea: Boolean = false
        private set
    var padding: Insets2 = Insets2(left = 0, top = 0, right = 0, bottom = 0)
        private set
    var target: RendererTarget? = null
        private set

    fun finishIf(value: Boolean) {
        if (value) ad.finish()
    }

    fun bindTarget(target: RendererTarget?) {
        isClickEnabled = target?.settings?.backPressEnabled ?: false
        isSkipDialogEnabled = target?.settings?.isSkipDialogEnabled ?: false
        // With no target, safe areas are ignored by default, while the other flags fall back to
        // false; padding keeps its previous value when insets are null.
        isIgnoreSafeArea = target?.settings?.isIgnoreSafeArea ?: true
        target?.settings?.insets?.let { padding = it }
        this.target = target
    }

    fun dismiss() {
        if (ad.isCompleted()) ad.finish() else ad.stop()
    }

    lateinit var ad: PlaybackController
}
