package com.ixtenix.felis.core.session

import androidx.annotation.Keep

/**
 * The play session: its id, whether it runs or is paused, the current scene and its listeners.
 */
interface Session {
    @Keep
    enum class Scene(val isThirdParty: Boolean) {
        RewardedVideo(true),
        Interstitial(true),
        Gameplay(false),
        VideoGallery(false),
        LanviTec(false),
        LanviTecDsp(true),
        SplashAd(true)
    }

    interface SessionListener {
        fun onSessionEnd()
    }

    val id: Long
    val isActive: Boolean
    var scene: Scene?
    val elapsedTime: Long
    val isPaused: Boolean

    fun addListener(listener: SessionListener)
    fun removeListener(listener: SessionListener)
    fun start()
    fun pause()
    fun stop()
    fun save()
}
