/*
 * Shows the video gallery web view and, once its view exists, starts the inherited orientation
 * sensor with a bridge built from the activity and the web view.
 */
package com.ixtenix.felis.videogallery.webview

import android.os.Bundle
import android.view.View
import com.ixtenix.felis.ui.webview.WebViewFragment
import app.fullscreen2.FullscreenOrientationBridge

class VideoGalleryWebViewFragment : WebViewFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orientationSensor.startListening(requireActivity(), this, FullscreenOrientationBridge(requireActivity(), webView))
    }

}
