/*
 * Pairs a list of resolved intent matches with their creation time.
 */
package com.ixtenix.felis.core.info

import android.content.pm.ResolveInfo

data class ResolveInfoCacheSnapshot(
    val resolveInfo: List<ResolveInfo>,
    val createdAt: Long,
)
