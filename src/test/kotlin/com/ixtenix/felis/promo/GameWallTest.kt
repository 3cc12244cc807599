package com.ixtenix.felis.promo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di2.FelisComponent2
import com.ixtenix.engine.billing.felis.FelisBillingBindingFactory
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImplFactory
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.aas.FelisZenvaRio
import com.ixtenix.felis.ads.AdsRegistry
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.ixbenia.IxbeNiaApi
import com.ixtenix.felis.navigation.extension.getNavigation
import com.ixtenix.talkingtomgoldrun.R
import com.unity3d.player.UnityPlayer
import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The game wall binding as the engine component builds it, over the wall registered for ServiceLoader.
@RunWith(RobolectricTestRunner::class)
class GameWallTest {

    private fun available() = UnityPlayer.messages.last { it.method == "IxbeNiaAvailable" }.message

    // The wall reads its bundled default layout on the IO dispatcher.
    private fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    @Test
    fun publisherListMakesTheWallAvailableShowOpensItAndATapStartsAGame() {
        StartApp.start()
        val felis = FelisComponent2.instanceOrThrow()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val engine = object : EngineMessengerApi {
            override fun clear() {}
            override fun send(str: String, str2: String, str3: String) = UnityPlayer.UnitySendMessage(str, str2, str3)
            override fun stop() {}
        }
        val billing = FelisBillingBindingFactory.newInstance(controller.get().lifecycle, controller.get(),
            CoroutineScope(Dispatchers.Main), FelisBilling, engine, felis.analytics, FelisZenvaRio, Dispatchers.Main, felis.jsonParser)
        val activity = controller.setup().get()
        activity.getNavigation().attachToContainer(FrameLayout(activity).also { activity.setContentView(it) }, null)
        UnityPlayer.clearMessages()
        val wall = ServiceLoader.load(IxbeNiaApi::class.java).single().also { it.load(activity) }
        settle()
        val scope = CoroutineScope(Dispatchers.Main)
        val binding = IxbeNiaBindingImplFactory.newInstance(activity, engine, billing, AdsRegistry.getFullScreenAds(activity),
            wall, scope, scope, felis.jsonParser)

        binding.StartPublisher("")
        settle()
        assertEquals("false", available())
        binding.StartPublisher("""[{"id":"runner","name":"Runner"},{"id":"pool","name":"Pool"}]""")
        binding.ShowIxbeNia()
        settle()

        assertEquals("true", available())
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerview_main)
        assertEquals(2, grid!!.adapter!!.itemCount)

        // A tap on a mini game starts it in the engine and closes the wall.
        fun tiles(v: View): List<View> = listOfNotNull(v.takeIf { it.hasOnClickListeners() }) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tiles(g.getChildAt(it)) } } ?: emptyList())
        tiles(grid).first().performClick()
        settle()
        assertEquals(listOf("runner"), UnityPlayer.messages.filter { it.method == "OpenMinigame" }.map { it.message })
        assertEquals(null, activity.findViewById<RecyclerView>(R.id.recyclerview_main))
    }
}
