/*
 * Reads the saved list of pending China purchases, stored as JSON in SharedPreferences, and parses
 * it into a mutable list the first time the list is needed. Both the preferences object and the
 * list are obtained lazily, so storage is not touched when the store is constructed.
 */
package com.ixtenix.felis.billing.china

import android.content.SharedPreferences
import com.ixtenix.felis.billing.china.repository.ChinaPendingPurchase
import com.ixtenix.felis.core.networking.util.JsonParser
import dagger.Lazy
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import javax.inject.Inject

/**
 * [ChinaBillingDelegate] that loads [ChinaPendingPurchase] objects from
 * local [android.content.SharedPreferences].
 */
class SharedPreferencesPendingPurchaseStore @Inject constructor(
    private val jsonParser: JsonParser,
    private val preferences: Lazy<SharedPreferences>
) : ChinaBillingDelegate {
    companion object {
        private const val PREF_APP_PENDING_PURCHASES = "BillingChinaPreferences.pendingPurchase"

        /**
         * This hand-built Type describes List<ChinaPendingPurchase>, which tells the JSON parser
         * the element class that List::class.java alone cannot carry.
         */
        private val pendingPurchasesType =
            object : ParameterizedType {
                override fun getRawType(): Type = List::class.java

                override fun getActualTypeArguments(): Array<Type> =
                    arrayOf(ChinaPendingPurchase::class.java)

                // List is a top-level interface, so it has no owner type.
                override fun getOwnerType(): Type? = null
            }
    }

    //region private variables

    private val pendingPurchases: MutableList<ChinaPendingPurchase> by lazy { loadPendingPurchases() }

    //endregion

    //region private functions

    private fun loadPendingPurchases(): MutableList<ChinaPendingPurchase> {
        // Calling preferences.get() here is the point at which the SharedPreferences instance is
        // first provided.
        val pendingPurchaseJson =
            preferences.get().getString(PREF_APP_PENDING_PURCHASES, null)

        // A missing key, or JSON that the parser turns into null, yields a new empty ArrayList
        // rather than null.
        return if (pendingPurchaseJson != null) {
            jsonParser.fromJson<MutableList<ChinaPendingPurchase>>(pendingPurchasesType, pendingPurchaseJson)
                ?: ArrayList()
        } else {
            ArrayList()
        }
    }

    //endregion
}
