/*
 * Parses DspCreative JSON with the shared Moshi instance. The top-level keys decide the subtype,
 * the bid type and where the ad markup comes from, and an unknown shape yields null rather than an
 * error.
 */
package com.ixtenix.inventory.navidad.adapters.rtb

import ads.json.MoshiHolder
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The creative of a DSP bid picks the ad kind (grid button or overlay) and its renderer (VAST or MRAID). */
class DspCreativeTest {

    /**
     * fromJson returns Any?. Casting to a nullable DspCreative keeps a null result, which the last
     * test needs.
     */
    private fun parse(json: String) = MoshiHolder.moshi.fromJson(DspCreative::class.java, json) as DspCreative?

    @Test
    fun gridButtonCreativeWithVideoIsVastAndOverlayWithHtmlIsMraid() {
        // gridButton plus video gives TalbeVio with VAST type. Its ad is the video text and its
        // image URL comes from gridButton.
        val grid = parse("""{"gridButton":{"url":"http://127.0.0.1/b.png"},"video":{"video":"<VAST/>"}}""")
        assertTrue(grid is DspCreative.TalbeVio)
        assertEquals(BidType.VAST, grid!!.type)
        assertEquals("<VAST/>", grid.ad)
        assertEquals("http://127.0.0.1/b.png", (grid as DspCreative.TalbeVio).imageButton.imageUrl)

        // options plus mraid gives IxbeVan with MRAID type, and its ad is the html text.
        val overlay = parse("""{"options":{"width":320,"height":50},"mraid":{"html":"<div/>"}}""")
        assertTrue(overlay is DspCreative.IxbeVan)
        assertEquals(BidType.MRAID, overlay!!.type)
        assertEquals("<div/>", overlay.ad)
    }

    @Test
    fun creativeOfNoKnownKindGivesNoCreative() {
        assertNull(parse("""{"html":"<div/>"}"""))
    }
}
