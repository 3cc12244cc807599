/*
 * Base FrameLayout for an ad renderer. Subclasses must supply the ad view, an optional end card
 * and video controls, the friendly obstructions mapped to their OMID purposes, and a Vec2 for
 * creative metadata. The content and playback calls do nothing unless overridden.
 */
package com.ixtenix.inventory.renderer.legacy.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer.legacy.view.impl.video.navigation.VideoControls
import ui.geometry.Vec2

abstract class RendererView(context: Context) : FrameLayout(context) {
    abstract fun getEndCardView(): View?
    abstract fun getAdView(): View
    abstract fun getVideoNavigation(): VideoControls?
    abstract fun getFriendlyObstructions(): Map<View, FriendlyObstructionPurpose>
    abstract fun getCreativeMetadataContext(): Vec2

    open fun loadContent(content: String) {}
    open fun play() {}
    open fun pause() {}
    open fun resume() {}
    open fun stop() {}
    open fun release() {}

    open fun setMediaSourceUrl(mediaSourceUrl: String) {}
}
