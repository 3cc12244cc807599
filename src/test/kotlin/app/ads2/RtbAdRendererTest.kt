/*
 * Checks that an RTB bid with neither markup nor a notice URL fails the load through the
 * listener's onLoadFailed.
 */
package app.ads2

import android.app.Activity
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RtbAdRendererTest {

    @Test
    fun aBidWithoutMarkupOrNoticeUrlFailsTheLoad() {
        // Both dispatchers are Unconfined, so loadBid's work runs on the test thread and failures
        // is filled before the assertion.
        val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
        val renderer = RtbAdRenderer(AdTypes.INTERSTITIAL, RtbFetcher(), executor, RtbBidRequester(RtbFetcher(), executor))
        // One seat bid holding a single Bid built with no arguments, which gives neither markup
        // nor a notice URL.
        val context = RtbContext().apply { seatBid = RtbResponseBodyData.SeatBid(listOf(RtbResponseBodyData.SeatBid.Bid())) }
        val failures = mutableListOf<Pair<AdAdapterLoadErrors, String?>>()
        renderer.loadBid(context, Robolectric.buildActivity(Activity::class.java).get(), object : AdLoadListener {
            override fun onLoadSuccess() = Unit
            override fun onLoadFailed(adError: AdAdapterLoadErrors, adUnitId: String?) { failures += adError to adUnitId }
        })
        // Exactly one failure is expected, an internal SDK error with that message, and
        // onLoadSuccess is never called.
        assertEquals(listOf(AdAdapterLoadErrors.SDK_INTERNAL_ERROR to "Bid cant be null."), failures)
    }
}
