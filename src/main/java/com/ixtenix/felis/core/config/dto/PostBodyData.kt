/*
 * Bundles the installed apps, optional user data and app data into one JSON body.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostBodyData(
        val installedApps: List<InstalledAppData>,
        val userData: PostUserData?,
        val appData: AppData
)
