package com.ixtenix.engine.inventory.felis

import android.graphics.Bitmap
import android.os.Looper
import app.di2.FelisComponent2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.StartApp
import com.sun.net.httpserver.HttpServer
import com.unity3d.player.UnityPlayer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The game's backend on loopback for the ad jobs over the real ad SDK: it serves the SDK's config
 * (the given ad units), the news plugin's promo and its image, and answers the DSP's bid requests
 * with [bid].
 */
class SdkAdBackend(private val adUnits: String, private val bid: String = "") {
    private val base: String get() = "http://127.0.0.1:${server.address.port}"
    /** The news plugin's interstitial promo: one creative, its image served here. */
    private val news: String get() = """{"iC":[{"cs":[{"id":"n1","ts":1,"bIU":"$base/news.png","cU":"$base/click"}]}]}"""
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    private val requests = CopyOnWriteArrayList<String>()
    private val looper = shadowOf(Looper.getMainLooper())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.path
            val answer = when {
                exchange.requestURI.path.startsWith("/rest/nC/v1/") -> """{"nAV":"9.0.1","nAC":{"aUs":[$adUnits]}}""".toByteArray()
                exchange.requestURI.path == "/news" -> news.toByteArray()
                exchange.requestURI.path == "/news.png" -> png()
                exchange.requestURI.path == "/rtb" -> bid.toByteArray()
                else -> ByteArray(0)
            }
            exchange.sendResponseHeaders(200, if (answer.isEmpty()) -1 else answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
    }

    fun idle(times: Int = 10) = repeat(times) { looper.idleFor(Duration.ofMillis(100)); Thread.sleep(30) }
    fun sent(method: String) = UnityPlayer.messages.filter { it.method == method }.map { it.message }
    fun waitFor(method: String) = repeat(300) { if (sent(method).isEmpty()) idle(1) }

    /** MainActivity online in the given session, over a felis config from the cache with no interstitial silence, once the SDK has its config. */
    fun mainActivity(sessionId: Long = 1): ActivityController<MainActivity> {
        StartApp.online()
        StartApp.startWithConfig("""{"gts":1,"ad":{"aC":{"fIPT":0},"iRWT":1,"vRWT":1},"pc":{"pIU":"$base/news?x=1"},"sDL":{"hBUs":["$base/rtb"]}}""")
        FelisComponent2.instanceOrThrow().sharedPreferences.edit().putString("ServiceDiscovery.appBaseUrl", base).putLong("Session.id", sessionId).commit()
        val controller = StartApp.mainActivity()
        repeat(300) { if (requests.none { it.startsWith("/rest/nC/") }) idle(1) }
        idle(30)
        UnityPlayer.clearMessages()
        return controller
    }

    fun stop() = server.stop(0)
}
