package com.ixtenix.felis.core.info.uid

import android.app.Application

/**
 * Retrieves unique UID of this device/app installation.
 */
interface UidRetriever {
    /**
     * Null until a UID is stored or retrieved. Callers that need a value should use awaitUid.
     */
    val uid: String?

    /**
     * Returns the UID, suspending until one is available.
     */
    suspend fun awaitUid(): String

    /**
     * Registers [application] callbacks, so we can retrieve UID from an external app on application's first activity created.
     */
    fun registerActivityCallbacks(application: Application)

    /*
     * Overrides current UID with [newUid].
     */
    suspend fun overrideUid(newUid: String)

    /**
     * Listeners hear only overrides. The first UID retrieved after an activity is created is not
     * reported here.
     */
    fun addUidListener(listener: UidListener)

    interface UidListener {
        /**
         * Called on main thread when UID is overridden to [uid].
         */
        fun onUidOverridden(uid: String)
    }
}
