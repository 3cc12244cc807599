/*
 * Turns ad markup into a full page for the MRAID web view. It adds an html wrapper and the
 * mraid.js script tag only when the markup lacks them, and the OM script only when asked. It
 * always adds a fixed viewport meta and a zero-margin body style, then appends the original markup
 * unchanged.
 */
package com.ixtenix.inventory.renderer.mraid

internal object MraidHtmlBuilder {
    fun wrapHtml(html: String, containsOMVerificationScript: Boolean): String {
        val stringBuilder = StringBuilder()

        // This is an exact, case-sensitive substring check, so an opening tag with attributes such
        // as `<html lang="en">` does not count and a second wrapper is added.
        val containsHtmlTag = html.contains("<html>")
        val containsMraidScript = html.contains("mraid.js")

        stringBuilder.run {
            if (!containsHtmlTag) {
                append("<html>")
            }

            if (!containsMraidScript) {
                append("<script src=\"mraid.js\"></script>")
            }

            if (containsOMVerificationScript) {
                append("<script src=\"omsdk_v1.js\"></script>")
            }

            // These go before the ad markup on every call, even when the markup brings its own
            // head.
            append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\">")
            append("<style> body { margin: 0;padding: 0; } </style>")

            append(html)

            // This mirrors the opening check so an added html tag is always closed.
            if (!containsHtmlTag) {
                append("</html>")
            }
        }

        return stringBuilder.toString()
    }
}
