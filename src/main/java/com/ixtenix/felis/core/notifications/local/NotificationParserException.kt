/*
 * Exception type pairing a message with the throwable that caused it.
 */
package com.ixtenix.felis.core.notifications.local

internal class NotificationParserException(message: String, cause: Throwable) : Exception(message, cause)
