/*
 * Starts the app as a process start would, then checks that the built component shares its config
 * with FelisLocator and that FelisComponentHolder received environment info.
 */
package com.ixtenix.felis.core

import app.di2.FelisComponent2
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreStartTest {

    @Test
    fun initProviderSetsUpTheComponent() {
        StartApp.start()
        val component = FelisComponent2.instanceOrThrow()
        assertSame(component.config, FelisLocator.config)
        assertNotNull(FelisComponentHolder.environmentInfo)
    }
}
