package ads.mraid

import android.app.Activity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The MRAID tracking URLs, fired to a loopback server. */
@RunWith(RobolectricTestRunner::class)
class TrackingUrlFirerTest {
    // Each URL is fetched once with a GET carrying the device's user agent; a failing one does not
    // keep the others from being fired.
    @Test
    fun firesEachTrackingUrlOnce() {
        val hits = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                hits += "${ex.requestMethod} ${ex.requestURI} ${!ex.requestHeaders.getFirst("User-Agent").isNullOrEmpty()}"
                ex.sendResponseHeaders(if (ex.requestURI.path == "/gone") 404 else 200, -1)
                ex.close()
            }
            start()
        }
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            TrackingUrlFirer(activity).fireTrackingUrls(listOf("$base/gone", "$base/imp?id=1", "$base/click"))
            val fired = List(3) { hits.poll(5, SECONDS) }.sortedBy { it.toString() }
            assertEquals(listOf("GET /click true", "GET /gone true", "GET /imp?id=1 true"), fired)
        } finally {
            server.stop(0)
        }
    }
}
