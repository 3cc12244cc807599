/*
 * Holds pending China purchases, read from SharedPreferences as JSON and parsed into a list on
 * first access. A hand-built List<ChinaPendingPurchase> type tells the parser the element type.
 */
package com.ixtenix.felis.billing.china

import android.content.SharedPreferences
import com.ixtenix.felis.billing.china.repository.ChinaPendingPurchase
import com.ixtenix.felis.core.networking.util.JsonParser
import dagger.Lazy
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class PendingPurchaseStoreImpl(
    private val jsonParser: JsonParser,
    private val preferences: Lazy<SharedPreferences>
) : ChinaAuthentication {

    /**
     * The lazy delegate delays the preferences read and parse until first use, then reuses the
     * same list.
     */
    private val pendingPurchases: MutableList<ChinaPendingPurchase> by lazy {
        loadPendingPurchases()
    }

    private fun loadPendingPurchases(): MutableList<ChinaPendingPurchase> =
        preferences.get().getString("BillingChinaPreferences.pendingPurchase", null)?.run {
            jsonParser.fromJsonType<MutableList<ChinaPendingPurchase>>(listType, this)
        } ?: mutableListOf()

    companion object {
        // List<ChinaPendingPurchase> type used for parsing the stored JSON
        private val listType = object : ParameterizedType {
            // List is a top-level type, so it has no owner.
            override fun getOwnerType(): Type? = null

            override fun getRawType(): Type = List::class.java

            override fun getActualTypeArguments(): Array<Type> =
                arrayOf(ChinaPendingPurchase::class.java)
        }
    }
}
