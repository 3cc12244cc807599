/*
 * Lists the reasons a config refresh can carry, each paired with a fixed string form.
 */
package com.ixtenix.felis.core.config.domain

enum class RefreshReason(internal val value: String) {
    ForceRefresh("forceRefresh"),
    DebugForce("debugForce"),
    UserStateAdjusted("userStateAdjusted"),
    UserStateRestored("userStateRestored"),
    ComplianceChange("complianceChange"),
    FirebaseIdChanged("fIdChanged"),
    CountryChange("countryChange"),
    IapVerify("iapVerify"),
    Crash("crash"),
    ZenvaRioSystem("zenvaRioSystem");

    internal fun serialize() = value

    override fun toString() = value

    companion object {

        /**
         * Matches on the string form, not the entry name, so Crash is found by "crash"; an
         * unmatched string throws NoSuchElementException from first.
         */
        fun fromSerializedValue(serializedValue: String) =
            entries.first { it.value == serializedValue }
    }
}
