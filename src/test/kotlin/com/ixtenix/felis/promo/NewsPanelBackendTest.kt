package com.ixtenix.felis.promo

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import app.di2.FelisComponent2
import com.ixtenix.felis.core.StartApp
import com.ixtenix.talkingtomgoldrun.R
import com.sun.net.httpserver.HttpServer
import com.unity3d.player.UnityPlayer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import javax.imageio.ImageIO
import news.NewsPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The news panel (getPromoNewsManager) over the config's auto news, with their images and the ad
 * SDK's config served by the backend (a stand-in on loopback). The ad SDK fetches its config as the
 * process starts, so this class runs in a process of its own (pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class NewsPanelBackendTest {

    private fun waitFor(check: () -> Boolean) = repeat(200) { if (!check()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) } }
    private fun sent() = UnityPlayer.messages.filter { it.target == "PromoNewsPlugin" }.map { it.method to it.message }

    @Test
    fun configNewsBecomeReadyAndOpenInThePanel() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The ad SDK's config has no news unit of its own; every other address is an image.
            createContext("/") { exchange ->
                val answer = if (exchange.requestURI.path.startsWith("/rest/nC/")) "{}".toByteArray() else png
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        val base = "http://127.0.0.1:${server.address.port}"
        // Online: the SDK's config fetch waits for a validated network.
        StartApp.online()
        // Two news and one without a click URL, which is left out.
        fun news(id: String, click: String) = """{"id":"$id","ts":1700000000000,"bIU":"$base/$id.png"$click}"""
        StartApp.startWithConfig("""{"gts":1700000000000,"pc":{"nC":{"cs":[${news("n1", ",\"cU\":\"$base/1\"")},
            ${news("n2", ",\"cU\":\"$base/2\"")},${news("n3", "")}]}}}""")
        // A returning player in a later session, whose last run chose the backend host: the stand-in.
        FelisComponent2.instanceOrThrow().sharedPreferences.edit().putLong("Session.id", 2).putString("ServiceDiscovery.appBaseUrl", base).commit()
        val controller = StartApp.mainActivity()
        val news = controller.get().getPromoNewsManager()

        news.initNews()
        waitFor { ("SetNewsReady" to "true") in sent() }
        assertEquals("true", sent().last { it.first == "SetNewsReady" }.second)

        // The panel opens over both news.
        news.openZenmeVia()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<ViewPager>(R.id.view_pager_news) != null }
        assertEquals(2, (ShadowDialog.getLatestDialog().findViewById<ViewPager>(R.id.view_pager_news)!!.adapter as NewsPagerAdapter).items.size)
        controller.pause().stop().destroy()
        server.stop(0)
    }
}
