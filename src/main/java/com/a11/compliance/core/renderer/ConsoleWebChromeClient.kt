/*
 * Logs web page console messages and JavaScript alert, confirm and prompt dialogs through
 * ComplianceLogger. Each override then returns the default WebChromeClient result, so handling
 * matches the default behaviour and only logging is added.
 */
package com.a11.compliance.core.renderer

import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.app.compliance.core.util.ComplianceLogger

internal class ConsoleWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Every field is read through a safe call, so a null ConsoleMessage logs "null" in each
        // slot and does not throw.
        val message =
            buildString {
                append("[src: ").append(consoleMessage?.sourceId()).append("]")
                append(" [logLevel: ").append(consoleMessage?.messageLevel()).append("]")
                append(" [ln: ").append(consoleMessage?.lineNumber()).append("]:")
                append(" ").append(consoleMessage?.message())
                append("}")
            }

        ComplianceLogger.info("onConsoleMessage - $message")
        // Returning super's result leaves console handling to the default client.
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        ComplianceLogger.info("onJsAlert - url = $url - message = $message")
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        ComplianceLogger.info("onJsConfirm - url = $url - message = $message")
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?,
    ): Boolean {
        ComplianceLogger.info("onJsPrompt - url = $url - message = $message")
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }
}
