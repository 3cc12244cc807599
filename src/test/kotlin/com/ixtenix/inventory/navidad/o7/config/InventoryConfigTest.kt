/*
 * Parses a small JSON inventory config through the shared Moshi instance into InventoryConfig. The
 * tests then check that units are looked up by id and that unknown unit ids are dropped. They also
 * check that the first selector exposes only active adapters while keeping every entry, and that
 * it falls back to default timeouts.
 */
package com.ixtenix.inventory.navidad.o7.config

import ads.json.MoshiHolder
import com.ixtenix.inventory.api.core.AdUnits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The ad config the selectors read: units by id, their first selector, its active adapters and timeouts. */
class InventoryConfigTest {

    /**
     * The config holds one unit with a known id and one with an unknown id; the known unit's
     * selector lists two adapter entries, the second one inactive.
     */
    private val config = MoshiHolder.moshi.fromJson(InventoryConfig::class.java, """
        {"nAV":"7","nAC":{"aUs":[
          {"i":"default-interstitial","aSCs":{"w":{"i":"w","sTS":null,"aACs":[
            {"aPI":"house","fI":"OFFLINE","sI":"h","active":true},
            {"aPI":"dsp","fI":"RTB","sI":"d","active":false,"aLTS":4}]}}},
          {"i":"no-such-unit","aSCs":{}}]}}
    """) as InventoryConfig

    @Test
    fun unitIsFoundByIdAndUnknownUnitsAreDropped() {
        // Only the interstitial unit survives; the entry with an unknown id does not appear in
        // validAdUnits.
        assertEquals(listOf(AdUnits.DEFAULT_INTERSTITIAL), config.navidadConfig.validAdUnits.map { it.adUnits })
        // No rewarded unit is configured, so the lookup is expected to return null rather than
        // throw.
        assertNull(config.findAdUnitConfig(AdUnits.DEFAULT_REWARDED))
    }

    @Test
    fun selectorKeepsActiveAdaptersAndFallsBackToDefaultTimeouts() {
        val selector = config.findFirstSelector(AdUnits.DEFAULT_INTERSTITIAL)!!
        val adapters = selector.enabledAdAdapterConfigs()
        // The inactive second entry is filtered out, leaving only the house adapter.
        assertEquals(listOf("house"), adapters.map { it.adProviderId })
        assertEquals(true, adapters.single().isOffline)
        // The selector sets neither timeout, so it is expected to report the defaults of 300 and
        // 10.
        assertEquals(300, selector.selectorTimeoutSeconds)
        assertEquals(10, selector.adapterLoadTimeoutSeconds)
        // adAdapterConfig still holds the inactive entry at index 1, with its own load timeout of
        // 4.
        assertEquals(4, selector.adAdapterConfig[1].adapterLoadTimeoutSeconds)
    }
}
