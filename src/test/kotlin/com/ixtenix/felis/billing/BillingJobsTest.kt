package com.ixtenix.felis.billing

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.di2.FelisComponent
import app.di2.FelisComponent2
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.billing.core.BillingDeeplinkActivity
import com.ixtenix.inventory.renderer.common.BillingDeeplinkParser
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.core.config.RemoteConfigCache
import com.ixtenix.felis.core.config.RemoteConfigMetaDataStore
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.pay.PayRet
import com.unity3d.player.UnityPlayer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Store data and purchases as the engine calls them: the binding MainActivity hands out, over the
 * Tencent store the program's start loads (androidx.startup, then the billing loader), for a
 * signed-in player; the pay service answers unpaid unless the test pays.
 */
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {
    private val looper = shadowOf(Looper.getMainLooper())
    private fun settle() = repeat(30) { looper.idle(); Thread.sleep(30) }
    private fun sent(method: String) = UnityPlayer.messages.filter { it.method == method }.map { it.message }

    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun signOut() {
        AuthenticationDelegate.signOut(controller.get())
        settle()
        controller.destroy()
        UnityPlayer.clearMessages()
    }

    private fun binding(): BillingBinding {
        controller = StartApp.mainActivity()
        return controller.get().getPurchaseManagerWrapper()
    }

    private fun signIn() {
        controller.get().getAuthentication().signIn()
        settle()
        YSDKApi.signInPlayer("open-1", "Tom")
        UnityPlayer.clearMessages()
    }

    // Runs the main thread's work until the pay screen is up, answering it paid before the
    // stand-in's own (unpaid) answer runs.
    private fun payWhenAsked() {
        StartApp.answerPayScreen()
        settle()
    }

    private fun buyPaid(binding: BillingBinding, iapId: String) {
        binding.startBuying(iapId)
        payWhenAsked()
    }

    @Test
    fun storeDataAndPurchasesReachTheEngine() {
        StartApp.start()
        val binding = binding()
        signIn()
        assertFalse(binding.isPaidUser())

        binding.startLoadingStoreDataWithType("""[{"id":"gold_pack_small","t":0}]""")
        settle()
        assertEquals(listOf("""[{"id":"gold_pack_small","formattedPrice":"¥6","price":6.0,"currencyId":"CNY","pending":false}]"""),
            sent("_OnStoreDataLoad"))

        binding.startBuying("gold_pack_small")
        settle()
        assertEquals(listOf("""{"gold_pack_small":"FAILURE"}"""), sent("_OnBuyFail"))

        buyPaid(binding, "gold_pack_small")
        assertTrue(sent("_OnBuyComplete").single().startsWith("""{"id":"gold_pack_small","transactionId":"""))
        assertEquals(listOf("true"), sent("_OnPaidUserStatusChanged"))
        assertTrue(binding.isPaidUser())
    }

    @Test
    fun storeIsAvailableOnceBillingIsLoaded() {
        StartApp.start()
        assertTrue(binding().isStoreAvailable())
    }

    // The Tencent store has no subscription center: asking for it opens nothing.
    @Test
    fun subscriptionCenterOpensNothing() {
        StartApp.start()
        val binding = binding()
        assertFalse(binding.isSubscriptionCenterAvailable())
        binding.openSubscriptionCenter("remove_ads")
        settle()
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)
    }

    // An offer's deep link (native://offer?iap=...) opens the purchase activity, which buys the
    // product the game loaded; the engine hears of it as of any purchase.
    @Test
    fun deepLinkBuysTheProduct() {
        StartApp.start()
        val binding = binding()
        signIn()
        binding.startLoadingStoreDataWithType("""[{"id":"gold_pack_small","t":0}]""")
        settle()
        UnityPlayer.clearMessages()
        val intent = BillingDeeplinkParser.createBillingIntent(controller.get(), Uri.parse("native://offer?iap=gold_pack_small"))
        val deepLink = Robolectric.buildActivity(BillingDeeplinkActivity::class.java, intent).create()
        payWhenAsked()
        assertTrue(sent("_OnBuyComplete").single().startsWith("""{"id":"gold_pack_small","transactionId":"""))
        assertTrue(deepLink.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(deepLink.get()).resultCode)
        deepLink.destroy()
    }

    // The Tencent store has no purchase query: a store-data load keeps the saved purchases, so a
    // bought non-consumable is handed again at the next start until the game confirms it, and is
    // never reported refunded.
    @Test
    fun savedPurchaseOutlivesStoreReloadsUntilConfirmed() {
        StartApp.start()
        val products = """[{"id":"remove_ads","t":1}]"""
        var binding = binding()
        signIn()
        binding.startLoadingStoreDataWithType(products)
        settle()
        buyPaid(binding, "remove_ads")
        assertEquals(1, sent("_OnBuyComplete").size)

        repeat(2) { load ->
            controller.destroy()
            UnityPlayer.clearMessages()
            binding = binding()
            binding.startLoadingStoreDataWithType(products)
            settle()
            assertEquals(1 - load, sent("_OnBuyComplete").size)
            assertEquals(emptyList<String>(), sent("_OnIapRefundReceived"))
            assertTrue(binding.isPaidUser())
            binding.confirmPurchaseProcessed("remove_ads")
            settle()
        }
    }

    // A bought non-consumable the game no longer lists is dropped at the next start: it is not
    // handed to the game again, and no refund is reported, as the refund notice takes the
    // product's type from the list now loaded, which lacks it. (Within one run, whether a refund
    // is reported races that list's replacement; the Tencent store itself never takes a purchase
    // back, having no purchase query.)
    @Test
    fun unlistedPurchaseIsDroppedAtTheNextStart() {
        StartApp.start()
        var binding = binding()
        signIn()
        binding.startLoadingStoreDataWithType("""[{"id":"remove_ads","t":1}]""")
        settle()
        buyPaid(binding, "remove_ads")
        for (products in listOf("""[{"id":"gold_pack_small","t":0}]""", """[{"id":"remove_ads","t":1}]""")) {
            controller.destroy()
            UnityPlayer.clearMessages()
            StartApp.start()
            binding = binding()
            binding.startLoadingStoreDataWithType(products)
            settle()
            assertEquals(1, sent("_OnStoreDataLoad").size)
            assertEquals(emptyList<String>(), sent("_OnIapRefundReceived") + sent("_OnBuyComplete"))
        }
    }

    // The pay screen gives no answer the flow knows: the purchase stays open and holds any other
    // back, until the game comes to the front again and the purchase times out.
    @Test
    fun unansweredPurchaseHoldsOthersBackUntilItTimesOut() {
        StartApp.start()
        val binding = binding()
        signIn()
        binding.startLoadingStoreDataWithType("""[{"id":"gold_pack_small","t":0},{"id":"gold_pack_large","t":0}]""")
        settle()
        binding.startBuying("gold_pack_small")
        StartApp.answerPayScreen(PayRet(0, 0, 3, "unknown state"))
        settle()

        binding.startBuying("gold_pack_large")
        settle()
        assertEquals(null, YSDKApi.getPendingItem())
        assertEquals(emptyList<String>(), sent("_OnBuyFail"))

        // The app goes to the background and comes back (the process lifecycle is one per JVM, so
        // it is moved directly rather than through this test's activity).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        settle()
        assertEquals(emptyList<String>(), sent("_OnBuyFail"))
        looper.idleFor(Duration.ofSeconds(10))
        settle()
        assertEquals(listOf("""{"gold_pack_small":"FAILURE"}"""), sent("_OnBuyFail"))
    }

    // A minor (age group and spending rules from the config a previous run kept) may not buy an
    // item above the rule's price, nor one that takes the month's spending past its limit: the
    // engine hears of a cancelled purchase, the player sees why, and no pay screen opens.
    @Test
    fun minorCannotBuyAboveThePriceOrMonthlyLimit() {
        StartApp.start()
        val component = FelisComponent2.instanceOrThrow() as FelisComponent.FelisComponentImpl
        runBlocking {
            (component.remoteConfigCache.get() as RemoteConfigCache).saveConfig("""{"uD":{"aAUGD":{"gPId":"p1","uAG":"kid"}},
                "aAGC":{"aGTs":[{"id":"kid","minAge":8,"maxAge":11}],"ms":[{"aGT":"kid","mIP":10,"mME":5,"mIGTM":60,"gTRs":[]}]}}""")
            (component.configParser.get() as RemoteConfigMetaDataStore).versionCode = FelisComponent2.instanceOrThrow().environmentInfo.versionCode
        }
        StartApp.start()
        val binding = binding()
        signIn()
        binding.startLoadingStoreDataWithType("""[{"id":"gold_pack_large","t":0},{"id":"gold_pack_small","t":0}]""")
        settle()
        for ((iapId, message) in listOf("gold_pack_large" to R.string.fls_zenvario_item_price_message,
                "gold_pack_small" to R.string.fls_zenvario_monthly_limit_message)) {
            binding.startBuying(iapId)
            settle()
            assertEquals("""{"$iapId":"CANCELED"}""", sent("_OnBuyFail").last())
            assertEquals(null, YSDKApi.getPendingItem())
            assertEquals(controller.get().getString(message),
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        }
    }
}
