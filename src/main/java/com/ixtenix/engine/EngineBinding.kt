/*
 * Basic engine operations; quit-ad and microphone checks default to false, and messages default to
 * an empty string.
 */
package com.ixtenix.engine

interface EngineBinding {
    fun quitWithCustomAd(): Boolean
    fun showSettingsActivity()
    fun isQuitAdEnabled(): Boolean = false
    fun isMicrophoneDisabled(): Boolean = false
    fun sendEngineMessage(target: String, method: String, message: String = "")
    fun pause()
    fun resume()
}
