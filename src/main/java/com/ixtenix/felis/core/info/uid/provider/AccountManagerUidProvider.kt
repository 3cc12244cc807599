/*
 * Looks up a shared UID through Android's AccountManager: first in this app's own account, then in
 * accounts owned by other installed apps that share a signing certificate with this one. fetchUid
 * runs on the injected dispatcher. It returns a valid stored UID if there is one. Otherwise it
 * tries the other apps' authenticator types in order and returns the first valid UID, reporting
 * each attempt to analytics with a 1-based step index and a last-step flag. storeUid writes a UID
 * into this app's own account, creating the account if needed, so later fetchUid calls find it
 * through findStoredUid.
 */
package com.ixtenix.felis.core.info.uid.provider

import dornevio.UidEvents

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import androidx.core.os.bundleOf
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.util.SignatureReader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.logger
import markers.LogMarkers
import validation.UidValidator

internal class AccountManagerUidProvider(
  private val context: Context,
  private val installedAppsProvider: InstalledAppsProvider,
  private val analytics: AnalyticsStore,
  private val dispatcher: CoroutineDispatcher
) : UidFetcher {
  private val appName: String by lazy { context.resources.getString(R.string.app_name) }
  private val accountType: String by lazy { context.resources.getString(R.string.felis_app_account_type) }

  /**
   * Construction fails with IllegalStateException unless the account type resource equals the
   * package name plus ".account"; for example, package com.example needs com.example.account.
   * Reading accountType here forces the lazy value early.
   */
  init {
    val appAccountType = accountType
    if (appAccountType != "${context.packageName}.account") {
      error("Invalid account type value: $appAccountType")
    }
  }

  override suspend fun fetchUid(): String? = withContext(dispatcher) {
    val selfPackageName = context.packageName
    // Package names of every installed app except this one; takeIf turns the own package into
    // null, and mapNotNull drops it.
    val otherAppPackageNames = installedAppsProvider.getInstalledApps()
      .mapNotNull { app -> app.packageName.takeIf { it != selfPackageName } }

    findStoredUid()?.let {
      return@withContext it
    }

    // Only authenticators registered by those other packages are kept, each paired with the
    // account type it declares. A package with several authenticators appears once per type, so it
    // can take several steps.
    val matchedAccountDescriptions = AccountManager.get(context)
      .authenticatorTypes
      .filter { it.packageName in otherAppPackageNames }

    val otherAppAccountTypes = matchedAccountDescriptions.map {
      it.packageName to it.type
    }

    val currentAppCerts = SignatureReader.readSignatures(context, selfPackageName).toSet()
    // Candidates are tried in authenticator order. With three pairs the steps are 1, 2 and 3, and
    // only step 3 reports isLast true. A non-empty intersection of the two signature sets means at
    // least one certificate is shared.
    otherAppAccountTypes.forEachIndexed { index, (packageName, accountType) ->
      val appIndex = index + 1
      val isLastApp = appIndex == otherAppAccountTypes.size

      val certs = SignatureReader.readSignatures(context, packageName).toSet()
      if (currentAppCerts.intersect(certs).isNotEmpty()) {
        validateAccountUid(packageName, accountType, appIndex, isLastApp)?.let { uid ->
          return@withContext uid
        }
      } else {
        logger().debug(LogMarkers.uid, "Certificate signature is different")
        analytics.track(
          UidEvents.FromO7AppFailedEvent(
            appId = packageName,
            provider = "AccountManager",
            stepIndex = appIndex,
            isLast = isLastApp,
            message = "signature mismatch",
            exception = null
          )
        )
      }
    }

    return@withContext null
  }

  private fun findStoredUid(): String? {
    val accountManager = AccountManager.get(context)
    // Only the first account of the own type is read. A stored value that fails UidValidator is
    // cleared, so it is not offered again and storeUid can later replace it.
    val account = accountManager.getAccountsByType(accountType).firstOrNull()

    if (account == null) {
      logger().debug(LogMarkers.uid, "No account found for type: $accountType")
    } else {
      val userValue = accountManager.getUserData(account, "uid")
      if (UidValidator.isValid(userValue)) {
        logger().debug(LogMarkers.uid, "Valid UID found in account manager for type: $accountType")
        return userValue
      } else {
        logger().debug(LogMarkers.uid, "Invalid UID found in account manager for type $accountType: $userValue")
        accountManager.setUserData(account, "uid", null)
      }
    }
    return null
  }

  private fun validateAccountUid(
    appPackage: String,
    accountType: String,
    appIndex: Int,
    isLastApp: Boolean
  ): String? {
    val accountManager = AccountManager.get(context)

    logger().debug(LogMarkers.uid, "Account search with type: $accountType")
    val account: Account
    val remoteUid: String?
    try {
      // A missing account is turned into an exception so that it and any AccountManager failure go
      // through one analytics path, with the throwable attached and the message left null.
      account = accountManager.getAccountsByType(accountType).firstOrNull()
        ?: throw NullPointerException("Account doesn't exist or is not visible to the caller")

      remoteUid = accountManager.getUserData(account, "uid")
    } catch (t: Throwable) {
      logger().debug(LogMarkers.uid, "Failed to find account with type $accountType")
      analytics.track(
        UidEvents.FromO7AppFailedEvent(
          appId = appPackage,
          provider = "AccountManager",
          stepIndex = appIndex,
          isLast = isLastApp,
          message = null,
          exception = t
        )
      )
      return null
    }
    // A value that fails UidValidator is reported as invalid and yields null, which lets fetchUid
    // move on to the next candidate.
    if (UidValidator.isValid(remoteUid)) {
      logger().debug(LogMarkers.uid, "Valid UID Account found! $account")
      analytics.track(
        UidEvents.FromO7AppEvent(
          appId = appPackage,
          provider = "AccountManager",
          stepIndex = appIndex,
          isLast = isLastApp
        )
      )
      return remoteUid
    } else {
      logger().debug(LogMarkers.uid, "Invalid Account found: $account")
      analytics.track(
        UidEvents.FromO7AppFailedEvent(
          appId = appPackage,
          provider = "AccountManager",
          stepIndex = appIndex,
          isLast = isLastApp,
          message = "uid is invalid",
          exception = null
        )
      )
    }
    return null
  }

  /**
   * Updates the uid user data on the existing own-type account, or adds an explicit account named
   * after app_name, with no password, carrying the uid. Failures are only logged, so callers get
   * no signal that storing failed.
   */
  fun storeUid(uid: String) {
    val accountManager = AccountManager.get(context)
    val account = accountManager.getAccountsByType(accountType).firstOrNull()

    if (account == null) {
      try {
        val newAccount = Account(appName, accountType)
        val userData = bundleOf("uid" to uid)
        accountManager.addAccountExplicitly(newAccount, null, userData)
        logger().debug(LogMarkers.uid, "Added new UID Account for type: $accountType")
      } catch (t: Throwable) {
        logger().debug(LogMarkers.uid, "Failed to add new UID Account for type: $accountType")
      }
    } else {
      try {
        accountManager.setUserData(account, "uid", uid)
        logger().debug(LogMarkers.uid, "Updated UID Account for type: $accountType")
      } catch (t: Throwable) {
        logger().debug(LogMarkers.uid, "Failed to update UID Account for type: $accountType")
      }
    }
  }
}
