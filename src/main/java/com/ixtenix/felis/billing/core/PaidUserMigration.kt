package com.ixtenix.felis.billing.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.compat.PreferencesHelper

/**
 * Moves the paid user flag from the old preferences into the new ones,
 * unless the new preferences already hold paid user data.
 */
class PaidUserMigration {
    fun migrate(context: Context, newPrefs: SharedPreferences) {
        val keyIsPaidUser = "PaidUser.isPaidUser"
        val keyIgnoreConfigUpdate = "PaidUser.ignoreConfigUpdate"

        // If either new key is present, the migration has already run or new data exists, so
        // nothing is overwritten.
        if (newPrefs.contains(keyIsPaidUser) || newPrefs.contains(keyIgnoreConfigUpdate)) return

        val oldPrefs = PreferencesHelper.getMigratedPreferences(context)
        val oldKey = "iPU"

        newPrefs.edit {
            // A missing old flag is written as false, so later calls still return early.
            val oldPaidUser = oldPrefs.getBoolean(oldKey, false)
            putBoolean(keyIsPaidUser, oldPaidUser)
        }

        oldPrefs.edit {
            remove(oldKey)
        }
    }
}
