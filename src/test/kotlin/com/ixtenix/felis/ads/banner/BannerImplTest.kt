/*
 * Creates a banner through BannerFactory on a plain FragmentActivity, using the test ad SDK in
 * fake mode, and checks where the banner places its view and how it constrains its container. The
 * view tree is a ConstraintLayout root that holds a RelativeLayout container, which in turn holds
 * one FrameLayout. Each test shows the banner in the container and reads the result after 100 ms
 * of main-looper time. Fake mode is switched off after each test.
 */
package com.ixtenix.felis.ads.banner

import android.os.Looper
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.ads4.AdsSettings
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.inventory.navidad.O7AdsNavidadDebug
import com.ixtenix.talkingtomgoldrun.R
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerImplTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The environment info is a proxy that answers every call with null.
     */
    private val environmentInfo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, _, _ -> null } as EnvironmentInfo
    private val banner = BannerFactory.newInstance(scope, Dispatchers.Main, O7AdsNavidadDebug(), activity, environmentInfo)
    private val frame = FrameLayout(activity)
    private val container = RelativeLayout(activity).apply { addView(frame) }
    /**
     * The container is 300 wide and wraps its content in height (-2), inside the constraint root
     * that alignment changes.
     */
    private val root = ConstraintLayout(activity).apply { addView(container, ConstraintLayout.LayoutParams(300, -2)) }

    init {
        O7AdsNavidadDebug.fake = true
        // These settings give the fake SDK a single offline banner drawable to show.
        O7AdsNavidadDebug.settings = AdsSettings(false, true, false, false, false, listOf(R.drawable.felis_ads_offline_banner_1), emptyList(), emptyList())
        activity.setContentView(root)
    }

    @After
    fun reset() { O7AdsNavidadDebug.fake = false }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun noBannerWithoutASingleFrameInTheContainer() {
        // With a second frame in the container, the banner puts nothing in the original frame.
        container.addView(FrameLayout(activity))
        banner.show(container, {}, {})
        idle()
        assertEquals(0, frame.childCount)
    }

    @Test
    fun bottomAlignmentConstrainsTheContainerToTheBottom() {
        banner.show(container, {}, {})
        // Alignment is set after show, and it still rewrites the container's constraints.
        banner.setAlignment(Banner.Alignment.ALIGN_CHILD_BOTTOM)
        idle()
        val params = container.layoutParams as ConstraintLayout.LayoutParams
        // Bottom alignment ties the container's bottom to the parent and leaves its top unset.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.bottomToBottom)
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params.topToTop)
    }
}
