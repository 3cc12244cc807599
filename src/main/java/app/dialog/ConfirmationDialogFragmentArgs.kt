/*
 * Holds the five arguments of a confirmation dialog and rebuilds them from a Bundle. fromBundle
 * reads the keys in a fixed order and throws IllegalArgumentException at the first one that is
 * absent. For the four strings it also throws when the key is present but maps to null. Only when
 * every key passes does it build one immutable instance.
 */
package app.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfirmationDialogFragmentArgs(
    val title: String,
    val message: String,
    val positiveButton: String,
    val negativeButton: String,
    val isCancelable: Boolean,
) : NavArgs {
    @Suppress("unchecked_cast")
    companion object {
        @androidx.annotation.NonNull
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogFragmentArgs {
            // Sets the class loader before any read, so that the bundle's contents unparcel with
            // this app's classes.
            bundle.setClassLoader(ConfirmationDialogFragmentArgs::class.java.classLoader)
            // Each string argument follows the same two-step check: a missing key and a null value
            // fail with different messages. For example, a bundle holding "title" mapped to null
            // fails with the non-null message and never reaches the "message" key.
            val __title: String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException(
                        "Argument \"title\" is marked as non-null but was passed a " +
                                "null value."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"title\" is missing and does not have an android:defaultValue"
                )
            }
            val __message: String?
            if (bundle.containsKey("message")) {
                __message = bundle.getString("message")
                if (__message == null) {
                    throw IllegalArgumentException(
                        "Argument \"message\" is marked as non-null but was passed a " +
                                "null value."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"message\" is missing and does not have an android:defaultValue"
                )
            }
            val __positiveButton: String?
            if (bundle.containsKey("positiveButton")) {
                __positiveButton = bundle.getString("positiveButton")
                if (__positiveButton == null) {
                    throw IllegalArgumentException(
                        "Argument \"positiveButton\" is marked as non-null but was passed a " +
                                "null value."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"positiveButton\" is missing and does not have an android:defaultValue"
                )
            }
            val __negativeButton: String?
            if (bundle.containsKey("negativeButton")) {
                __negativeButton = bundle.getString("negativeButton")
                if (__negativeButton == null) {
                    throw IllegalArgumentException(
                        "Argument \"negativeButton\" is marked as non-null but was passed a " +
                                "null value."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"negativeButton\" is missing and does not have an android:defaultValue"
                )
            }
            // The boolean gets no null check, because getBoolean returns a primitive and falls
            // back to false when the stored value is not a boolean.
            val __isCancelable: Boolean
            if (bundle.containsKey("isCancelable")) {
                __isCancelable = bundle.getBoolean("isCancelable")
            } else {
                throw IllegalArgumentException(
                    "Required argument \"isCancelable\" is missing and does not have an android:defaultValue"
                )
            }
            // The values are passed positionally, in the constructor's parameter order.
            return ConfirmationDialogFragmentArgs(
                __title,
                __message,
                __positiveButton,
                __negativeButton,
                __isCancelable
            )
        }
    }
}
