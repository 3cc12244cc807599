/*
 * Models what a renderer can show: a view, text, an MRAID web view or a VAST controller, each
 * carrying its own settings.
 */
package com.ixtenix.inventory.renderer.common

import android.view.View
import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.VastController
import com.ixtenix.inventory.renderer.mraid.MraidWebView

/**
 * Sealed, so a when over the four subclasses is exhaustive; each defaults to a fresh
 * RendererSettings().
 */
sealed class RenderContent(val settings: RendererSettings) {
    class ViewContent(val view: View, settings: RendererSettings = RendererSettings()) : RenderContent(settings)
    class StringContent(val text: String, settings: RendererSettings = RendererSettings()) : RenderContent(settings)
    class MraidContent(val webView: MraidWebView, settings: RendererSettings = RendererSettings()) : RenderContent(settings)
    class VastContent(val controller: VastController, settings: RendererSettings = RendererSettings()) : RenderContent(settings)
}
