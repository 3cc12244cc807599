/*
 * Inflates the main layout, finds the registered loading screen and attaches it by the main view
 * and placeholder ids. It then sets progress and text and idles the main looper before reading the
 * views. Finally it hides the screen and idles again.
 */
package com.ixtenix.felis.loadingscreen

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingScreenTest {

    @Test
    fun theRegisteredLoadingScreenShowsProgressAndTextThenHides() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.main)
        // The test expects a registered screen, so a null result fails here with an exception.
        val screen = LoadingScreenLocator.findLoadingScreen(activity)!!
        screen.attach(activity, R.id.felis_main_view, R.id.loadingScreenPlaceholder)

        screen.setProgress(0.5f)
        // The Kotlin literal holds a backslash followed by n, not a line break. The assertion
        // below expects a real newline, so the screen turns the escape into a break, giving two
        // lines.
        screen.setProgressText("Loading\\nplease wait")
        // The updates are expected to reach the views only once the main looper has run its posted
        // work.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBar)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgAge)!!.visibility)
        val text = activity.findViewById<TextView>(R.id.outlineTxt)!!
        assertEquals("Loading\nplease wait", text.text.toString())
        // The text has two lines after the escape is converted, and maxLines is expected to be 2.
        assertEquals(2, text.maxLines)

        screen.hide()
        shadowOf(Looper.getMainLooper()).idle()
        // After hide and an idle, the placeholder view is no longer in the hierarchy, so the
        // lookup returns null.
        assertNull(activity.findViewById(R.id.loadingScreenPlaceholder))
    }
}
