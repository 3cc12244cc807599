package com.ixtenix.felis.promo

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.ixbenia.data.GWOfferData
import com.ixtenix.talkingtomgoldrun.R
import com.unity3d.player.UnityPlayer
import ixbenia.ImpressionTracker2
import ixbenia.IxbeNiaUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

// The game wall as MainActivity hands it to the engine (getIxbeNiaPlugin), over the wall
// registered for ServiceLoader.
@RunWith(RobolectricTestRunner::class)
class GameWallTest {

    // Its listeners live in process-wide services, so the activity is closed after each test.
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    private fun available() = UnityPlayer.messages.last { it.method == "IxbeNiaAvailable" }.message

    // The wall reads its bundled default layout on the IO dispatcher.
    private fun settle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(50) }

    @Test
    fun publisherListMakesTheWallAvailableShowOpensItAndATapStartsAGame() {
        StartApp.start()
        controller = StartApp.mainActivity()
        val activity = controller.get()
        settle()
        val wall = activity.getIxbeNiaPlugin()

        wall.StartPublisher("")
        settle()
        assertEquals("false", available())
        // A list that does not parse leaves the wall empty, and the engine hears so.
        UnityPlayer.clearMessages()
        wall.StartPublisher("{not json")
        settle()
        assertEquals("false", available())
        wall.StartPublisher("""[{"id":"runner","name":"Runner"},{"id":"pool","name":"Pool"}]""")
        wall.ShowIxbeNia()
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

    @Test
    fun anOfferForAnInstalledAppKeepsNoWorkerThread() {
        val app = StartApp.start()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.runner"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.runner" }
        })
        fun workers() = Thread.getAllStackTraces().keys.count { it.name == "AdvertiserWorker" && it.isAlive }
        val before = workers()

        // The offer's app is installed, so it is opened directly.
        IxbeNiaUtils.startPromoOffer(GWOfferData("offer", "com.example.runner", "Runner", null, null, null,
            "https://click.example/offer", null, null, null), app, ImpressionTracker2())
        repeat(40) { if (workers() > before) Thread.sleep(50) }
        assertEquals(before, workers())
    }
}
