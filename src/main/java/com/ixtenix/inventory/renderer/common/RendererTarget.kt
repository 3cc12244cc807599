/*
 * Represents the four kinds of content a renderer can show: a View, text, an MRAID web view or a
 * VAST controller. Each wraps its value together with RendererSettings, and a fresh default
 * RendererSettings is used when none is passed.
 */
package com.ixtenix.inventory.renderer.common

import android.view.View
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.VastController
import com.ixtenix.inventory.renderer.mraid.MraidWebView

/**
 * Holds the content to render together with its [RendererSettings]
 */
sealed class RendererTarget(
    val settings: RendererSettings
) {
    class ViewTarget(
        val value: View,
        settings: RendererSettings = RendererSettings()
    ) : RendererTarget(settings)

    class TextTarget(
        val value: String,
        settings: RendererSettings = RendererSettings()
    ) : RendererTarget(settings)

    class WebViewTarget(
        val value: MraidWebView,
        settings: RendererSettings = RendererSettings()
    ) : RendererTarget(settings)

    class VastTarget(
        val value: VastController,
        settings: RendererSettings = RendererSettings()
    ) : RendererTarget(settings)
}
