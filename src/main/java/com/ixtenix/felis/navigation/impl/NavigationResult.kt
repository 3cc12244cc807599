/*
 * Wraps a result code and an optional Bundle as a Parcelable, writing and reading the two fields
 * in the same order.
 */
package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

internal data class NavigationResult(
    val resultCode: Int,
    val data: Bundle?,
) : Parcelable {
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        with(dest) {
            writeInt(resultCode)
            writeBundle(data)
        }
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<NavigationResult> = ResultCreator()
    }

    class ResultCreator : Parcelable.Creator<NavigationResult> {
        /**
         * Reads in write order, int then Bundle, using this class's class loader for the Bundle's
         * contents.
         */
        override fun createFromParcel(parcel: Parcel): NavigationResult =
            NavigationResult(
                parcel.readInt(),
                parcel.readBundle(NavigationResult::class.java.classLoader),
            )

        override fun newArray(size: Int): Array<NavigationResult?> = arrayOfNulls(size)
    }
}
