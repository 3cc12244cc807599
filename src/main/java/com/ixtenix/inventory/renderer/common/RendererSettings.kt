/*
 * Holds renderer configuration, part of it read from JSON through a Moshi-generated adapter.
 * Properties marked @Transient are skipped by that adapter, so they keep their defaults after
 * parsing; most of them are vars for code to set afterwards.
 */
package com.ixtenix.inventory.renderer.common

import com.ixtenix.inventory.renderer.om.OMSettings
import com.squareup.moshi.JsonClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Defaults apply when the JSON omits a field, but an explicit null for a nullable field such as
 * enableClickAfter gives null, not the default.
 */
@JsonClass(generateAdapter = true)
data class RendererSettings (
    val enableClickAfter: Duration? = 2.seconds,
    val showCloseButtonAfter: Duration? = 5.seconds,
    val useInternalBrowser: Boolean = false,
    val useInlineInstall: Boolean = true,
    val isSkipDialogEnabled: Boolean = true,
    val isIgnoreSafeArea: Boolean? = false,
    val preloadInBackground: Boolean? = false,
    @Transient val userAgent: String = "",
    @Transient var isFullscreen: Boolean? = false,
    @Transient var isLandscape: Boolean? = false,
    @Transient var isRewarded: Boolean = false,

    /** Open measurement settings.*/
    @Transient var omSettings: OMSettings = OMSettings(),

    /** External control to override back press support. */
    @Transient var backPressEnabled: Boolean = true,

    /** Enable additional mraid logs. */
    @Transient var mraidLoggingEnabled: Boolean = false,

    /** Orientation of the renderer. */
    @Transient var orientation: Int? = null,
    
    @Transient var receiver: CallbackSender? = null,

    @Transient var insets: Insets2?  = null,
)
