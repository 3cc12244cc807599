package validation

import java.util.UUID

/**
 * Tells a usable UID from garbage: a UID is a UUID in its text form.
 */
object UidValidator {
    @JvmStatic
    fun isValid(uid: String?): Boolean =
        !uid.isNullOrBlank() && runCatching { UUID.fromString(uid) }.isSuccess
}
