/*
 * Rebuilds the confirmation dialog's navigation arguments from a Bundle: fromBundle reads five
 * keys in a fixed order and throws IllegalArgumentException at the first one that is absent or,
 * for the four strings, present but null. The result is an immutable data class implementing
 * NavArgs.
 */
package com.ixtenix.felis.ui.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * All five fields are required, and none has a default.
 */
data class ConfirmationDialogFragmentArgs(
    val title: String,
    val message: String,
    val positiveButton: String,
    val negativeButton: String,
    val isCancelable: Boolean,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogFragmentArgs {
            // The class loader is set before any read so that the bundle unparcels its contents
            // with this app's classes.
            bundle.classLoader = ConfirmationDialogFragmentArgs::class.java.classLoader
            val title: String = when {
                bundle.containsKey("title") -> {
                    // A key mapped to null, for example title put as null, still passes
                    // containsKey, so it is rejected here rather than reported as missing.
                    bundle.getString("title") ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
                else -> throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }

            val message: String = when {
                bundle.containsKey("message") -> {
                    bundle.getString("message") ?: throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
                }
                else -> throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }

            val positiveButton: String = when {
                bundle.containsKey("positiveButton") -> {
                    bundle.getString("positiveButton") ?: throw IllegalArgumentException("Argument \"positiveButton\" is marked as non-null but was passed a null value.")
                }
                else -> throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
            }

            val negativeButton: String = when {
                bundle.containsKey("negativeButton") -> {
                    bundle.getString("negativeButton") ?: throw IllegalArgumentException("Argument \"negativeButton\" is marked as non-null but was passed a null value.")
                }
                else -> throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
            }

            val isCancelable: Boolean = when {
                bundle.containsKey("isCancelable") -> {
                    // There is no null check because getBoolean returns a primitive, and a present
                    // key holding a non-boolean value yields false.
                    bundle.getBoolean("isCancelable")
                }
                else -> throw IllegalArgumentException("Required argument \"isCancelable\" is missing and does not have an android:defaultValue")
            }

            // Reached only when all five keys were read successfully.
            return ConfirmationDialogFragmentArgs(title, message, positiveButton, negativeButton, isCancelable)
        }
    }
}
