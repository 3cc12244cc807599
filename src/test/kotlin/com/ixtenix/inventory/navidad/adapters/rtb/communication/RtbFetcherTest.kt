/*
 * Starts a JDK HttpServer on a loopback port that logs each request body and replies with the
 * current status and answer fields, then points RtbFetcher at its auction path. Tests set those
 * two fields before each call, so one server covers bid, no-fill, error and unreadable cases in
 * turn. The communicator test checks that RtbCommunicator merges a step's fields with the config's
 * request before posting, and posts nothing when there is no config request. The last test
 * downloads a creative on IO threads and waits on a queue.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

import ads.rtb.RtbStep
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Bid requests posted to a loopback auction server (a bid, no fill, a server error, an unreadable answer), then the creative's download. */
@RunWith(RobolectricTestRunner::class)
class RtbFetcherTest {

    /**
     * The handler reads these fields at request time; fetch sets them just before it posts.
     */
    private var status = 200
    private var answer = ""
    private val posted = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port, which is read back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            posted.add(ex.requestBody.readBytes().decodeToString())
            val bytes = answer.toByteArray()
            // A length of -1 tells HttpServer that no body follows, which the empty 204 answer
            // needs. A length of 0 would mean a chunked body instead.
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val fetcher = RtbFetcher("http://127.0.0.1:${server.address.port}/auction", RuntimeEnvironment.getApplication())
    /**
     * A minimal auction answer: one seat holding one bid whose adm is the markup.
     */
    private val bid = """{"id":"r1","seatbid":[{"seat":"dsp","bid":[{"id":"b1","impid":"1","price":1.5,"adm":"<p>ad</p>"}]}]}"""

    @After
    fun stop() = server.stop(0)

    private fun fetch(code: Int, json: String = ""): FetchResult {
        status = code; answer = json
        return fetcher.fetch("""{"id":"r1"}""")
    }

    @Test
    fun bidNoFillServerErrorAndUnreadableAnswer() {
        // A 200 with the bid gives no error and a parsed body. The body posted is exactly the
        // request string passed to fetch.
        val result = fetch(200, bid)
        assertNull(result.error)
        assertEquals("<p>ad</p>" to """{"id":"r1"}""", result.responseBody!!.seatBid.single().bid.single().adm to posted.last())

        // 204 maps to NO_FILL with the status as details. A 500, and a 200 that is not JSON, both
        // map to OTHER.
        val noFill = fetch(204).error!!
        assertEquals(AdAdapterLoadErrors.NO_FILL to "204", noFill.loadErrors to noFill.details)
        assertEquals(AdAdapterLoadErrors.OTHER, fetch(500).error!!.loadErrors)
        assertEquals(AdAdapterLoadErrors.OTHER, fetch(200, "not json").error!!.loadErrors)
    }

    @Test
    fun communicatorPostsTheStepsRequestMergedWithTheConfigsOrNothingWithoutIt() {
        // The step stamps id "device" and a 900 ms exchange time onto the builder.
        val step = object : RtbStep {
            override fun addRequestFields(builder: RtbRequestPayload.Builder, selectionId: Long?) =
                builder.setId("device").setMaxExchangeTimeMillis(900)
            override fun createRtbContext(fetchResult: FetchResult?) = RtbContext()
        }
        // A payload built without an openRtbRequest fails as SDK_INTERNAL_ERROR, and the empty log
        // shows that no HTTP request was sent.
        val missing = RtbCommunicator().createAdapter(fetcher, step, RtbAdapterPayload(), 7L).error!!
        assertEquals(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, missing.loadErrors)
        assertTrue(posted.isEmpty())

        status = 200; answer = bid
        val payload = RtbAdapterPayload(openRtbRequest = RtbRequest(id = "config", allowedCurrencies = setOf("USD")))
        assertEquals("dsp", RtbCommunicator().createAdapter(fetcher, step, payload, 7L).responseBody!!.seatBid.single().seat)
        val request = posted.single()
        // The posted JSON has the config's id over the step's "device", the step's 900 as tmax,
        // and the config's currency. The request body doubles as the failure message.
        assertTrue(request, """"id":"config"""" in request && """"tmax":900""" in request && """"cur":["USD"]""" in request)
    }

    @Test
    fun creativeIsDownloadedOrReportedMissing() {
        val results = LinkedBlockingQueue<String>()
        val listener = object : RtbEventListener {
            override fun onCreativeLoaded(markup: String) { results.add("loaded $markup") }
            override fun onCreativeFailed(markup: String) { results.add("failed $markup") }
        }
        // The real IO dispatcher runs the listener on another thread. The blocking queue hands
        // results across, and poll waits up to 10 seconds for each one.
        val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.IO), Dispatchers.IO)
        val url = "http://127.0.0.1:${server.address.port}/creative"
        status = 200; answer = "<p>creative</p>"
        fetcher.fetchCreative(url, listener, executor)
        assertEquals("loaded <p>creative</p>", results.poll(10, TimeUnit.SECONDS))
        status = 404; answer = ""
        fetcher.fetchCreative(url, listener, executor)
        // A 404 with an empty body reports a failure that carries the text "Response body is
        // null".
        assertEquals("failed Response body is null", results.poll(10, TimeUnit.SECONDS))
    }
}
