package com.ixtenix.felis.core.info

data class FelisVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String? = null
) : Comparable<FelisVersion> {

    /**
     * Returns 0 for 1.2.3 and 1.2.3-beta even though data-class equals treats them as different.
     */
    override fun compareTo(other: FelisVersion): Int {
        return compareVersion(other)
    }

    /**
     * Compares major, minor and patch in that order; the pre-release part is not compared.
     *
     * @return negative if this < other, zero if equal, positive if this > other
     */
    fun compareVersion(other: FelisVersion): Int {
        return compareValuesBy(this, other, FelisVersion::major, FelisVersion::minor, FelisVersion::patch)
    }

    override fun toString(): String = buildString {
        // Example: 1.2.3 with preRelease "beta" prints "1.2.3-beta".
        append("$major.$minor.$patch")
        preRelease?.let { append("-$it") }
    }

    companion object
}
