/*
 * Defines analytics events for uid generation, saving, load failure, change and the from-o7-app
 * steps. Every event uses groupId "uid" and alwaysEnabled. Failure events put a stack trace in
 * data, and the from-o7-app events label their step in param2 via stepLabel.
 */
package dornevio

import app.analytics.AnalyticsEvent
import app.network.error.stackTraceToString

object UidEvents {

    class GenerateEvent(
        uid: String
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "generate",
        param1 = uid,
        alwaysEnabled = true,
    )

    class SaveEvent(
        uid: String
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "save",
        param1 = uid,
        alwaysEnabled = true,
    )

    class SaveFailedEvent(
        uid: String,
        exception: Throwable,
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "save-failed",
        data = exception.stackTraceToString(),
        param1 = uid,
        alwaysEnabled = true,
    )

    /**
     * Takes no uid, so param1 keeps AnalyticsEvent's default.
     */
    class LoadFailedEvent(
        exception: Throwable,
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "load-failed",
        data = exception.stackTraceToString(),
        alwaysEnabled = true,
    )

    class FromO7AppEvent(
        appId: String,
        provider: String,
        stepIndex: Int,
        isLast: Boolean,
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "from-o7-app",
        param1 = appId,
        param2 = provider.stepLabel(stepIndex, isLast),
        alwaysEnabled = true,
    )

    /**
     * data joins the message and stack trace with a colon, and a null message prints as "null";
     * the exception can be null because the imported stackTraceToString accepts a nullable
     * receiver.
     */
    class FromO7AppFailedEvent(
        appId: String,
        provider: String,
        message: String?,
        exception: Throwable?,
        stepIndex: Int,
        isLast: Boolean,
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "from-o7-app-failed",
        data = """$message:${exception.stackTraceToString()}""",
        param1 = appId,
        param2 = provider.stepLabel(stepIndex, isLast),
        alwaysEnabled = true,
    )

    class FromO7AppTimeoutEvent(
        appId: String,
        provider: String,
        message: String,
        stepIndex: Int,
        isLast: Boolean,
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "from-o7-app-timeout",
        data = message,
        param1 = appId,
        param2 = provider.stepLabel(stepIndex, isLast),
        alwaysEnabled = true,
    )

    /**
     * param1 carries the new uid and param2 the old one.
     */
    class UidChangeEvent(
        newUid: String,
        oldUid: String,
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "change",
        param1 = newUid,
        param2 = oldUid,
        alwaysEnabled = true,
    )

    fun String.stepLabel(
        stepIndex: Int,
        isLast: Boolean,
    ): String {
        // For example, "p".stepLabel(2, false) gives "p (step 2)", while isLast true gives "p
        // (last step)" for any index.
        return if (isLast) "$this (last step)" else "$this (step $stepIndex)"
    }
}
