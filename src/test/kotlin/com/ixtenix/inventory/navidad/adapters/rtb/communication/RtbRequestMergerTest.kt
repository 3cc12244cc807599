/*
 * Merges a device-built RtbRequest with a config one through RtbRequestMerger, covering scalars,
 * impressions, nested maps, sets and the test flag. The global AdRequestState.initialized flag
 * changes how the test flag merges, so it is reset after each test to keep tests independent.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.core.common.AdRequestState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The bid request of the ad config merged over the one the device builds. */
class RtbRequestMergerTest {

    @After
    fun reset() {
        AdRequestState.initialized = false
    }

    @Test
    fun serverValuesFillTheClientRequestAndNestedNodesMerge() {
        val client = RtbRequest(
            id = "client", device = mutableMapOf("ua" to "x", "geo" to mapOf("country" to "SI")),
            impressions = listOf(Impression(id = "c1", bidFloor = 2.0), Impression(id = "c2")), seatsBlackList = setOf("a"),
        )
        val server = RtbRequest(
            id = "server", maxExchangeTimeMillis = 500, device = mutableMapOf("geo" to mapOf("city" to "LJ")),
            impressions = listOf(Impression(tagId = "tag", bidFloor = 0.5), Impression(tagId = "second")), seatsBlackList = setOf("b"),
        )
        val merged = RtbRequestMerger().mergeRequest(client, server)

        // The merge writes into the client request and returns that same instance.
        assertSame(client, merged)
        // Scalars the server sets win over the client's.
        assertEquals("server" to 500, merged.id to merged.maxExchangeTimeMillis)
        // Both client impressions take the first server impression's tagId; the second server tag
        // never appears. c1 keeps its 2.0 floor, while c2, having none, takes 0.5.
        assertEquals(listOf("tag" to 2.0, "tag" to 0.5), merged.impressions!!.map { it.tagId to it.bidFloor })
        // Maps merge deeply: geo keeps country and gains city, and ua stays.
        assertEquals(mapOf("ua" to "x", "geo" to mapOf("country" to "SI", "city" to "LJ")), merged.device)
        // The blocked seat sets are joined.
        assertEquals(setOf("a", "b"), merged.seatsBlackList)
    }

    @Test
    fun testFlagComesFromTheServerElseStaysTheClients() {
        // With no server request and the flag unset, the client's 1 stays. Once the flag is set,
        // an empty server request clears the value to null, and a server 0 comes through as 0.
        assertEquals(1, RtbRequestMerger().mergeRequest(RtbRequest(test = 1), null).test)
        AdRequestState.initialized = true
        assertNull(RtbRequestMerger().mergeRequest(RtbRequest(), RtbRequest()).test)
        assertEquals(0, RtbRequestMerger().mergeRequest(RtbRequest(), RtbRequest(test = 0)).test)
    }
}
