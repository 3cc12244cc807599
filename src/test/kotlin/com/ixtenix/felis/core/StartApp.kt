package com.ixtenix.felis.core

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.startup.AppInitializer
import app.billing.BillingComponent
import app.compliance.inject.ComplianceComponent
import app.compliance.inject.ComplianceComponentFactory
import app.di2.FelisComponent
import app.di2.FelisComponent2
import com.a11.compliance.api.Compliance
import com.a11.compliance.core.renderer.ComplianceWebAppInterface
import com.ixtenix.felis.core.config.RemoteConfigCache
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverImpl
import com.ixtenix.felis.core.config.RemoteConfigMetaDataStore
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.billing.api.FelisBillingInitializer
import com.ixtenix.felis.MainActivity
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.pay.PayRet
import java.io.File
import java.nio.file.Files
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Robolectric creates the Application but not the manifest's content providers; this creates
 * them the way Android does at process start: every provider of the package, highest initOrder
 * first (error reporting, then FelisInitProvider, then androidx.startup).
 */
object StartApp {
    /** The Bugly SDK starts once a process and keeps the errors it will upload in one database (this name and "_"). */
    val buglyDatabase: File = File(Files.createTempDirectory("bugly").toFile(), "bugly")

    fun start(): Application {
        // A previous start's delayed network-lost check would otherwise reach this test's engine.
        runCatching { (FelisLocator.networkUtils.connectivityObserver as ConnectivityObserverImpl).networkLostJob?.cancel() }
        // Each test is a fresh process: forget the component a previous test's start built.
        FelisComponent2::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // ... and the compliance SDK's shared instance and its component.
        val impl = Compliance.Factory::class.java.getDeclaredField("complianceImpl\$delegate").apply { isAccessible = true }.get(null)
        impl.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(impl, Compliance.createImpl())
        ComplianceComponent.Companion::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        BillingComponent::class.java.getDeclaredField("instance").set(null, null)
        val app = RuntimeEnvironment.getApplication()
        // A device has counted its boots; Robolectric's settings start without the count.
        Settings.Global.putInt(app.contentResolver, Settings.Global.BOOT_COUNT, 1)
        CrashReport.setBuglyDbName(buglyDatabase.path)
        val uncaughtErrors = Thread.getDefaultUncaughtExceptionHandler()
        // androidx.startup runs its initializers once per JVM: a later start loads billing (its paid
        // flag) again itself, after the providers as on a device.
        val billingLoaded = AppInitializer.getInstance(app).isEagerlyInitialized(FelisBillingInitializer::class.java)
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().sortedByDescending { it.initOrder }.forEach { provider ->
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(provider.name) as Class<ContentProvider>
            Robolectric.buildContentProvider(cls).create(provider)
        }
        if (billingLoaded) FelisBilling.load(app)
        // Bugly's crash handler ends the process after an uncaught error, here the whole test run:
        // the tests keep the JVM's handler (errors the app reports still reach Bugly).
        Thread.setDefaultUncaughtExceptionHandler(uncaughtErrors)
        return app
    }

    /** A start over the config a previous run fetched, kept in the program's config cache. */
    /** Online on a network the system has validated, as WorkManager's network constraint wants it. */
    fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also { caps ->
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(caps).addCapability(it) }
        })
    }

    fun startWithConfig(json: String): Application {
        start()
        val versionCode = FelisComponent2.instanceOrThrow().environmentInfo.versionCode
        val component = FelisComponent2.instanceOrThrow() as FelisComponent.FelisComponentImpl
        runBlocking { (component.remoteConfigCache.get() as RemoteConfigCache).saveConfig(json) }
        (component.configParser.get() as RemoteConfigMetaDataStore).versionCode = versionCode
        return start()
    }

    /**
     * MainActivity as the engine finds it: created, its loading page gone and the engine ready, so
     * messages flow. Its listeners live in process-wide services: close it after the test.
     */
    fun mainActivity(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also {
            it.get().getEngineMessenger().clear()
            it.get().readyToReceiveMessages()
        }

    /** The privacy consent accepted on the compliance page, the first screen it loads and shows at start. */
    fun acceptPrivacyConsent() = answerCompliancePage("pipl_consent", "{\"consent\":true}", "{\"hasPIPLConsent\":true}", first = true)

    /** The age gate answered on the compliance page, which follows the privacy consent there. */
    fun answerAgeGate(age: Int, gender: String) = answerCompliancePage("age_gate", "{\"age\":$age}",
        "{\"O7Compliance_BirthYear\":${Calendar.getInstance().get(Calendar.YEAR) - age},\"O7Compliance_AgeLimitPassed\":${age >= 16},\"O7Compliance_Gender\":\"$gender\"}")

    /** The page's answer through its bridge, as its web app gives it: the screen's result, what it keeps, then close. */
    private fun answerCompliancePage(screen: String, result: String, localStorage: String, first: Boolean = false) {
        val settle = { repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) } }
        settle()
        val web = (ComplianceComponent.getInstance() as ComplianceComponentFactory.ComponentImpl).rendererProvider.get().getWebView()!!
        val page = shadowOf(web).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
        if (first) {
            page.getComplianceModuleData()
            page.onShown("{\"screenId\":\"$screen\",\"background\":\"#FFFFFF\"}")
        }
        page.onResult("{\"t\":\"$screen\",\"p\":{\"sP\":{\"$screen\":{\"v\":\"1\",\"t\":1,\"r\":$result}},\"lS\":$localStorage},\"rT\":\"success\"}")
        page.closeWebApp(false)
        settle()
    }

    /**
     * Waits until the Tencent pay screen is up, running main-thread work one task at a time (so the
     * purchase start is not overtaken by other posted work), then answers it: paid unless told.
     */
    fun answerPayScreen(answer: PayRet = PayRet(0, 0, PayRet.PAY_STATE_SUCCESS, "paid")) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1000) { if (YSDKApi.getPendingItem() == null) { Thread.sleep(10); if (YSDKApi.getPendingItem() == null) looper.runOneTask() } }
        YSDKApi.answerPendingPurchase(answer)
    }
}
