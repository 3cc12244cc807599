/*
 * Tests the billing pieces under Robolectric: the deep-link activity, the China product repository
 * reading its config asset, the Tencent pay flow, the mapping of products and errors to engine
 * messages, and the purchase DAO on an in-memory Room database. Most objects are built by hand
 * with Dispatchers.Unconfined, so their suspending work runs on the calling thread and the tests
 * need no looper driving except where the pay flow posts to the main thread. One Moshi-backed
 * JsonParser feeds both the repository and the pay flow, so the flow prices products from the same
 * asset the repository reads.
 */
package com.ixtenix.felis.billing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.room.Room
import com.ixtenix.felis.billing.core.database.BillingDatabase
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.database.Purchase as DbPurchase
import com.ixtenix.felis.core.StartApp
import com.ixtenix.engine.billing.felis.toInAppProducts
import com.ixtenix.engine.billing.felis.toStatusMap
import com.ixtenix.engine.billing.felis.toStoreDataLoadMessages
import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.engine.billing.message.Product
import com.ixtenix.felis.billing.api.BillingError
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.china.repository.ProductRepositoryImpl
import com.ixtenix.felis.billing.core.BillingDeeplinkActivity
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import billing.mapping.toApiProductDetails
import com.ixtenix.felis.billing.tencent.helper.BillingFlowImpl
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.util.JsonParser
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.tencent.ysdk.api.YSDKApi
import com.tencent.ysdk.module.pay.PayRet
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /**
     * Built with no extra factories; the same instance backs the parser below and the direct
     * adapter calls in engineMessagesCarryTheStoreData.
     */
    private val moshi = Moshi.Builder().build()
    /**
     * Each call goes straight to a Moshi adapter for the given class or type, so parse failures
     * surface as Moshi's own exceptions or a null result.
     */
    private val parser = object : JsonParser {
        override fun <T> fromJson(clazz: Class<T>, json: String): T? = moshi.adapter(clazz).fromJson(json)
        override fun <T> fromJson(type: Type, json: String): T? = moshi.adapter<T>(type).fromJson(json)
        override fun <T> toJson(clazz: Class<T>, value: T?): String = moshi.adapter(clazz).toJson(value)
        override fun <T> toJson(type: Type, value: T?): String = moshi.adapter<T>(type).toJson(value)
        // Returns null for every input, so code under test that asks for a map gets nothing here.
        override fun <T> toMap(type: Type, value: T?): Map<*, *>? = null
    }
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared by three tests; its id is the one product the config asset is expected to name.
     */
    private val gold = InAppProductImpl("gold_pack_small", InAppProductType.Consumable, false)

    // A deep-link purchase of a product the store has not loaded ends at once, cancelled.
    @Test
    fun deepLinkPurchaseEndsCancelledWithoutTheProduct() {
        val intent = Intent(app, BillingDeeplinkActivity::class.java)
            .putExtra(BillingDeeplinkActivity.ARG_PRODUCT_ID, "not_configured")
        // setup() takes the activity through create, start and resume, so the activity decides to
        // finish before the assertions run.
        val activity = Robolectric.buildActivity(BillingDeeplinkActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        // The shadow reports the code the activity passed to setResult.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    // Store data comes from assets/iap.cfg; products the config does not name are dropped.
    @Test
    fun chinaProductsComeFromTheConfigAsset() = runBlocking {
        val repository = ProductRepositoryImpl(app, parser, Dispatchers.Unconfined)
        val unknown = InAppProductImpl("not_configured", InAppProductType.Consumable, false)
        // The unknown product is passed beside the configured one, so the result shows the
        // filtering: only one detail comes back, for gold.
        val details = repository.loadProductDetails(listOf(gold, unknown))
        assertEquals(listOf("gold_pack_small"), details.map { it.id })
        assertEquals("¥6", details[0].formattedPrice)
        assertEquals("CNY", details[0].currencyId)
    }

    // The Tencent pay service answers unpaid (cancelled); only an explicit paid answer buys.
    @Test
    fun tencentPayIsCancelledUnlessPaid() {
        // A dynamic proxy implements EnvironmentInfo: getUid answers "uid-1" and every other
        // method returns null, so any method with a primitive return type would throw
        // NullPointerException on unboxing if the flow called it.
        val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, method, _ ->
            if (method.name == "getUid") "uid-1" else null
        } as EnvironmentInfo
        val flow = BillingFlowImpl(parser, environment, Dispatchers.Unconfined)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The details come from the real repository, so the flow is handed the asset's price.
        val details = runBlocking { ProductRepositoryImpl(app, parser, Dispatchers.Unconfined).getChinaProductDetails(gold) }

        // UNDISPATCHED runs the launch on this thread up to its first suspension, so the pending
        // item exists before the next line reads it; runCatching turns the expected failure into a
        // Result instead of failing the deferred.
        val cancelled = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            runCatching { flow.launchBillingFlow(activity, details) }
        }
        assertEquals(60, YSDKApi.getPendingItem().price)
        // Idling the main looper runs what the pay call posted there; with no paid answer given,
        // the first launch ends in an error.
        shadowOf(Looper.getMainLooper()).idle()
        // exceptionOrNull()!! makes the test fail with a NullPointerException if this launch had
        // succeeded.
        assertTrue(runBlocking { cancelled.await() }.exceptionOrNull()!!.message!!.contains("canceled by user"))

        // Started undispatched again, so its pending item is in place for the answer on the next
        // line.
        val paid = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { flow.launchBillingFlow(activity, details) }
        // A success answer to the pending item is what lets the second launch return a purchase.
        assertTrue(YSDKApi.answerPendingPurchase(PayRet(0, 0, PayRet.PAY_STATE_SUCCESS, "paid")))
        val purchase = runBlocking { paid.await() }
        assertEquals("gold_pack_small" to Purchase.PurchaseState.Purchased, purchase.productId to purchase.state)
    }

    // What the engine receives: products parsed from its JSON, store data and the fail status.
    @Test
    fun engineMessagesCarryTheStoreData() {
        // Per the assertions below: t 0 maps to Consumable and t 2 to Subscription, the entry with
        // the long id and t 1 is dropped, and "rA":false leaves b unavailable.
        val products = moshi.adapter<List<Product>>(Types.newParameterizedType(List::class.java, Product::class.java))
            .fromJson("""[{"id":"a","t":0},{"id":"com.ixtenix.mytalkinghank.unlock.fireman","t":1},{"id":"b","t":2,"rA":false}]""")!!
            .toInAppProducts()
        assertEquals(listOf("a" to InAppProductType.Consumable, "b" to InAppProductType.Subscription), products.map { it.id to it.type })
        assertEquals(listOf(true, false), products.map { it.isAvailable() })

        val details = InAppProductDetails("a", InAppProductType.Consumable, true, "¥6", 6.0, null, null, "CNY", "Gold")
        val message = listOf(details.toApiProductDetails(null)).toStoreDataLoadMessages()
        val json = moshi.adapter<List<OnStoreDataLoadMessage>>(Types.newParameterizedType(List::class.java, OnStoreDataLoadMessage::class.java)).toJson(message)
        // Only id, formattedPrice, price, currencyId and pending reach the JSON; the type, the
        // title and the null fields are not written.
        assertEquals("""[{"id":"a","formattedPrice":"¥6","price":6.0,"currencyId":"CNY","pending":false}]""", json)

        // Both errors map to a one-entry map keyed by product id: Unknown counts as cancelled, a
        // thrown error as a failure.
        assertEquals(mapOf("a" to "CANCELED"), BillingError.Unknown.toStatusMap("a"))
        assertEquals(mapOf("a" to "FAILURE"), BillingError.ThrowableError(Exception("x")).toStatusMap("a"))
    }

    // Purchases are stored and read back with their states and verification data (the hand-written
    // DAO of the billing database), and a state update reports the rows it changed.
    @Test
    fun purchasesAreStoredWithTheirStates() = runBlocking {
        StartApp.start()
        // Each in-memory database starts empty and is discarded with the test, so the id inserted
        // below is the only row.
        val dao = Room.inMemoryDatabaseBuilder(app, BillingDatabase::class.java).build().purchaseDao()
        val receipt = PurchaseVerificationDataImpl(true, PurchasePriceImpl(6.0, "CNY"))
        // The row goes in as BuyCompleted and Unverified; the id insert returns is how the calls
        // below address it.
        val id = dao.insert(DbPurchase(0, "gold_pack_small", "t-1", "token", null, ProcessorState.BuyCompleted,
            VerificationState.Unverified, receipt, false, null, null))
        // True here because the one row is still Unverified.
        assertTrue(dao.hasUnverifiedPurchases())
        // Exactly one row matches the id, so the update reports a count of 1.
        assertEquals(1, dao.updateProcessorState(id, ProcessorState.ConfirmedOnStore))
        val stored = dao.getLatestByProductAndState("gold_pack_small", ProcessorState.ConfirmedOnStore)!!
        assertEquals(receipt to "t-1", stored.verificationData to stored.transactionId)
        // id + 1 names no row, so nothing changes and the count is 0.
        assertEquals(0, dao.updateProcessorState(id + 1, ProcessorState.Expired))
    }
}
