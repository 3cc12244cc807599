package com.ixtenix.felis.billing

import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.di2.FelisComponent
import app.di2.FelisComponent2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.core.config.RemoteConfigMetaDataStore
import com.sun.net.httpserver.HttpServer
import com.tencent.ysdk.api.YSDKApi
import com.unity3d.player.UnityPlayer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Restoring the paid status from the purchase history, through the backend (a stand-in on
 * loopback): receipts of the order the test paid are valid, and a valid receipt makes the uid that
 * sent it a paid user in the config it is served.
 */
@RunWith(RobolectricTestRunner::class)
class BillingRestoreTest {
    private val looper = shadowOf(Looper.getMainLooper())
    private val paidUids = ConcurrentHashMap.newKeySet<String>()
    private val receipts = CopyOnWriteArrayList<String>()
    private val configs = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/rest/") { exchange ->
            val uid = Regex("[?&]u=([^&]+)").find(exchange.requestURI.rawQuery.orEmpty())?.groupValues?.get(1).orEmpty()
            val body = exchange.requestBody.readBytes().decodeToString()
            val answer = when (exchange.requestURI.path) {
                "/rest/receipts/v2/users" -> """{"responseCode":200}""".also { receipts += body; paidUids += uid }
                "/rest/talkingFriends/v5" -> """{"uD":{"iPU":${uid in paidUids}}}""".also { configs += "$uid:${uid in paidUids}" }
                else -> ""
            }.toByteArray()
            exchange.sendResponseHeaders(200, if (answer.isEmpty()) -1 else answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
    }

    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun stop() {
        AuthenticationDelegate.signOut(controller.get())
        settle()
        controller.pause().stop().destroy()
        server.stop(0)
        UnityPlayer.clearMessages()
    }

    private fun settle() = repeat(30) { looper.idleFor(Duration.ofMillis(100)); Thread.sleep(30) }
    private fun waitFor(check: () -> Boolean) = repeat(300) { if (!check()) { looper.idleFor(Duration.ofMillis(100)); Thread.sleep(50) } }
    private fun paidStatus() = UnityPlayer.messages.filter { it.method == "_OnPaidUserStatusChanged" }.map { it.message }

    @Test
    fun paidStatusLostWithTheUidIsRestoredFromHistory() {
        // A device online, and a signed app (the config request sends its certificate).
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also { caps ->
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN).forEach { shadowOf(caps).addCapability(it) }
        })
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("0a0b"))) }
        // A previous run of this version left its uid and the backend host it chose: the stand-in.
        StartApp.start()
        settle()
        val first = FelisComponent2.instanceOrThrow()
        runBlocking { first.uidRetriever.overrideUid("uid-1") }
        first.sharedPreferences.edit().putString("ServiceDiscovery.appBaseUrl", "http://127.0.0.1:${server.address.port}").commit()
        ((first as FelisComponent.FelisComponentImpl).configParser.get() as RemoteConfigMetaDataStore).versionCode = FelisComponent2.instanceOrThrow().environmentInfo.versionCode
        StartApp.start()
        val component = FelisComponent2.instanceOrThrow()
        controller = StartApp.mainActivity()
        val main = controller.get()

        // The adult player consents on the compliance page, signs in, buys remove_ads and pays.
        StartApp.acceptPrivacyConsent()
        StartApp.answerAgeGate(30, "male")
        main.getAuthentication().signIn()
        settle()
        YSDKApi.signInPlayer("open-1", "Tom")
        val binding = main.getPurchaseManagerWrapper()
        binding.startLoadingStoreDataWithType("""[{"id":"remove_ads","t":1}]""")
        settle()
        binding.startBuying("remove_ads")
        StartApp.answerPayScreen()
        waitFor { "uid-1:true" in configs }
        settle()
        assertTrue(binding.isPaidUser())

        // The player's state comes back under another uid, which the backend does not know paid.
        runBlocking { component.uidRetriever.overrideUid("uid-2") }
        main.onUserStateRestore()
        waitFor { paidStatus().size == 2 }
        assertEquals(listOf("true", "false"), paidStatus())

        // The next store load verifies the purchase kept in the history, and the config that
        // follows makes the player paid again.
        binding.startLoadingStoreDataWithType("""[{"id":"remove_ads","t":1}]""")
        waitFor { paidStatus().size == 3 }
        // Both receipts are of the order the player paid; the second one is restored from history.
        val order = UnityPlayer.messages.single { it.method == "_OnBuyComplete" }.message.substringAfter("\"transactionId\":\"").substringBefore('"')
        assertEquals(listOf(false, true), receipts.map { "\"rFH\":true" in it })
        assertTrue(receipts.all { "\"orderId\":\"$order\"" in it })
        assertEquals(listOf("true", "false", "true"), paidStatus())
    }
}
