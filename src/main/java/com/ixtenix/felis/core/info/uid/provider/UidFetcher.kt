package com.ixtenix.felis.core.info.uid.provider

/**
 * One source of the UID: another app of the maker, local storage or a new one.
 */
interface UidFetcher {
    /**
     * The UID this source holds, or null when it has none.
     */
    suspend fun fetchUid(): String?
}
