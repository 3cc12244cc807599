/*
 * Checks what the app reports about itself and its device, which installed packages it counts as
 * sibling apps, how a uid is stored in and read back from the account manager, and when the engine
 * is told about installed apps. install() registers a package together with a launcher activity in
 * Robolectric's package manager, so the app's queries see it as a launchable app. The last test
 * moves the process lifecycle by hand along with the activity controller, since the installed-apps
 * message follows the app coming to the front.
 */
package com.ixtenix.felis.core

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.di2.FelisComponent2
import com.ixtenix.felis.core.info.uid.provider.AccountManagerUidProvider
import com.unity3d.player.UnityPlayer
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppInfoAndInstalledAppsTest {

    /**
     * Registers both a package entry and an activity answering MAIN/LAUNCHER, with the package
     * name reused as the application name.
     */
    private fun install(app: android.app.Application, packageName: String) {
        val pm = shadowOf(app.packageManager)
        val appInfo = ApplicationInfo().apply { this.packageName = packageName; name = packageName }
        pm.installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = appInfo })
        val launcher = ComponentName(packageName, "$packageName.Main")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun environmentInfoDescribesTheAppAndDevice() {
        StartApp.start()
        val info = FelisComponent2.instanceOrThrow().environmentInfo
        assertEquals("com.ixtenix.talkingtomgoldrun", info.appId)
        assertEquals("1.0", info.appVersion)
        assertEquals(1L, info.versionCode)
        assertTrue(info.internalStoragePath.isNotEmpty())
        assertTrue(info.deviceInfo.model.isNotEmpty())
        assertEquals(android.os.Build.VERSION.SDK_INT, info.deviceInfo.sdkVersion)
        assertFalse(info.isPreinstalled())
    }

    @Test
    fun installedAppsListsKnownPublishersOnly() {
        val app = StartApp.start()
        install(app, "com.ixtenix.mytalkingtom")
        install(app, "org.example.other")
        val provider = FelisComponent2.instanceOrThrow().installedAppsProvider
        // Both packages are installed the same way, so the other one's absence comes from the
        // app's filtering, not from how it was registered.
        val names = runBlocking { provider.getInstalledApps(false, false) }.map { it.packageName }
        assertTrue(names.toString(), "com.ixtenix.mytalkingtom" in names)
        assertFalse(names.toString(), "org.example.other" in names)
        // forceRefresh is true, so the check does not depend on the list read just before.
        assertTrue(provider.isAppInstalled("com.ixtenix.mytalkingtom", true))
    }

    @Test
    fun aUidStoredBeforeTheAppHasItsAccountIsReadBack() {
        val app = StartApp.start()
        // No sibling apps (the real list waits for the player's consent).
        val noApps = object : com.ixtenix.felis.core.info.InstalledAppsProvider {
            override suspend fun getInstalledApps(extended: Boolean, suspend: Boolean) = emptyList<ApplicationInfo>()
            override suspend fun getBuildName(id: String) = ""
            override fun isAppInstalled(id: String, forceRefresh: Boolean) = false
        }
        // Unconfined runs the provider's suspending work on the calling thread, so storeUid has
        // finished before fetchUid reads.
        val provider = AccountManagerUidProvider(app, noApps, FelisComponent2.instanceOrThrow().analytics, Dispatchers.Unconfined)
        // First run: no account of the app's type yet, so storing adds it.
        provider.storeUid("0b0e4c7a-6a53-4b7e-9a43-2f7c1f0d5e11")
        // The exact string stored comes back.
        assertEquals("0b0e4c7a-6a53-4b7e-9a43-2f7c1f0d5e11", runBlocking { provider.fetchUid() })
    }

    /** Runs the main thread until [check] holds, or 2 s (the list goes a second after the app comes to the front). */
    private fun waitFor(check: () -> Boolean) = repeat(40) { if (!check()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) } }

    @Test
    fun theEngineGetsTheInstalledAppsOnceAllowedAndAgainWhenTheyChange() {
        val app = StartApp.start()
        install(app, "com.ixtenix.mytalkingtom")
        // Drops messages from earlier tests, so only this test's sends are counted.
        UnityPlayer.clearMessages()
        val controller = StartApp.mainActivity()
        // The tests share one process, whose lifecycle activities of earlier tests may hold (and whose
        // bindings send too, the same lists): it moves here with this test's activity, as on a device.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The process owner is resumed by hand; the activity controller alone does not move it
        // here.
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // distinct() collapses identical lists sent by several bindings, so the size counts
        // different lists.
        val sent = { UnityPlayer.messages.filter { it.method == "_OnInstalledAppsChanged" }.map { it.message }.distinct() }
        // The list waits for the player's consent.
        StartApp.acceptPrivacyConsent()
        StartApp.answerAgeGate(30, "male")
        waitFor { sent().isNotEmpty() }
        // The game's own package is listed though install() never added it, and both expected
        // lists are ordered by id.
        val first = """[{"id":"com.ixtenix.mytalkingtom"},{"id":"com.ixtenix.talkingtomgoldrun"}]"""
        assertEquals(listOf(first), sent())

        // Another app installed while the game was away.
        controller.pause().stop()
        // The process is stopped and resumed around the install, so the return counts as coming
        // back to the front.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        install(app, "com.ixtenix.talkingangela")
        controller.start().resume()
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Waits for a second, different list, which must include the newly installed app.
        waitFor { sent().size == 2 }
        assertEquals(listOf(first, """[{"id":"com.ixtenix.mytalkingtom"},{"id":"com.ixtenix.talkingangela"},{"id":"com.ixtenix.talkingtomgoldrun"}]"""), sent())
        controller.pause().stop().destroy()
    }
}
