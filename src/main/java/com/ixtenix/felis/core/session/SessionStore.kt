package com.ixtenix.felis.core.session

/**
 * Adds up the time spent in each scene of the session.
 */
interface SessionStore {
    val currentScene: Session.Scene?
    fun startSession()
    fun continueSession()
    fun endSession()
    fun pauseSession()
    fun resumeSession()
    fun setScene(scene: Session.Scene)
    fun getSceneDuration(scene: Session.Scene): Long
    fun reset()
    fun save()
}
