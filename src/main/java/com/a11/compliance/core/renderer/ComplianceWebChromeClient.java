/*
 * WebChromeClient that logs browser console messages and JavaScript alert, confirm and prompt
 * dialogs through ComplianceLogger, then defers to the default WebChromeClient behavior for each.
 * Every override builds one info line with a StringBuilder and returns whatever the superclass
 * returns. Logging therefore never changes how a dialog or message is handled.
 */
package com.a11.compliance.core.renderer;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.app.compliance.core.util.ComplianceLogger;

public final class ComplianceWebChromeClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        ComplianceLogger logger = ComplianceLogger.INSTANCE;
        StringBuilder builder = new StringBuilder();
        String label = "onConsoleMessage - [src: ";
        builder.append(label);
        String value;
        String separator;
        // Each field is read only when consoleMessage is non-null. Otherwise null is appended,
        // which StringBuilder writes as the text null, so a null message logs as 'onConsoleMessage
        // - [src: null] [logLevel: null] [ln: null]: null}'.
        if (consoleMessage != null) {
            value = consoleMessage.sourceId();
        } else {
            value = null;
        }
        builder.append(value);
        label = "] [logLevel: ";
        builder.append(label);
        if (consoleMessage != null) {
            ConsoleMessage.MessageLevel type = consoleMessage.messageLevel();
            value = String.valueOf(type);
        } else {
            value = null;
        }

        builder.append(value);
        separator = "] [ln: ";
        builder.append(separator);
        if (consoleMessage != null) {
            Integer lineNumber = consoleMessage.lineNumber();
            value = String.valueOf(lineNumber);
        } else {
            value = null;
        }

        builder.append(value);
        separator = "]: ";
        builder.append(separator);
        if (consoleMessage != null) {
            String text = consoleMessage.message();
            value = String.valueOf(text);
        } else {
            value = null;
        }

        // The message text is followed by a literal '}', so a message 'hi' ends the log line with
        // ']: hi}'.
        String suffix = "}";
        builder.append(value).append(suffix);
        String logMessage = builder.toString();
        logger.info(logMessage);
        // Returning the superclass result keeps the default console handling, and the message is
        // logged whether or not the superclass consumes it.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        ComplianceLogger logger = ComplianceLogger.INSTANCE;
        StringBuilder builder = new StringBuilder();
        String part = "onJsAlert - url = ";
        builder.append(part);
        builder.append(url);
        part = " - message = ";
        String logMessage = builder.append(part).append(message).toString();
        logger.info(logMessage);
        // url and message are appended as given, so a null url logs as 'null'. result is passed on
        // unchanged, which leaves the dialog to the default handling.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        ComplianceLogger logger = ComplianceLogger.INSTANCE;
        StringBuilder builder = new StringBuilder();
        String part = "onJsConfirm - url = ";
        builder.append(part);
        builder.append(url);
        part = " - message = ";
        String logMessage = builder.append(part).append(message).toString();
        logger.info(logMessage);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        ComplianceLogger logger = ComplianceLogger.INSTANCE;
        StringBuilder builder = new StringBuilder();
        String part = "onJsPrompt - url = ";
        builder.append(part);
        builder.append(url);
        part = " - message = ";
        // Only url and message are logged, while defaultValue goes to the superclass without being
        // written to the log.
        String logMessage = builder.append(part).append(message).toString();
        logger.info(logMessage);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

}
