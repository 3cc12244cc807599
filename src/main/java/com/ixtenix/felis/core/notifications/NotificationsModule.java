/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.ixtenix.felis.core.notifications;

public final class NotificationsModule {
}
