package com.ixtenix.compliance.api.data

import androidx.annotation.Keep

/**
 * Represents the data subject, such as birth year and gender.
 *
 * @property birthYear of the user.
 *
 * @property gender of the user.
 */
data class SubjectData(
    val birthYear: Int? = null,
    val gender: String? = null,
) {
    override fun toString() = "SubjectData[birthYear=$birthYear, gender=$gender]"

    /**
     * Gender of the data subject.
     */
    @Keep
    enum class Gender {
        Undefined,
        Male,
        Female;

        companion object {
            // First gender whose lowercase name contains the lowercase value, Undefined otherwise
            fun fromString(value: String?) = value?.let {
                // Declaration order settles overlaps: "male" is contained in both "male" and
                // "female", so Male wins, while "fem" gives Female.
                Gender.values().firstOrNull {
                    it.name.lowercase().contains(value.lowercase())
                }
            } ?: Undefined
        }
    }

    /**
     * A recipient is either a vendor, by id, or the single internal recipient, printed as
     * INTERNAL.
     */
    sealed class Recipient {
        class VendorRecipient(val vendorId: String) : Recipient()

        data object InternalRecipient : Recipient() {
            override fun toString() = "INTERNAL"
        }
    }
}
