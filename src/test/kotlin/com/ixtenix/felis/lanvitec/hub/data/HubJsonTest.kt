/*
 * Fixes the JSON key names of the hub and embedded-promotion responses by serializing them. It
 * also checks that a promotion payload reads its action type into the enum.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class HubJsonTest {

    private val moshi = Moshi.Builder().build()

    @Test
    fun hubConfigAndEmbeddedPromotionKeepTheKeysTheEngineReads() {
        // The expected strings match key names and order exactly, so renaming a property changes
        // what the engine reads and fails here.
        assertEquals(
            """{"showAdLabel":false,"hubConfig":[{"id":"tile"}]}""",
            moshi.adapter(HubConfigResponse::class.java).toJson(HubConfigResponse(false, listOf(mapOf("id" to "tile")))),
        )
        assertEquals(
            """{"showCloseButtonAfter":5,"embeddedAdConfig":"<div/>"}""",
            moshi.adapter(EmbeddedPromotionResponse::class.java).toJson(EmbeddedPromotionResponse(5, "<div/>")),
        )
    }

    @Test
    fun embeddedPayloadReadsTheStoreActionAndDefaultsTheRest() {
        // imptrackers keeps its all-lowercase key, actionType maps to OPEN_STORE, and actionUrl
        // stays the raw store link.
        val payload = moshi.adapter(EmbeddedPromotionData.Payload::class.java)
            .fromJson("""{"actionType":"OPEN_STORE","actionUrl":"market://details?id=a.b","imptrackers":["http://127.0.0.1/i"]}""")
        assertEquals(
            EmbeddedPromotionData.Payload(EmbeddedPromotionActionType.OPEN_STORE, "market://details?id=a.b", listOf("http://127.0.0.1/i")),
            payload,
        )
    }
}
