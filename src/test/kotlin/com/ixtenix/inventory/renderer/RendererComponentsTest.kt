/*
 * Checks two renderer components on their own under Robolectric. One is the window flags
 * O7InventoryEmptyActivity sets, with and without a CUSTOM_WINDOW_FLAGS extra. The other is the
 * rotation MraidOrientationBroadcastReceiver stores when a configuration change arrives.
 */
package com.ixtenix.inventory.renderer

import android.content.Intent
import android.view.WindowManager.LayoutParams
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.O7InventoryEmptyActivity
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.view.orientation.MraidOrientationBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RendererComponentsTest {

    @Test
    fun emptyActivityLetsTouchesThroughUnlessTheCallerSetsItsOwnFlags() {
        val app = RuntimeEnvironment.getApplication()
        val passThrough = Robolectric.buildActivity(O7InventoryEmptyActivity::class.java, Intent(app, O7InventoryEmptyActivity::class.java)).setup().get()
        val flags = passThrough.window.attributes.flags
        // By default the window is neither touchable nor focusable, so touches pass through to
        // whatever lies beneath.
        assertTrue(flags and LayoutParams.FLAG_NOT_TOUCHABLE != 0 && flags and LayoutParams.FLAG_NOT_FOCUSABLE != 0)

        val custom = Robolectric.buildActivity(O7InventoryEmptyActivity::class.java,
            Intent(app, O7InventoryEmptyActivity::class.java).putExtra("CUSTOM_WINDOW_FLAGS", LayoutParams.FLAG_KEEP_SCREEN_ON)).setup().get()
        // When the caller supplies its own flags, FLAG_NOT_TOUCHABLE is not added. Only that one
        // bit is checked.
        assertEquals(0, custom.window.attributes.flags and LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @Test
    fun orientationReceiverRecordsTheRotationOfAConfigurationChange() {
        val app = RuntimeEnvironment.getApplication()
        // context is assigned by hand before the broadcast is delivered.
        val receiver = MraidOrientationBroadcastReceiver().apply { context = app }
        receiver.onReceive(app, Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        // The default Robolectric display has rotation 0, and that is what the receiver stores.
        assertEquals(0, receiver.lastRotation)
    }
}
