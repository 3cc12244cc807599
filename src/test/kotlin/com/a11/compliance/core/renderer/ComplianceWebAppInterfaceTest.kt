/*
 * Drives the compliance web bridge as the page would, and checks the JSON models behind it. A
 * recording callback turns each renderer callback into a string, and a tracker that only runs its
 * blocks stands in for performance tracking. A second test parses the bundled default configs and
 * checks that the web app's index page refers to its bridge.
 */
package com.a11.compliance.core.renderer

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.a11.compliance.core.data.internal.persistence.MoshiJsonParser
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleData
import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.persistence.model.ReturnType
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComplianceWebAppInterfaceTest {

    /**
     * The same parser is used by the bridge and by the test's own checks, so both read the JSON
     * with the same Moshi setup.
     */
    private val parser = MoshiJsonParser { Moshi.Builder().build() }
    private val calls = mutableListOf<String>()
    /**
     * onRedirect is recorded under the label "shown", because the bridge reports the shown screen
     * id through it.
     */
    private val callback = object : ComplianceRendererCallback {
        override fun onJsMessage(jsonPayload: String) { calls += "message:$jsonPayload" }
        override fun onClose() { calls += "close" }
        override fun onRedirect(url: String) { calls += "shown:$url" }
    }
    /**
     * Each span simply runs its block and returns its result, and nothing is recorded.
     */
    private val tracker = object : PerformanceTracker {
        override fun recordDuration(span: String, duration: Long) {}
        override fun <T> trackSpan(span: String, block: () -> T): T = block()
        override suspend fun <T> trackAsync(span: String, block: suspend () -> T): T = block()
        override fun endTracking(span: String) {}
        override fun isTracking(span: String) = false
        override fun beginTracking(span: String) {}
    }

    // The page's calls through the bridge reach the renderer on the main thread, in order.
    @Test
    fun pageAnswersReachTheRenderer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        // The bridge takes the module data JSON and hands callbacks to the renderer on
        // Dispatchers.Main.
        val bridge = ComplianceWebAppInterface(activity, webView, "{\"t\":\"age_gate\"}", callback, Dispatchers.Main, parser, tracker)
        // Answers by loading a javascript: URL that passes the module data as an escaped JSON
        // string into compliance.onComplianceModuleData.
        bridge.getComplianceModuleData()
        bridge.onShown("{\"screenId\":\"age_gate\",\"background\":\"#FFFFFF\"}")
        val refusal = "{\"t\":\"pipl_consent\",\"p\":{\"lS\":{\"hasPIPLConsent\":false}},\"rT\":\"success\"}"
        bridge.onResult(refusal)
        bridge.closeWebApp(false)
        // Callbacks are posted to the main looper, so none are recorded until it is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // The shown screen id, then the raw result payload, then the close, in the order the page
        // called them.
        assertEquals(listOf("shown:age_gate", "message:$refusal", "close"), calls)
        assertEquals("javascript:compliance.onComplianceModuleData(\"{\\\"t\\\":\\\"age_gate\\\"}\");", shadowOf(webView).lastLoadedUrl)
        // The result payload maps to PreferenceCollectorData: rT gives the return type, and p.lS
        // gives the local storage values.
        val parsed = parser.fromJson(PreferenceCollectorData::class.java, refusal)!!
        assertEquals(ReturnType.success, parsed.returnType)
        assertEquals(false, parsed.payload!!.localStorage!!["hasPIPLConsent"])
    }

    // The bundled defaults the module falls back to parse, with the age gate's limit and its checks.
    @Test
    fun bundledDefaultsParse() {
        val assets = org.robolectric.RuntimeEnvironment.getApplication().assets
        // Each default asset names its own active regulation, and both must include an age gate
        // collector.
        for ((name, regulation) in listOf("defaultAgeGateSPC.json" to Regulations.ROTW, "defaultPiplConsentSPC.json" to Regulations.PIPL)) {
            val data = parser.fromJson(ComplianceModuleData::class.java, assets.open(name).bufferedReader().readText())!!
            assertEquals(regulation, data.config.activeRegulation)
            val ageGate = data.config.subjectPreferenceCollectors!!.first { it.id == "age_gate" }
            // The age limit is stored as the string "16", not as a number.
            assertEquals("16", ageGate.payload!!["ageLimit"])
            assertTrue(data.config.complianceChecks!!.any { it.id == ComplianceChecks.IN_APP_PURCHASES })
            assertEquals(5, data.globalVendorList.tcfPolicyVersion)
        }
        // The bundled web app's index page refers to window.complianceBridge.
        assertTrue(assets.open("o7compliance/index.html").bufferedReader().readText().contains("window.complianceBridge"))
    }
}
