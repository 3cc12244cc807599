package com.ixtenix.engine.authentication

/**
 * Sign-in as the engine sees it; outcomes come back as _OnSignIn / _OnSignOut messages.
 */
interface AuthenticationBinding {
    val playerDisplayName: String?
    val playerId: String?

    fun isAvailable(): Boolean
    fun isSignOutSupported(): Boolean
    fun isSignedIn(): Boolean
    fun signIn()
    fun signOut()
}
