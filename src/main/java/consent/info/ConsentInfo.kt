/*
 * Getters for one consent record: identifiers, region and country, consent flag, timestamps,
 * version and debug flag. Nullable getters may have no value.
 */
package consent.info

interface ConsentInfo {

    fun getPublisherId(): String?

    fun getData(): String?

    fun getRegion(): String?

    fun isConsentGiven(): Boolean

    fun getTimestamp(): Long

    fun getExpiry(): Long?

    fun getUpdateTime(): Long?

    fun getGroupId(): String?

    fun isDebug(): Boolean

    fun getCountry(): String?

    fun getConsentString(): String?

    fun getVersion(): Long?
}
