package com.a11.compliance.api.data

import androidx.annotation.Keep

/**
 * Defines the set of the data subject characteristics.
 * */
data class SubjectData(
    val birthYear: Int? = null,
    val gender: String? = null
) {

    override fun toString(): String = "SubjectData[birthYear=$birthYear, gender=$gender]"

    sealed class Consent {
        /**
         * A plain class, so two instances with the same vendorId are not equal.
         */
        class VendorConsent(
            val vendorId: String
        ) : Consent()

        /**
         * Used to check app/org permission (which is not a subject of the vendor consent)
         */
        data object InternalConsent : Consent() {
            override fun toString(): String = "INTERNAL"
        }
    }

    /**
     * Keeps the enum's names intact under code shrinking.
     */
    @Keep
    enum class Gender {
        Undefined, Male, Female;

        companion object
    }
}
