/*
 * Checks that, under Robolectric, the handler for a set-up activity requests no orientation once
 * created and passes through the orientation it is given, and that the large screen reports itself
 * as folded.
 */
package com.ixtenix.felis.largescreen

import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.largescreen.api.FoldState
import com.ixtenix.felis.largescreen.api.LargeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The large-screen handler the activities get: this build has it switched off (resource flag). */
@RunWith(RobolectricTestRunner::class)
class LargeScreenTest {

    @Test
    fun switchedOffItLeavesTheRequestedOrientationAlone() {
        StartApp.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val handler = LargeScreens.provideHandler(activity)
        val requested = mutableListOf<Int>()
        // onCreate gets a callback for orientation requests, and each value it receives is added
        // to the list.
        handler.onCreate { requested += it }
        // Idling the main looper runs any posted work, so a request made after onCreate returns
        // would already be in the list.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(requested.isEmpty())
        assertEquals(FoldState.FOLDED, LargeScreens.getLargeScreen(activity).foldStateFlow.value)
        // Portrait in, portrait out: the value given comes back unchanged.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, handler.applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
    }
}
