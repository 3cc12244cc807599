package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import app.config.ConfigRoot
import app.config.ResultState
import com.ixtenix.felis.core.config.domain.RefreshReason

interface RemoteConfigRepository {

    /** The raw JSON of the current config, once the cache has been read. */
    suspend fun getRawData(): String?

    /** The current config, once the cache has been read. */
    suspend fun getConfig(): ConfigRoot?

    fun observeConfig(): LiveData<ResultState>

    fun refresh(reason: RefreshReason? = null)

    fun initialize()
}
