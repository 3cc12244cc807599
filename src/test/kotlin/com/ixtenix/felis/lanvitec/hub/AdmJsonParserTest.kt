/*
 * Checks that parseAdm turns JSON text into maps, lists and values, with integers as Long and
 * decimals as Double, while non-JSON markup and the bare word null come back as the same string.
 */
package com.ixtenix.felis.lanvitec.hub

import org.junit.Assert.assertEquals
import org.junit.Test

class AdmJsonParserTest {

    @Test
    fun jsonMarkupBecomesValuesAndOtherMarkupStaysText() {
        assertEquals(
            mapOf("id" to "hub-1", "n" to 3L, "s" to 1.5, "tiles" to listOf(true, null)),
            AdmJsonParser.parseAdm("""{"id":"hub-1","n":3,"s":1.5,"tiles":[true,null]}"""),
        )
        assertEquals("<div>promo</div>", AdmJsonParser.parseAdm("<div>promo</div>"))
        assertEquals("null", AdmJsonParser.parseAdm("null"))
    }
}
