/*
 * Turns strings shaped like name?key=value&key=value into typed commands. parse picks a subclass
 * from the text before '?', and each subclass reads its fields from params, which is parsed from
 * rawCommand on first access. Only some fields are URL-decoded with decode2, and the rest keep the
 * raw text. Close, Unload and RewardGranted carry no data and use an empty rawCommand, so their
 * params map is empty.
 */
package com.ixtenix.inventory.renderer.mraid

import android.net.Uri
import java.net.URLDecoder

public sealed class MraidCommand(
    public val rawCommand: String
) {

    public class Open(jsCommand: String): MraidCommand(jsCommand) {

        /**
         * getValue throws NoSuchElementException when there is no url key, so building Open fails
         * instead of giving a null uri.
         */
        public val uri: Uri = Uri.parse(decode2(params.getValue("url")))
    }

    public class PlayVideo(jsCommand: String): MraidCommand(jsCommand) {

        /**
         * A missing uri key gives null, and a present value is decoded before parsing, so %2F
         * becomes /.
         */
        public val uri: Uri? = params["uri"]?.let { decode2(it) }?.let { Uri.parse(it) }
    }

    public class StorePicture(jsCommand: String): MraidCommand(jsCommand) {

        public val uri: Uri? = params["uri"]?.let { decode2(it) }?.let { Uri.parse(it) }
    }

    public class CreateCalendarEvent(jsCommand: String): MraidCommand(jsCommand) {

        public val eventJson: String? = params["eventJSON"]
    }

    public class Expand(jsCommand: String): MraidCommand(jsCommand) {

        /**
         * String?.toBoolean is true only for "true" in any letter case, so a missing key or any
         * other text gives false.
         */
        public val useCustomClose: Boolean = params["shouldUseCustomClose"].toBoolean()
        public val url: Uri? = params["url"]?.let { decode2(it) }?.let { Uri.parse(it) }
    }

    public class UseCustomClose(jsCommand: String): MraidCommand(jsCommand) {

        /**
         * Reads the raw text after the key instead of params, so
         * "usecustomclose?shouldUseCustomClose=true" gives true, but a following "&x=1" makes the
         * text "true&x=1", which gives false.
         */
        public val useCustomClose: Boolean = jsCommand.substringAfter("shouldUseCustomClose=").toBoolean()
    }

    public class Resize(jsCommand: String): MraidCommand(jsCommand) {

        public val width: String? = params["width"]
        public val height: String? = params["height"]
        public val offsetX: String? = params["offsetX"]
        public val offsetY: String? = params["offsetY"]
        public val customClosePosition: String? = params["customClosePosition"]
        public val allowOffscreen: Boolean = params["allowOffscreen"].toBoolean()

    }

    public class SetOrientationProperties(jsCommand: String): MraidCommand(jsCommand) {

        public val allowOrientationChange: Boolean = params["allowOrientationChange"].toBoolean()
        /**
         * toString on a missing value yields the text "null", not a null reference.
         */
        public val forceOrientation: String = params["forceOrientation"].toString()
    }

    public class Unknown(jsCommand: String): MraidCommand(jsCommand) {

        public val parameters: Map<String, String> = params
    }

    public data object RewardGranted: MraidCommand("")

    public data object Unload: MraidCommand("")

    public data object Close: MraidCommand("")

    public companion object CommandParser {

        /**
         * '+' becomes a space and %XX sequences are decoded as UTF-8, and a malformed escape makes
         * URLDecoder throw IllegalArgumentException.
         */
        public fun decode2(value: String): String = URLDecoder.decode(value, Charsets.UTF_8.name())

        /**
         * Splits the part after '?' into '&'-separated key=value pairs; a pair without '=' maps to "".
         */
        public fun parseParams(value: String): Map<String, String>
            = value.substringAfter("?", "")
                   .split("&")
                   .filterNot(String::isEmpty)
                   .associate {
                        // Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c", and
                        // for a repeated key associate keeps the last pair.
                        it.indexOf('=').let { equalsIndex ->
                            if (equalsIndex == -1) {
                                it to ""
                            } else {
                                it.substring(0, equalsIndex) to it.substring(equalsIndex + 1)
                            }
                        }
                   }

        /**
         * Matching is exact and case-sensitive on the text before '?', or on the whole string when
         * there is no '?', so "Close" or "open2" becomes Unknown.
         */
        public fun parse(value: String): MraidCommand = when (value.substringBefore("?")) {
            "open"                         -> Open(value)
            "close"                        -> Close
            "expand"                       -> Expand(value)
            "usecustomclose"               -> UseCustomClose(value)
            "resize"                       -> Resize(value)
            "unload"                       -> Unload
            "storePicture"                 -> StorePicture(value)
            "createCalendarEvent"          -> CreateCalendarEvent(value)
            "playVideo"                    -> PlayVideo(value)
            "setOrientationProperties"     -> SetOrientationProperties(value)
            "rewardGranted"                -> RewardGranted
            else                           -> Unknown(value)
        }
    }

    public val params: Map<String, String> by lazy { parseParams(rawCommand) }

}
