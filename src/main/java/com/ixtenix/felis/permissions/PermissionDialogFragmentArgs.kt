/*
 * Carries the four integer navigation arguments for the permission dialog and converts them to and
 * from a Bundle under fixed string keys. toBundle writes each field under its property name, and
 * fromBundle reads the same keys back and throws when any one is absent, so the two methods must
 * keep the same keys.
 */
package com.ixtenix.felis.permissions

import android.os.Bundle
import androidx.navigation.NavArgs

data class PermissionDialogFragmentArgs(
    val textId: Int,
    val iconDrawableId: Int,
    val positiveButtonId: Int,
    val cancelButtonId: Int
): NavArgs {

    /**
     * The keys written here must match the ones fromBundle checks, or a bundle built here would
     * make fromBundle throw.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()

        bundle.putInt("textId", this.textId)
        bundle.putInt("iconDrawableId", this.iconDrawableId)
        bundle.putInt("positiveButtonId", this.positiveButtonId)
        bundle.putInt("cancelButtonId", this.cancelButtonId)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PermissionDialogFragmentArgs {
            bundle.classLoader = PermissionDialogFragmentArgs::class.java.classLoader
            val __textId : Int
            // containsKey is needed because getInt returns 0 for a missing key, which could not be
            // told apart from a stored 0. The checks run in field order, so the first missing key
            // is the one reported.
            if (bundle.containsKey("textId")) {
                __textId = bundle.getInt("textId")
            } else {
                throw IllegalArgumentException("Required argument \"textId\" is missing and does not have an android:defaultValue")
            }
            val __iconDrawableId : Int
            if (bundle.containsKey("iconDrawableId")) {
                __iconDrawableId = bundle.getInt("iconDrawableId")
            } else {
                throw IllegalArgumentException("Required argument \"iconDrawableId\" is missing and does not have an android:defaultValue")
            }
            val __positiveButtonId : Int
            if (bundle.containsKey("positiveButtonId")) {
                __positiveButtonId = bundle.getInt("positiveButtonId")
            } else {
                throw IllegalArgumentException("Required argument \"positiveButtonId\" is missing and does not have an android:defaultValue")
            }
            val __cancelButtonId : Int
            if (bundle.containsKey("cancelButtonId")) {
                __cancelButtonId = bundle.getInt("cancelButtonId")
            } else {
                throw IllegalArgumentException("Required argument \"cancelButtonId\" is missing and does not have an android:defaultValue")
            }
            // Values are passed by position in constructor order: text, icon, positive button,
            // cancel button.
            return PermissionDialogFragmentArgs(__textId, __iconDrawableId, __positiveButtonId,
                    __cancelButtonId)
        }
    }
}
