package com.ixtenix.engine.inventory.felis

import com.ixtenix.felis.core.RecordingErrorReporter
import com.ixtenix.felis.core.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start flow's splash ad over the real ad SDK, for a returning player, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    private val backend = SdkAdBackend("""{"i":"default-splash","dS":{"i":"BEST_RANK"},"aSCs":{"hybrid_mediation_01":{
        "sCs":["STORAGE_FULL","FINITE_ITERATION"],"aACs":[{"aPI":"news","sI":"Outfit7","fI":"DEFAULT","aT":"splashscreen"}]}}}""")

    @After
    fun stop() = backend.stop()

    private fun splash() = RecordingErrorReporter.breadcrumbs.filter { "Splash" in it || "splash" in it }

    // The app hands the SDK no splash provider, so no adapter fills the splash unit: its load ends
    // as failed, the post-loading flow's show fails at once and the flow goes on to the sign-in.
    @Test
    fun aSplashNoAdapterFillsFailsItsLoadAndTheFlowGoesOn() {
        val activity = backend.mainActivity(sessionId = 2).get()
        StartApp.acceptPrivacyConsent()
        StartApp.answerAgeGate(30, "male")
        repeat(300) { if (splash().size < 2) backend.idle(1) }
        activity.getLoadingScreen().showPostLoadingDialog()
        backend.idle(20)
        assertEquals(listOf("[LorneTia] Load splash ad", "[LorneTia] Splash ad load fail", "[LorneTia] Splash ad show failed"), splash())
        assertTrue("[LorneTia] Manual sign in" in RecordingErrorReporter.breadcrumbs)
    }
}
