package com.ixtenix.felis.core.session

import androidx.annotation.Keep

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
        fun onSessionChanged()
    }

    /**
     * Null means no scene yet; restoreScene then sets Gameplay.
     */
    var scene: Scene?

    val duration: Long

    val isRunning: Boolean

    val id: Long

    fun resume()

    fun start()

    val isInGameplay: Boolean

    fun setSceneListener(listener: SessionListener)

    fun removeListener(listener: SessionListener)

    fun pause()

    fun save()
}
