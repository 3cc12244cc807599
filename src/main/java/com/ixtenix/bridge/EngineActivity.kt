/*
 * Extends the Unity player activity to implement EngineBinding. It overlays an extra layout on the
 * content view and forwards pause, resume and engine messages to the Unity player.
 */
package com.ixtenix.bridge

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.R
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity

open class EngineActivity : UnityPlayerActivity(), EngineBinding {

    /* ui */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val frameLayout = findViewById<View>(android.R.id.content) as FrameLayout
        // This runs after super.onCreate has set the Unity view as content, so R.layout.main is
        // attached above it.
        layoutInflater.inflate(R.layout.main, frameLayout)
    }

    override fun quitWithCustomAd() = false

    /**
     * Explicitly takes the EngineBinding default implementation.
     */
    override fun isQuitAdEnabled() = super<EngineBinding>.isQuitAdEnabled()

    override fun showSettingsActivity() {
    }

    /* life-cycle */

    @JvmField
    var active = false

    open fun isActive() = active

    override fun sendEngineMessage(target: String, method: String, message: String) {
        // Unity routes the message by GameObject name and script method name.
        UnityPlayer.UnitySendMessage(target, method, message)
    }

    override fun pause() {
        mUnityPlayer.pause()
    }

    override fun resume() {
        mUnityPlayer.resume()
    }
}
