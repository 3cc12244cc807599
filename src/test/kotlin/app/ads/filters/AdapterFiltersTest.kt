/*
 * Checks which requests each adapter filter drops before a load: isFiltered returning true means
 * dropped. Request carries every value the filters read as a field with a default, so each case
 * sets only what it tests. The on helper runs one filter over several requests and returns the
 * verdicts in the same order, so each expected list lines up with the requests as written.
 */
package app.ads.filters

import app.ads.request.AdapterRequest
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which adapters the selection drops before a load: caps, full storage, IBA mismatch, age gate. */
class AdapterFiltersTest {

    /**
     * Fields are var with defaults, and each getter returns its field, so the filter sees exactly
     * what the case sets. Ids and names are a fixed "a" because no filter under test reads them.
     */
    private class Request(
        var loads: Int = 0, var cap: Int = 0, var stored: Int = 0, var capacity: Int = 1,
        var sdkUp: Boolean = true, var iba: AdapterIbaStatus = AdapterIbaStatus.IBA_NOT_SET, var ibaAllowed: Boolean = true,
        var ageGate: AgeGateState? = AgeGateState.PASSED,
    ) : AdapterRequest {
        override fun getAdapterId() = "a"
        override fun getNetworkName() = "a"
        override fun getAdapterName() = "a"
        override fun getAgeGateState() = ageGate
        override fun getIbaStatus() = iba
        override fun isIbaAllowed() = ibaAllowed
        override fun isSdkInitialized() = sdkUp
        override fun getLoadCount() = loads
        override fun getLoadCap() = cap
        override fun getStoredCount() = stored
        override fun getStorageCapacity() = capacity
    }

    /**
     * Keeps the argument order, so verdict i belongs to request i.
     */
    private fun AdapterFilter.on(vararg requests: Request) = requests.map { isFiltered(it) }

    @Test
    fun loadCapAndStorage() {
        // A cap of 0 never drops, even at 5 loads. A cap of 3 keeps the adapter at 2 loads and
        // drops it at 3, once the count reaches the cap.
        assertEquals(listOf(false, false, true), LoadCapFilter().on(Request(loads = 5), Request(loads = 2, cap = 3), Request(loads = 3, cap = 3)))
        // With the default capacity of 1, one stored ad already fills storage.
        assertEquals(listOf(false, true), StorageFilter().on(Request(stored = 0), Request(stored = 1)))
    }

    @Test
    fun ibaSettingContradictingConsentIsDroppedOnceTheSdkRuns() {
        val filter = SdkStateFilter()
        // Only a started SDK is checked, so the first request passes despite its mismatch.
        // IBA_NOT_SET passes whatever consent says. TRUE without consent and FALSE with consent
        // both drop the adapter.
        assertEquals(listOf(false, false, true, true), filter.on(
            Request(sdkUp = false, iba = AdapterIbaStatus.IBA_SET_TO_TRUE, ibaAllowed = false),
            Request(iba = AdapterIbaStatus.IBA_NOT_SET, ibaAllowed = false),
            Request(iba = AdapterIbaStatus.IBA_SET_TO_TRUE, ibaAllowed = false),
            Request(iba = AdapterIbaStatus.IBA_SET_TO_FALSE, ibaAllowed = true)))
        // After the drops, the filter names the mismatch as its reason.
        assertEquals("iba-adapter-init-mismatch", filter.reason)
    }

    @Test
    fun ageGateFiltersKeepOnlyTheirOwnOutcome() {
        val passed = Request(ageGate = AgeGateState.PASSED)
        val failed = Request(ageGate = AgeGateState.FAILED)
        // The two age filters give opposite verdicts on the same pair: each keeps only requests
        // whose gate ended its own way.
        assertEquals(listOf(false, true), OverAgeFilter().on(passed, failed))
        assertEquals(listOf(true, false), UnderAgeFilter().on(passed, failed))
    }
}
