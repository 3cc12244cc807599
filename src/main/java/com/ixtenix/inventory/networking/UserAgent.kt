/*
 * Picks a user-agent string. It takes WebView's default if that is printable ASCII, else the
 * http.agent property under the same check, else an empty string.
 */
package com.ixtenix.inventory.networking

import android.content.Context
import android.webkit.WebSettings

public object UserAgent {
  public fun getUserAgent(context: Context): String {
    val webSettingsUa: String? = WebSettings.getDefaultUserAgent(context)?.takeIf(::isPrintableAscii)
    webSettingsUa?.let { return it }

    return System.getProperty("http.agent")?.takeIf(::isPrintableAscii) ?: ""
  }

  /**
   * Only tab and 0x20 to 0x7E pass, so a single non-ASCII character rejects the whole string.
   */
  internal fun isPrintableAscii(value: String) = value.all { ch -> ch == '\t' || (' ' <= ch && ch < '\u007f') }
}
