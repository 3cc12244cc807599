/*
 * Declares suspending persistence for a sync flag, a boot count and delta-time values.
 */
package com.ixtenix.felis.core.time

interface DeviceTimeRepository {

    suspend fun loadSyncFlag(): Boolean
    suspend fun loadSystemBootCount(): Int
    suspend fun loadDeltaTimeLocal(): Long
    suspend fun storeDeltaTime(deltaTimeSync: Long, deltaTimeLocalSync: Long, timeDiffSynced: Boolean)
    suspend fun storeDeltaTimeLocal(deltaTimeLocal: Long)

    suspend fun loadDeltaTimeLocalSync(): Long
    /**
     * The only call here that receives a boot count; the others can only load it.
     */
    suspend fun resetDeltaTime(deltaTimeLocal: Long, systemBootCount: Int)
    suspend fun loadDeltaTimeSync(): Long
}
