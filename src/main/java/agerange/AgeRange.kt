package agerange

/**
 * The bounds of the age range the platform declares for the user, null where it gives none.
 */
data class AgeRange(
    val ageLower: Int?,
    val ageUpper: Int?,
)
