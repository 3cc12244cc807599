/*
 * Declares read-only accessors for identity and locale data; only the session, install and
 * advertising ids may return null.
 */
package app.context2

interface IdentityInfo {
    fun isTrackingEnabled(): Boolean

    fun getSessionId(): Long?

    fun isCoppaRestricted(): Boolean

    fun getCountry(): String

    fun getTimestamp(): Long

    fun getInstallId(): Long?

    fun getAdvertisingId(): Long?

    fun getData(): String

    fun getGroupId(): String

    fun getRegion(): String

    fun getLocale(): String

    fun getTimeZone(): String
}
