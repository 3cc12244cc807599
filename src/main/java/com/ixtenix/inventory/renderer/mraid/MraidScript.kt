/*
 * Builds JavaScript snippets that set state on the page's mraid object and fire its events. Each
 * subclass takes its values at construction and renders them into a call string in toScript.
 */
package com.ixtenix.inventory.renderer.mraid

public sealed class MraidScript {

    public data object SetReadyEvent: MraidScript() {

        public override fun toScript(): String = "mraid.fireReadyEvent();"
    }

    public class FireExposureChangeScript(
        private val exposed: Boolean,
        private val metrics: MraidScreenSize
    ): MraidScript() {

        /**
         * Exposure is either 100 or 0 with nothing in between, and the visible rectangle starts at
         * 0,0 with the full metrics size. trimIndent removes the surrounding blank lines and the
         * indent.
         */
        public override fun toScript(): String = """
            mraid.fireExposureChangeEvent(${if (exposed) 100 else 0},0,0,${metrics.width},${metrics.height}, null)
        """.trimIndent()
    }

    public class FireStateChangeScript(private val state: MraidState): MraidScript() {

        public override fun toScript(): String {
            // Lowercases the enum name, so an entry named EXPANDED would be sent as 'expanded'.
            val state = state.name.lowercase()
            return "mraid.fireStateChangeEvent('$state');"
        }
    }

    public class FireViewableChangeScript(private val viewable: Boolean): MraidScript() {

        public override fun toScript(): String = "mraid.fireViewableChangeEvent($viewable)"
    }

    public class FireAudioVolumeChangeScript(private val volume: Int): MraidScript() {

        public override fun toScript(): String = "mraid.fireAudioVolumeChangeEvent($volume)"
    }

    public class SetScreenSizeScript(val screenMetrics: MraidScreenSize): MraidScript() {

        /**
         * Reports the same width and height as both the screen size and the maximum size.
         */
        public override fun toScript() = """
            mraid.setScreenSize(${screenMetrics.width},${screenMetrics.height});
            mraid.setMaxSize(${screenMetrics.width},${screenMetrics.height});
        """.trimIndent()

    }

    public class SetPlacementTypeScript(private val placement: MraidPlacement): MraidScript() {

        /**
         * The placement name is inserted unchanged, with no lowercasing or escaping.
         */
        public override fun toScript(): String = "mraid.setPlacementType('${placement.name}');"
    }

    public class OpenScript(private val url: String): MraidScript() {

        /**
         * escaped doubles backslashes before it escapes quotes, so "it's" becomes it\'s inside the
         * quotes and cannot end the string early.
         */
        public override fun toScript(): String = "mraid.open('${url.escaped()}');"
    }

    public class SetSupportsScript(
        private val supportsSms: Boolean = false,
        private val supportsTel: Boolean = false,
        private val supportsCalendar: Boolean = false,
        private val supportsStorePicture: Boolean = false,
        private val supportsInlineVideo: Boolean = false
    ): MraidScript() {

        /**
         * The argument order is sms, tel, calendar, storePicture, inlineVideo, and each one
         * defaults to false.
         */
        public override fun toScript(): String = "mraid.setSupports($supportsSms,$supportsTel,$supportsCalendar,$supportsStorePicture,$supportsInlineVideo);"
    }

    public class SetLogLevelScript(private val visible: Boolean): MraidScript() {

        public override fun toScript(): String
            = "mraid.logLevel = mraid.LogLevelEnum.${if (visible) "DEBUG" else "NONE"};"
    }

    public abstract fun toScript(): String

}

/**
 * Escapes backslashes and single quotes, so the text can stand inside a single-quoted JS string.
 */
internal fun String.escaped(): String = replace("\\", "\\\\").replace("'", "\\'")
