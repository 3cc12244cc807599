package com.ixtenix.engine.compliance

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.persistence.model.Evaluators
import com.a11.compliance.core.renderer.ComplianceRendererListener
import com.a11.compliance.core.renderer.ComplianceRendererView
import com.a11.compliance.core.renderer.ComplianceWebAppInterface
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.a11.compliance.core.ui.agegate.AgeGateActivity
import com.a11.compliance.core.ui.agegate.AgeGateAppearance
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.ui.dialog.NoInternetDialog
import com.unity3d.player.UnityPlayer
import compliance.ConsentCallback
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The engine's compliance jobs through ComplianceBindingImpl as the engine component builds it, over
 * the compliance SDK the app's start loads; the consent web app's answers come through its bridge.
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceBindingTest {
    private var controller: ActivityController<out FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java)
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

    // A new player in the program's order: MainActivity's start flow asks for the privacy consent, the
    // age gate follows on the same page, and the engine reads the answer through its binding.
    @Test
    fun theAgeGateFollowsThePrivacyConsentAndTheEngineReadsTheAnswer() {
        StartApp.start()
        val main = StartApp.mainActivity().also { controller = it }
        val binding = main.get().getComplianceManagerWrapper()
        settle()
        assertEquals("NativeInterface", sent("_OnCompliancePreferenceCollectionReady").single().target)
        assertFalse(binding.isAgeGateProcessCompleted())
        binding.collectUserCompliancePreferences()
        StartApp.acceptPrivacyConsent()

        // The page's web view is shown in the consent screen, now with the age gate.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ComplianceWebViewActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ComplianceWebViewActivity::class.java, intent).setup().get()
        assertEquals(screen.window.decorView, screen.webView!!.rootView)
        assertTrue(shadowOf(screen.webView).lastLoadedUrl.replace("\\", "").contains("{\"t\":\"age_gate\""))
        StartApp.answerAgeGate(27, "female")
        assertEquals(1, sent("_OnUserCompliancePreferencesCollected").size)
        assertTrue(screen.isFinishing)
        assertTrue(binding.isAgeGateProcessCompleted())
        assertEquals(27, binding.getUserAge())
        assertEquals(SubjectData.Gender.Female.ordinal, binding.getUserGender())
        assertTrue(binding.isCompliant("IN_APP_PURCHASES", "gold_pack_small"))
        assertTrue(binding.isCompliant("INTEREST_BASED_ADS", "ads"))

        // Asked again, the engine hears at once that nothing is left to collect; the settings open.
        binding.collectUserCompliancePreferences()
        settle()
        assertEquals(2, sent("_OnUserCompliancePreferencesCollected").size)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        assertTrue(binding.canShowCompliancePreferencesSettings())
        binding.showCompliancePreferencesSettings()
        page()
        assertEquals(ComplianceWebViewActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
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
        StartApp.acceptPrivacyConsent()
        page()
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

        StartApp.answerAgeGate(age, "male")
        assertTrue(gate.isFinishing)
        assertEquals(1, sent("_OnUserCompliancePreferencesCollected").size)
        assertEquals(age, binding.getUserAge())
    }

    @Test
    fun anAgeBelowTheLimitIsRefused() {
        val binding = binding()
        assertFalse(binding.isAgeGateProcessCompleted())
        binding.collectUserCompliancePreferences()
        StartApp.acceptPrivacyConsent()
        StartApp.answerAgeGate(10, "male")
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

    // The config refresh lists installed apps only with the app's consent: it waits until it is given.
    @Test
    fun aConsentGivenLetsTheConfigRefreshGoOn() {
        val binding = binding()
        val apps = CoroutineScope(Dispatchers.Main).async { FelisLocator.installedAppsProvider.getInstalledApps(true) }
        settle()
        assertFalse(apps.isCompleted)

        binding.collectUserCompliancePreferences()
        StartApp.acceptPrivacyConsent()
        StartApp.answerAgeGate(20, "male")
        assertTrue(apps.isCompleted)
    }

    // Two networks up; the page is told offline only when no usable network is left.
    @Test
    fun aSecondNetworkLostLeavesThePageOnline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        binding().collectUserCompliancePreferences()
        StartApp.acceptPrivacyConsent()
        page()
        // The one the compliance SDK registered hears that the other network is gone.
        shadowOf(connectivity).networkCallbacks.filter { it.javaClass.name.startsWith("com.a11.") }.forEach { it.onLost(ShadowNetwork.newInstance(7)) }
        settle()
        assertFalse(shadowOf(web).lastLoadedUrl.contains("offline\\\",\\\"p\\\":true"))
    }

    // A collector shown only past the age limit is passed over before the age gate; the age gate it
    // falls to still loads with the loading spinner the caller asked for.
    @Test
    fun theSpinnerAskedForOutlastsACollectorPassedOver() {
        binding()
        val component = ComplianceComponent.getInstance() as ComplianceComponentFactory.ComponentImpl
        val store = component.persistenceRepositoryProvider.get()
        val config = store.getModuleConfig()
        val gate = config.subjectPreferenceCollectors!!.first { it.id == "age_gate" }
        val adultsOnly = gate.copy(id = "adults_only", dependsOnEvaluators = listOf(EvaluatorInfo(Evaluators.AGE)))
        runBlocking { store.saveModuleConfig(config.copy(subjectPreferenceCollectors = listOf(adultsOnly, gate))) }
        val loads = mutableListOf<Pair<String, Boolean>>()
        val renderer = object : ComplianceRendererView {
            override fun getActivity(): Activity? = null
            override fun setActivity(activity: Activity?) {}
            override fun setEventListener(listener: app.compliance.ConsentListener?) {}
            override fun loadContent(url: String, data: String, id: String, listener: ComplianceRendererListener, spinner: Boolean) {
                loads += id to spinner
            }
            override fun setWindowFlags(windowFlags: Int) {}
            override fun show() {}
            override fun hide() {}
            override fun dismiss() {}
        }
        component.getPreferenceCollectorController().collectPreferences(renderer, "all", showLoadingSpinner = true)
        settle()
        assertEquals(listOf("age_gate" to true), loads)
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
