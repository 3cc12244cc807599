package com.ixtenix.felis.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri

internal object PlayStoreChecks {

  private const val PLAY_STORE_CERTIFICATE_SHA1_HASH = "38918a453d07199354f8b19af05ec6562ced5788"
  private var cachedPlayStoreSigned: Boolean? = null

  /**
   * Check whether it's possible to open certain Intent with the currently installed application
   *
   * @return `true`, if Play Store exists on device and the app is able to open it.
   */
  fun canOpenPlayStore(context: Context): Boolean {
    val intent = Intent(
      Intent.ACTION_VIEW,
      Uri.parse("market://details?id=${context.packageName}")
    )

    @Suppress("DEPRECATION")
    return context.packageManager.run {
      queryIntentActivitiesCompat(intent).run {
        !isEmpty()
      }
    }
  }

  /**
   * Check whether the installed Play Store app is signed with the expected certificate. The result is cached.
   *
   * @return `true`, if one of the Play Store signatures matches the expected certificate hash.
   */
  fun hasPlayStoreSignature(context: Context): Boolean {
    // Double-checked cache. Both true and false are kept for the process lifetime, so a later
    // store change goes unnoticed.
    return cachedPlayStoreSigned
      ?: synchronized(this) {
        cachedPlayStoreSigned
          ?: SignatureReader.readSignatures(context, "com.android.vending").contains(PLAY_STORE_CERTIFICATE_SHA1_HASH)
            .also { hasPlayStoreSignature ->
              cachedPlayStoreSigned = hasPlayStoreSignature
            }
      }
  }
}
