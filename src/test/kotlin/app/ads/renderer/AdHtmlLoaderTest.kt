package app.ads.renderer

import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.xml.sax.InputSource
import vast.VastCompanionAd

/** The end card's HTML, built from a VAST companion. */
class AdHtmlLoaderTest {
    private fun html(companion: String): String? {
        val node = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(InputSource(StringReader("<Companion>$companion</Companion>"))).documentElement
        return AdHtmlLoader(null).apply { loadContent(VastCompanionAd(node)) }.html
    }

    // An image opens the click-through when tapped; bare HTML is wrapped the same way, while HTML
    // with a link of its own (or no click-through) is shown as it is, and wins over an image.
    @Test
    fun companionResourcesBecomeTheEndCard() {
        val click = "<CompanionClickThrough>https://click.example/c</CompanionClickThrough>"
        val image = html("<StaticResource>https://cdn.example/i.png</StaticResource>$click")!!
        assertTrue(image.contains("""<a onclick="fire_click()"> <img src="https://cdn.example/i.png"/> </a>"""))
        assertTrue(image.contains("""function fire_click() { window.open("https://click.example/c", "_blank"); }"""))
        assertTrue(html("<HTMLResource>&lt;b&gt;Play&lt;/b&gt;</HTMLResource>$click")!!.contains("""<a onclick="fire_click()"> <b>Play</b> </a>"""))
        val linked = """<a href="https://x.example">Play</a>"""
        assertEquals(linked, html("<StaticResource>i.png</StaticResource><HTMLResource><![CDATA[$linked]]></HTMLResource>$click"))
        assertEquals("<b>Play</b>", html("<HTMLResource>&lt;b&gt;Play&lt;/b&gt;</HTMLResource>"))
    }
}
