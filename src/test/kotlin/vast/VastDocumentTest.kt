/*
 * Parses VAST XML with the JDK DOM parser and wraps the root element in VastDocument. It then
 * checks the media, click and tracking fields read from an inline ad, and how mergeFrom folds a
 * wrapper's impressions and tracking into that ad.
 */
package vast

import com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model.TrackingEvent
import javax.xml.parsers.DocumentBuilderFactory
import org.junit.Assert.assertEquals
import org.junit.Test

class VastDocumentTest {

    /**
     * The whole string is parsed as bytes, and VastDocument receives the root VAST element.
     */
    private fun parse(xml: String) =
        VastDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.byteInputStream()).documentElement)

    /**
     * This assumes the first ad is a VastAd with a VastCreative at index 0; any other shape fails
     * the casts.
     */
    private fun linearOf(doc: VastDocument) =
        ((doc.ads[0] as VastAd).inLine.creatives[0] as VastCreative).linear

    @Test
    fun inlineAdGivesItsMediaClicksAndTrackingAndTakesTheWrappersTracking() {
        // The inline ad wraps its URLs in CDATA while the wrapper below uses plain text, so both
        // forms are read.
        val inline = parse("""<VAST version="4.0"><Ad id="a"><InLine><Impression><![CDATA[http://127.0.0.1/imp]]></Impression>
            <Creatives><Creative><Linear><Duration>00:00:15</Duration>
            <TrackingEvents><Tracking event="start"><![CDATA[http://127.0.0.1/start]]></Tracking></TrackingEvents>
            <VideoClicks><ClickThrough><![CDATA[http://127.0.0.1/click]]></ClickThrough></VideoClicks>
            <MediaFiles><MediaFile type="video/mp4" width="640" height="360"><![CDATA[http://127.0.0.1/v.mp4]]></MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>""")
        // The version attribute comes back as a number, and the 0.0 delta demands exactly 4.0.
        assertEquals(4.0, inline.getVersion()!!, 0.0)
        val linear = linearOf(inline)
        val media = linear.mediaFiles[0] as VastMediaFile
        // width is compared as the string "640".
        assertEquals(listOf("http://127.0.0.1/v.mp4", "video/mp4", "640"), listOf(media.url, media.type, media.width))
        assertEquals("http://127.0.0.1/click", linear.clickThrough)

        val wrapper = parse("""<VAST version="4.0"><Ad><Wrapper><Impression>http://127.0.0.1/wimp</Impression>
            <Creatives><Creative><Linear><TrackingEvents><Tracking event="start">http://127.0.0.1/wstart</Tracking></TrackingEvents>
            </Linear></Creative></Creatives></Wrapper></Ad></VAST>""")
        // mergeFrom changes inline in place. linear was taken before the merge and still sees the
        // wrapper's URLs, appended after its own.
        inline.mergeFrom(wrapper)
        assertEquals(listOf("http://127.0.0.1/start", "http://127.0.0.1/wstart"), linear.trackings[TrackingEvent.START])
        assertEquals(listOf("http://127.0.0.1/imp", "http://127.0.0.1/wimp"), (inline.ads[0] as VastAd).inLine.impressions)
    }
}
