package com.ixtenix.felis.core

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.di2.FelisComponent2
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
        val names = runBlocking { provider.getInstalledApps(false, false) }.map { it.packageName }
        assertTrue(names.toString(), "com.ixtenix.mytalkingtom" in names)
        assertFalse(names.toString(), "org.example.other" in names)
        assertTrue(provider.isAppInstalled("com.ixtenix.mytalkingtom", true))
    }
}
