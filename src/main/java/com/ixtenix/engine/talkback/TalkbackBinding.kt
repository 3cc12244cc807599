package com.ixtenix.engine.talkback

/**
 * The microphone as the engine calls it (getAudioManager()).
 */
interface TalkbackBinding {
    fun acquireMicrophone()
    fun isMicrophoneAcquired(): Boolean
    fun isMicrophoneAvailable(): Boolean
    fun getMicrophoneSampleRate(): Int
    fun getData(): FloatArray
    fun getDeviceVolume(): Float
    fun resetBuffer(): Boolean
    fun pause()
    fun resume()
}
