package com.ixtenix.inventory.navidad.core.selection

import ad.factory.StopConditionMapper
import com.ixtenix.inventory.navidad.core.common.StopConditions
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.StopCondition
import org.junit.Assert.assertEquals
import org.junit.Test

/** The stop conditions a selector's config gives it, as the selection service builds them. */
class StopConditionConfigTest {
    private fun names(config: AdSelectorConfig) = StopConditionMapper().createStopConditions(config).map { it.name }

    // Configured stops keep the config's order and the forced stop follows; a config naming none
    // gets the no-config stop after the forced one.
    @Test
    fun configuredStopsThenTheForcedOne() {
        val config = AdSelectorConfig(stopConditions = listOf(StopCondition.STORAGE_FULL, StopCondition.FINITE_ITERATION))
        assertEquals(listOf(StopConditions.STORAGE_FULL, StopConditions.FINITE_ITERATION, StopConditions.FORCE), names(config))
        assertEquals(listOf(StopConditions.FORCE, StopConditions.NO_CONFIG), names(AdSelectorConfig()))
    }

    // A stop the selection does not know fails the whole list.
    @Test(expected = UnsupportedOperationException::class)
    fun anUnknownStopFails() {
        names(AdSelectorConfig(stopConditions = listOf(StopCondition.IBA_FILTER)))
    }
}
