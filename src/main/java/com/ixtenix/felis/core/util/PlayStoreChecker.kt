package com.ixtenix.felis.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object PlayStoreChecker {

    /**
     * Null until the first signature check, then holds its answer for good.
     */
    private var playStoreInstalled: Boolean? = null

    private const val PLAY_STORE_SIGNATURE = "38918a453d07199354f8b19af05ec6562ced5788"
    private const val PLAY_STORE_PACKAGE_NAME = "com.android.vending"

    fun canOpenMarket(context: Context): Boolean {
        val intentUrl = Uri.parse("market://details?id=${context.packageName}")
        val intent = Intent(Intent.ACTION_VIEW, intentUrl)

        val activities = context.packageManager.queryIntentActivitiesCompat(intent)

        return activities.isNotEmpty()
    }

    fun isInstalledFromGooglePlay(context: Context): Boolean =
        playStoreInstalled ?: synchronized(this) {
            playStoreInstalled ?: PackageSignatures.getSignatureHashes(
                context = context,
                packageName = PLAY_STORE_PACKAGE_NAME
            ).any {
                it == PLAY_STORE_SIGNATURE
            }.also {
                playStoreInstalled = it
            }
        }
}
