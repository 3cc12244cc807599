/*
 * Tests how RtbRequestPayload.Builder turns a jurisdiction and an age flag into the request's
 * regulations map, and how an added impression gets a banner or video object only for the types it
 * is given. Each case uses a fresh builder, sets one thing, builds, and reads back one field, so
 * no state is shared between cases.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import app.ads2.Point2
import com.ixtenix.felis.core.rtb.dto.BannerData
import com.ixtenix.felis.core.rtb.dto.BannerFormat
import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The OpenRTB request the device fills: regulations per jurisdiction and age, the impression's banner or video. */
class RtbRequestPayloadTest {

    /**
     * Builds a payload with only the regulations set and returns that map, so each assertion can
     * compare the whole map at once.
     */
    private fun regs(zone: JurisdictionZones, ageInRange: Boolean, usPrivacy: String?) =
        RtbRequestPayload.Builder().setRegulations(zone, ageInRange, usPrivacy).build().regulations

    @Test
    fun regulationsFollowTheJurisdictionAndTheAge() {
        // By these cases, coppa is 0 when the age flag is true and 1 when it is false. GDPR adds
        // ext.gdpr = 1, CCPA adds ext.us_privacy with the given string unchanged, and ROTW adds no
        // ext entry.
        assertEquals(mapOf("coppa" to 0, "ext" to mapOf("gdpr" to 1)), regs(JurisdictionZones.GDPR, true, null))
        assertEquals(mapOf("coppa" to 1, "ext" to mapOf("us_privacy" to "1YN-")), regs(JurisdictionZones.CCPA, false, "1YN-"))
        assertEquals(mapOf("coppa" to 0), regs(JurisdictionZones.ROTW, true, null))
    }

    @Test
    fun impressionCarriesOnlyTheTypesAsked() {
        // The arguments are the same every time and only the requested types vary; single() fails
        // unless the built payload holds exactly one impression.
        fun impression(vararg types: RtbRequestImpressionTypes) = RtbRequestPayload.Builder().addImpression(
            "1", Point2(320, 50), 0, "tag", intArrayOf(3), 1, listOf("video/mp4"), intArrayOf(2), 0, intArrayOf(1),
            null, 0.5, false, types.toList(),
        ).build().impressions!!.single()

        val banner = impression(RtbRequestImpressionTypes.BANNER)
        // The banner takes width 320 and height 50 from the Point2, gets intArrayOf(3) as a list,
        // and gets one format of the same 320 by 50 size.
        assertEquals(BannerData(listOf(3), 320, 50, 1, listOf(BannerFormat(320, 50)), null), banner.banner)
        assertNull(banner.video)
        val video = impression(RtbRequestImpressionTypes.VIDEO)
        assertEquals(listOf("video/mp4") to 320, video.video!!.mimes to video.video!!.width)
        assertNull(video.banner)
    }
}
