package com.ixtenix.felis.core.info.uid

import android.app.Application

/**
 * Finds the user's UID (from sibling apps, storage or a new one) and tells listeners when it
 * changes.
 */
interface UidRetriever {
    val uid: String?

    fun initialize(application: Application)

    /**
     * Suspends until a UID is known.
     */
    suspend fun retrieveUid(): String

    suspend fun overrideUid(uid: String)

    fun addOnChangeListener(listener: UidChangeListener)

    fun removeOnChangeListener(listener: UidChangeListener)

    interface UidChangeListener {
        fun onUidChanged(uid: String)
    }
}
