/*
 * Single engine call that clears the user's data.
 */
package com.ixtenix.engine.userstate

interface UserStateBinding {
    fun clearUserData()
}
