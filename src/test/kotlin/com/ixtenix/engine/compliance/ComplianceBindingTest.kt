package com.ixtenix.engine.compliance

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.compliance.inject.ComplianceComponent
import app.compliance.inject.ComplianceComponentFactory
import app.di2.FelisComponent2
import com.a11.compliance.core.renderer.ComplianceWebAppInterface
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.a11.compliance.core.ui.agegate.AgeGateActivity
import com.a11.compliance.core.ui.agegate.AgeGateAppearance
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.ui.dialog.NoInternetDialog
import com.unity3d.player.UnityPlayer
import compliance.ConsentCallback
import java.util.Calendar
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The engine's compliance jobs through ComplianceBindingImpl as the engine component builds it, over
 * the compliance SDK the app's start loads; the consent web app's answers come through its bridge.
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceBindingTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)
    private val looper = shadowOf(Looper.getMainLooper())
    private fun settle() = repeat(10) { looper.idle(); Thread.sleep(30) }
    private fun sent(method: String) = UnityPlayer.messages.filter { it.method == method }

    @After
    fun tearDown() {
        controller.destroy()
        UnityPlayer.clearMessages()
    }

    private fun binding(): ComplianceBindingImpl {
        StartApp.start()
        val activity = controller.setup().get()
        val engine = object : EngineMessengerApi {
            override fun clear() {}
            override fun send(str: String, str2: String, str3: String) = UnityPlayer.UnitySendMessage(str, str2, str3)
            override fun stop() {}
        }
        // As the engine component does, with the locator's preload and scope its factories hand on.
        return ComplianceBindingFactory.create(Provider<Activity> { activity }, Provider<LifecycleOwner> { activity },
            Provider { engine }, Provider { FelisLocator.webViewPreload }, Provider { FelisComponent2.instanceOrThrow().computeScope }).get()
            .also { settle() }
    }

    private lateinit var web: android.webkit.WebView

    /** The consent web app the SDK loaded: it asks for its data and tells the SDK it is shown. */
    private fun page(): ComplianceWebAppInterface {
        settle()
        val renderer = (ComplianceComponent.getInstance() as ComplianceComponentFactory.ComponentImpl).rendererProvider.get()
        web = renderer.getWebView()!!
        val page = shadowOf(web).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
        page.getComplianceModuleData()
        page.onShown("{\"screenId\":\"age_gate\",\"background\":\"#FFFFFF\"}")
        settle()
        return page
    }

    /** The page's age gate answered with [age], as its OK button does. */
    private fun ComplianceWebAppInterface.answerAge(age: Int) {
        val year = Calendar.getInstance().get(Calendar.YEAR) - age
        onResult("{\"t\":\"age_gate\",\"p\":{\"sP\":{\"age_gate\":{\"v\":\"1\",\"t\":1,\"r\":{\"age\":$age}}}," +
            "\"lS\":{\"O7Compliance_BirthYear\":$year,\"O7Compliance_AgeLimitPassed\":${age >= 16}}},\"rT\":\"success\"}")
        closeWebApp(false)
        settle()
    }

    @Test
    fun collectingPreferencesShowsTheConsentScreenAndTellsTheEngine() {
        val binding = binding()
        assertEquals("NativeInterface", sent("_OnCompliancePreferenceCollectionReady").single().target)
        binding.collectUserCompliancePreferences()
        val page = page()

        // The page's web view is shown in the consent screen.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ComplianceWebViewActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ComplianceWebViewActivity::class.java, intent).setup().get()
        assertEquals(screen.window.decorView, screen.webView!!.rootView)

        page.answerAge(20)
        assertEquals(1, sent("_OnUserCompliancePreferencesCollected").size)
        assertTrue(screen.isFinishing)
        assertTrue(binding.isAgeGateProcessCompleted())
        assertEquals(20, binding.getUserAge())
        assertTrue(binding.isCompliant("IN_APP_PURCHASES", "gold_pack_small"))
        assertTrue(binding.isCompliant("INTEREST_BASED_ADS", "ads"))
    }

    private fun composeRoot(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    private fun ViewRootForTest.tap(node: SemanticsNode) {
        val at = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
        settle()
    }

    // The native age gate, the variant the collector starts in place of the page's own age screen.
    @Test
    fun theNativeAgeGateHandsTheChosenAgeToTheConsentPage() {
        val binding = binding()
        binding.collectUserCompliancePreferences()
        val page = page()
        val gate = Robolectric.buildActivity(AgeGateActivity::class.java, AgeGateActivity.createIntent(
            RuntimeEnvironment.getApplication(), AgeGateAppearance.NativeFlatBlueWithCircleArrows)).setup().get()
        settle()
        val screen = composeRoot(gate.window.decorView)!!
        fun node(text: String) = screen.semanticsOwner.getAllSemanticsNodes(true)
            .first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }
        node("How old are you?")
        // Offline, the privacy policy link tells so instead of opening.
        screen.tap(node("PRIVACY POLICY"))
        assertTrue(ShadowDialog.getLatestDialog() is NoInternetDialog)

        // A tap in the middle of the slider picks an age; OK hands it to the page.
        screen.tap(screen.semanticsOwner.getAllSemanticsNodes(true).first { it.config.getOrNull(SemanticsActions.SetProgress) != null })
        val age = screen.semanticsOwner.getAllSemanticsNodes(true).first { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
            .config[SemanticsProperties.ProgressBarRangeInfo].current.toInt()
        assertTrue(age >= 16)
        screen.tap(node("OK"))
        assertEquals("javascript:compliance.setAge($age);", shadowOf(web).lastLoadedUrl)

        page.answerAge(age)
        assertTrue(gate.isFinishing)
        assertEquals(1, sent("_OnUserCompliancePreferencesCollected").size)
        assertEquals(age, binding.getUserAge())
    }

    // The binding MainActivity hands the engine is this one, over the SDK: readiness reaches the engine.
    @Test
    fun mainActivityHandsOutTheBindingOverTheSdk() {
        StartApp.start()
        controller.setup()
        val main = StartApp.mainActivity()
        settle()
        val binding = main.get().getComplianceManagerWrapper()
        assertTrue(binding is ComplianceBindingImpl)
        assertEquals(1, sent("_OnCompliancePreferenceCollectionReady").size)
        assertFalse(binding.isAgeGateProcessCompleted())
        assertFalse(binding.isCompliant("IN_APP_PURCHASES", "gold_pack_small"))
        main.destroy()
    }

    @Test
    fun anAgeBelowTheLimitIsRefused() {
        val binding = binding()
        assertFalse(binding.isAgeGateProcessCompleted())
        binding.collectUserCompliancePreferences()
        page().answerAge(10)
        assertEquals(1, sent("_OnUserCompliancePreferencesCollected").size)
        assertTrue(binding.isAgeGateProcessCompleted())
        // The child's age is not handed out, and purchases, ads and content for older players are refused.
        assertEquals(0, binding.getUserAge())
        assertFalse(binding.isCompliant("IN_APP_PURCHASES", "gold_pack_small"))
        assertFalse(binding.isCompliant("INTEREST_BASED_ADS", "ads"))
        assertFalse(binding.isCompliant("NON_KIDS_CONTENT", "12+"))
        assertFalse(binding.canShowCompliancePreferencesSettings())
        val error = runCatching { binding.isCompliant("UNKNOWN", "x") }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }

    @Test
    fun settingsOpenAgainOnceTheAgeGateIsPassed() {
        val binding = binding()
        binding.collectUserCompliancePreferences()
        page().answerAge(30)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()

        assertTrue(binding.canShowCompliancePreferencesSettings())
        binding.showCompliancePreferencesSettings()
        page()
        assertEquals(ComplianceWebViewActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    // The config refresh lists installed apps only with the app's consent: it waits until it is given.
    @Test
    fun aConsentGivenLetsTheConfigRefreshGoOn() {
        val binding = binding()
        val apps = CoroutineScope(Dispatchers.Main).async { FelisLocator.installedAppsProvider.getInstalledApps(true) }
        settle()
        assertFalse(apps.isCompleted)

        binding.collectUserCompliancePreferences()
        page().answerAge(20)
        assertTrue(apps.isCompleted)
    }

    @Test
    fun aRefusedPrivacyConsentIsReported() {
        binding()
        val answers = mutableListOf<String>()
        FelisLocator.compliance.showPrivacyConsent(controller.get(), object : ConsentCallback {
            override fun onConsentAccepted() { answers += "accepted" }
            override fun onConsentDeclined() { answers += "declined" }
        })
        page().onResult("{\"t\":\"pipl_consent\",\"p\":{\"lS\":{\"hasPIPLConsent\":false}},\"rT\":\"success\"}")
        settle()
        assertEquals(listOf("declined"), answers)
    }
}
