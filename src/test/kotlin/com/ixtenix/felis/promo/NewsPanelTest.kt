package com.ixtenix.felis.promo

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.callback.Callback2
import app.di2.FelisComponent2
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.MainActivity
import com.ixtenix.engine.promo.PromoNewsBindingFactory
import com.ixtenix.engine.promo.PromoNewsManager
import com.ixtenix.engine.promo.PromoNewsManagerFactory
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.ads.AdsRegistry
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.ixtenix.promo.news.NewsCreativeData
import com.ixtenix.promo.news.NewsCreativeRef
import com.ixtenix.promo.news.NewsPlugin
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import promo.image.PromoCreativeImageCachePool
import promo.image.PromoCreativeImageHandler
import promo.image.PromoCreativeImageHandlerPool

// The news panel as MainActivity hands it to the engine (getPromoNewsManager), over the legacy news
// manager the engine component creates for it. No config has been loaded, so there are no news to
// show. (initNews is left out over the shared billing: it does nothing for a paid user, and the
// billing tests leave the shared billing paid.)
@RunWith(RobolectricTestRunner::class)
class NewsPanelTest {

    // Its listeners live in process-wide services, so the activity is closed after each test.
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        O7AdsNavidadDebug.fake = false
    }

    private fun settle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(50) }

    private val host = mutableListOf<String>()
    private fun sent() = UnityPlayer.messages.filter { it.target == "PromoNewsPlugin" }.map { it.method to it.message }

    // The legacy news manager as the engine component creates it; the engine host counts pauses.
    private fun news(activity: FragmentActivity, engine: EngineMessengerApi): PromoNewsManager {
        val engineBinding = object : EngineBinding {
            override fun quitWithCustomAd() = false
            override fun showSettingsActivity() {}
            override fun sendEngineMessage(target: String, method: String, message: String) {}
            override fun pause() { host += "pause" }
            override fun resume() { host += "resume" }
        }
        return PromoNewsManagerFactory.newInstance(activity, engine, engineBinding, FelisLocator.config,
            AdsRegistry.getFullScreenAds(activity), CoroutineScope(Dispatchers.Main), FelisLocator.applicationState)
    }

    private val engine = object : EngineMessengerApi {
        override fun clear() {}
        override fun send(str: String, str2: String, str3: String) = UnityPlayer.UnitySendMessage(str, str2, str3)
        override fun stop() {}
    }

    @Test
    fun autoNewsWithNothingLoadedFallsBackToThePanelThatClosesAtOnce() {
        // The ad SDK has no news ad (the test double answers at once).
        O7AdsNavidadDebug.fake = true
        StartApp.start()
        controller = StartApp.mainActivity()
        val activity = controller.get()
        settle()
        val news = activity.getPromoNewsManager()
        UnityPlayer.clearMessages()

        // No news ad is loaded: the first open starts the app's own news panel, which is not ready.
        news.openZenmeVia()
        settle()
        assertEquals(listOf("SetNewsReady" to "false"), sent())

        // The next open shows the panel, which has nothing to show and closes at once.
        UnityPlayer.clearMessages()
        news.openZenmeVia()
        settle()
        assertEquals(setOf("SetNewsClosed" to "false", "_NativeDialogCancelled" to ""), sent().toSet())
    }

    @Test
    fun aClosedAutoNewsAdKeepsItsShowTime() {
        O7AdsNavidadDebug.fake = true
        StartApp.start()
        controller = StartApp.mainActivity()
        settle()
        val before = System.currentTimeMillis()
        AdsRegistry.getFullScreenAds(controller.get()).zenmeVia().show({}, { _, _ -> }, {})
        settle()
        val shown = FelisComponent2.instanceOrThrow().sharedPreferences.getLong("ZenmeVia.lastShowTime", -1)
        assertTrue("last show time $shown", shown in before..System.currentTimeMillis())
    }

    @Test
    fun manualNewsButtonReachesTheEngineOnlyWhileEnabled() {
        StartApp.start()
        val news = news(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), engine)
        UnityPlayer.clearMessages()

        news.onMessage("/cache/button.png")
        news.setEnabled(false)
        news.onMessage("/cache/other.png")
        news.setEnabled(true)
        news.onMessage(null)
        assertEquals(listOf("UpdateTalbeVioButton" to """{"img":"\/cache\/button.png"}""", "SetTalbeVioReady" to "true",
            "UpdateTalbeVioButton" to """{"img":""}""", "SetTalbeVioReady" to "false"), sent())
    }

    @Test
    fun initNewsListenersGoWithTheActivity() {
        StartApp.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // A billing that is not paid and a network that is offline, holding the listeners they are given.
        val held = mutableSetOf<Any>()
        fun <T> holder(type: Class<T>) = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            when { method.name.startsWith("add") -> held.add(args[0]); method.name.startsWith("remove") -> held.remove(args[0]); else -> false }
        })
        val binding = PromoNewsBindingFactory.newInstance(engine, activity.get(), news(activity.get(), engine), AdsRegistry.getFullScreenAds(activity.get()),
            holder(Billing::class.java), null, holder(ConnectivityObserver::class.java), FelisLocator.config, CoroutineScope(Dispatchers.Main))
        binding.initNews()
        binding.initNews()
        activity.pause().stop().destroy()
        assertEquals(setOf<Any>(), held)
    }

    @Test
    fun theSessionLetsTheNewsGoWithTheActivity() {
        StartApp.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val plugin = NewsPlugin(activity.get())
        val session = FelisLocator.session
        val listeners = session.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(session) as List<*>
        assertTrue(plugin in listeners)
        activity.pause().stop().destroy()
        assertFalse(plugin in listeners)
    }

    // The news images as the news preparer loads them: one image handler per URL in a pool, over
    // cache files already on disk.
    private val cacheDir = Files.createTempDirectory("news").toString()
    private val pool = PromoCreativeImageHandlerPool().apply { cachePool = PromoCreativeImageCachePool() }
    private fun cached(url: String) = url.also { File(cacheDir, PromoCreativeImageHandler.sha1(it)).writeBytes(byteArrayOf(1)) }
    private fun recorder(events: MutableList<String>, name: String) = object : Callback2<Any?> {
        override fun onStart() {}
        override fun onSuccess(result: Any?) { events += "$name success" }
        override fun onError(e: Exception) { events += "$name error" }
        override fun onCancel() { events += "$name cancel" }
    }
    private fun waitFor(check: () -> Boolean) = repeat(100) { if (!check()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }

    @Test
    fun aStartCancelledOnALoadedImageHearsOnlyTheNextLoad() {
        StartApp.start()
        val image = pool.getOrCreateHandler(cached("https://news.example/bg.png"), cacheDir)
        val events = mutableListOf<String>()
        image.start(recorder(events, "first"), true)
        waitFor { "first success" in events }

        // Without revalidation a done image cancels the start; that start then waits for the next load.
        image.start(recorder(events, "waiting"), false)
        image.start(recorder(events, "second"), true)
        waitFor { "second success" in events }
        image.start(recorder(events, "third"), true)
        waitFor { "third success" in events }
        settle()
        assertEquals(listOf("waiting cancel", "waiting success"), events.filter { it.startsWith("waiting") })
    }

    @Test
    fun aNewsWithOverlayAndVideoEndsOnceWhenItsBackgroundIsAlreadyLoaded() {
        StartApp.start()
        fun news(overlay: String?, video: String?) = NewsCreativeRef(object : NewsCreativeData() {
            override fun isValid() = true
        }.apply { backgroundImageUrl = cached("https://news.example/shared.png"); overlayImageUrl = overlay; videoUrl = video }, pool, cacheDir)
        val events = mutableListOf<String>()
        // Two news share one background image; the first loads it.
        news(null, null).load(recorder(events, "first"), false)
        waitFor { "first success" in events }

        val second = news(cached("https://news.example/overlay.png"), cached("https://news.example/video.mp4"))
        second.load(recorder(events, "second"), false)
        waitFor { second.overlayFile.isDone && second.videoFile.isDone }
        settle()
        // The background was already loaded (cancel), the overlay and video then load: one outcome.
        assertEquals(listOf("second cancel"), events.filter { it.startsWith("second") })
    }
}
