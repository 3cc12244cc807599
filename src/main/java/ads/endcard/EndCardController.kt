/*
 * Turns a VAST companion into an HTML end card and hands it to a renderer view. loadContent fills
 * html from the companion's image or HTML resource, wrapping content in a page with a click
 * handler where needed. showEndCard then passes that string to the renderer, and only logs while
 * html is still null.
 */
package ads.endcard

import android.text.TextUtils
import android.view.View
import app.logging.LoggerProvider
import app.vast.model.VastCompanion
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer.legacy.view.RendererView

class EndCardController(private val renderer: RendererView?) {

    private var html: String? = null
    private var endCardLoaded = false

    /**
     * Both checks run in turn, so a companion with both an image and an HTML resource ends up with
     * the HTML version, which overwrites the image page. A null companion leaves html unchanged.
     */
    fun loadContent(companion: VastCompanion?) {
        // check that at least static resource exist
        if (companion?.staticResource != null) {
            buildImageContent(companion)
        }

        // check that additional html is available
        if (companion?.htmlResource != null) {
            buildTextContent(companion)
        }
    }

    private fun buildTextContent(companion: VastCompanion) {
        val hasClickThrough = companion.clickThroughUrl?.isNotEmpty() ?: false

        var html = companion.htmlResource
        val hasHtmlTag = html?.contains("<html") ?: false
        val hasHref = html?.contains("href") ?: false
        val hasWindowOpen = html?.contains("window.open") ?: false

        // Wraps only when the markup contains none of "<html", "href" or "window.open" and the
        // click-through URL is non-empty. For example, "<div>Buy</div>" gets a window.open click
        // handler, while markup with an href is stored unchanged.
        if (!hasHtmlTag && !hasHref && !hasWindowOpen && hasClickThrough) {
            html = wrapInHtml(
                html.orEmpty(),
                "window.open(\"${escapeJsString(companion.clickThroughUrl.toString())}\", \"_blank\");"
            )
        }

        this.html = html
    }

    private fun buildImageContent(companion: VastCompanion) {
        val hasClickThrough = companion.clickThroughUrl?.isNotEmpty() ?: false
        // The image URL is HTML-encoded because it goes into an attribute, while the click URL is
        // escaped for a JavaScript string below.
        val src = TextUtils.htmlEncode(companion.staticResource.toString())
        html = if (hasClickThrough) {
            val onClick = "window.open(\"${escapeJsString(companion.clickThroughUrl.toString())}\", \"_blank\");"
            wrapInHtml("<img src=\"$src\"/>", onClick)
        } else {
            wrapInHtml("<img src=\"$src\"/>", "")
        }
    }

    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '"' -> sb.append("\\\"")
                '\'' -> sb.append("\\'")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '<' -> sb.append("\\u003C")
                '>' -> sb.append("\\u003E")
                '&' -> sb.append("\\u0026")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    fun wrapInHtml(body: String, onClick: String?) = """
            <!doctype html>
            <html>
            <head>
            <style>
                body { margin:0; }
                img { max-height:100%; max-width:100%; position:absolute; left:-100%; right:-100%; top:-100%; bottom:-100%; margin:auto; }
            </style>
            </head>
               <body>
                 <script> function fire_click() { ${onClick ?: ""} } </script>
                 <a onclick="fire_click()"> $body </a>
               </body>
             </html>
    """.trimIndent()

    fun getEndCardView(): View? {
        return renderer?.getEndCardView()
    }

    fun getObstructions(): Map<View, FriendlyObstructionPurpose> = emptyMap()

    fun hasContent(): Boolean = html != null

    fun showEndCard() {
        if (!hasContent()) {
            LoggerProvider.getLogger().log("loadEndCard - endCard not available")
            return
        }
        renderer?.loadContent(html.orEmpty())
        endCardLoaded = true
    }
}
