package com.bradedex

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsFromTheManifest() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(TencentApplication::class.java, app.javaClass)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals("com.ixtenix.felis.SplashActivity", launcher.component!!.className)
    }
}
