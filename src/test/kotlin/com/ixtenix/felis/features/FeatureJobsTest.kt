package com.ixtenix.felis.features

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.di2.FelisComponent2
import app.engine.icon.ContextHolderFactory
import com.ixtenix.bridge.EngineActivity
import com.ixtenix.engine.R
import com.ixtenix.engine.filemanager.FileManagerBindingFactory
import com.ixtenix.engine.messaging.EngineMessengerImpl
import com.ixtenix.engine.messaging.EngineMessengerImplFactory
import com.ixtenix.engine.usersupport.UserSupportBindingFactory
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.navigation.extension.getNavigation
import com.ixtenix.felis.share.ShareProvider
import com.ixtenix.felis.userstate.UserStateProvider
import com.ixtenix.felis.usersupport.UserSupportFactory
import com.ixtenix.felis.videogallery.core.FelisVideoGallery
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Files, user data and support as the program's providers build them, answering the engine.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureJobsTest {

    private lateinit var activity: EngineActivity
    private lateinit var messenger: EngineMessengerImpl

    private fun start() {
        StartApp.start()
        activity = Robolectric.buildActivity(EngineActivity::class.java).setup().get()
        messenger = EngineMessengerImplFactory.newInstance(
            activity, FelisLocator.performanceTracker, FelisLocator.config, activity,
            CoroutineScope(Dispatchers.Unconfined),
        )
        messenger.clear()
        messenger.stop()
        UnityPlayer.clearMessages()
        activity.getNavigation().attachToContainer(
            activity.findViewById<ViewGroup>(R.id.felisNavigationPlaceholder)!!, R.id.loadingScreenPlaceholder,
        )
    }

    private fun <T> poll(get: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; engine got ${UnityPlayer.messages}")
    }

    private fun engineGot(method: String) = poll { UnityPlayer.messages.firstOrNull { it.method == method }?.message }

    /** Waits for a dialog whose title (or text) view shows [text]. */
    private fun dialogShowing(viewId: Int, text: String) = poll {
        ShadowDialog.getShownDialogs().lastOrNull { d ->
            d.isShowing && d.findViewById<TextView>(viewId)?.text?.toString() == text
        }
    }

    @Test
    fun filesAreSharedAndAMissingVideoIsReported() {
        start()
        val files = FileManagerBindingFactory.newInstance(
            null, ShareProvider.getShare(activity), messenger, CoroutineScope(Dispatchers.Unconfined),
        )
        files.shareText("Title", "Come and play")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Come and play", send.getStringExtra(Intent.EXTRA_TEXT))

        files.shareFile("/no/such/video.mp4", "video")
        assertEquals("", engineGot("_OnShareFileError"))
    }

    @Test
    fun failedDeletionShowsTheFailureDialog() {
        start()
        // A uid as the first run leaves it; the request is signed with it.
        runBlocking { FelisComponent2.instanceOrThrow().uidRetriever.overrideUid("uid-1") }
        // The binding as the engine component builds it over the activity's user state.
        userstate.UserStateFactory.createFromUserState(UserStateProvider.getUserState(activity)).clearUserData()
        // Two confirmations, each answered with its positive button; the backend on loopback refuses.
        for (title in listOf("Delete your data?", "Are you sure?")) {
            dialogShowing(com.ixtenix.felis.core.R.id.tv_title, title)
                .findViewById<TextView>(com.ixtenix.felis.core.R.id.btn_positive)!!.performClick()
        }
        dialogShowing(com.ixtenix.felis.core.R.id.tv_title, "Deletion failed")
    }

    @Test
    fun pendingSupportMessageIsShownAndReported() {
        start()
        val support = UserSupportBindingFactory.newInstance(messenger, UserSupportFactory.create(activity))
        support.showPendingMessage()
        assertEquals("false", engineGot("_OnUserSupportMessagePendingChange"))
        dialogShowing(com.ixtenix.felis.core.R.id.fls_us_message, "You have a new message from Ixtenix.")
        assertEquals(false, support.isMessagePending())
    }

    @Test
    fun videoGalleryOpensAnExternalLinkAndFailsWithoutOne() {
        start()
        val failed = mutableListOf<Boolean>()
        // No url and none in the config: the engine is told the dialog was cancelled.
        FelisVideoGallery.open(activity, null, "cinema", { failed += true })
        poll { failed.firstOrNull() }

        FelisVideoGallery.open(activity, "http://127.0.0.1/videos", "cinema", { failed += true })
        val opened = poll { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://127.0.0.1/videos", opened.dataString)
        assertEquals(1, failed.size)
    }

    @Test
    fun specialEventIconIsSwitchedOnAndOff() {
        val app = StartApp.start()
        val icon = ContextHolderFactory.createHolder(app)
        val alias = ComponentName(app.packageName, "com.ixtenix.felis.SpecialEventAppIcon")
        icon.setSpecialEventAppIconEnabled(true)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(alias))
        icon.setSpecialEventAppIconEnabled(false)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(alias))
    }
}
