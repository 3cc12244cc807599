/*
 * Gives Moshi a DspCreative adapter that holds two subtype adapters, each built lazily from the
 * same Moshi instance.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal class DspCreativeAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Returning null lets Moshi try other factories; only the raw type is compared.
        if (Types.getRawType(type) != DspCreative::class.java) return null

        // Lazy defers each moshi.adapter lookup until that subtype is first decoded, so unused
        // subtypes never build an adapter.
        val talbeVioAdapter = lazy { createTalbeVioAdapter(moshi) }
        val ixbeVanAdapter = lazy { createIxbeVanAdapter(moshi) }
        return DspCreativeJsonAdapter(talbeVioAdapter, ixbeVanAdapter)
    }

    companion object {
        private fun createTalbeVioAdapter(
            moshi: Moshi
        ): JsonAdapter<DspCreative.TalbeVio> =
            moshi.adapter(DspCreative.TalbeVio::class.java)

        private fun createIxbeVanAdapter(
            moshi: Moshi
        ): JsonAdapter<DspCreative.IxbeVan> =
            moshi.adapter(DspCreative.IxbeVan::class.java)
    }
}
