/*
 * Defines UID creation as one suspending call that returns the new UID string.
 */
package com.ixtenix.felis.core.info.uid.provider

interface UidProvider {
    suspend fun generateUid(): String
}
