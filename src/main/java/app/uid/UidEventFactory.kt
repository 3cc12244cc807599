/*
 * Builds analytics events for the uid group, each marked alwaysEnabled and tagged in param5 with a
 * manufacturer|model|OS description of the device. The o7-app step events share describeStep in
 * param2, and failure or timeout events put a stack trace or message in data.
 */
package app.uid

import app.analytics.AnalyticsEvent
import app.network.error.stackTraceToString
import com.ixtenix.felis.core.FelisLocator

object UidEventFactory {
    /**
     * Example: step "x", index 2, isLast false gives "x (step 2)"; with isLast true the index is
     * dropped, giving "x (last step)". A null step prints as "null".
     */
    fun describeStep(step: String?, stepIndex: Int, isLast: Boolean): String {
        if (isLast) return "$step (last step)"
        return "$step (step $stepIndex)"
    }

    /**
     * Called again for each event built, formatted as manufacturer|model|OS version, for example
     * "M|X|OS 12".
     */
    fun deviceDescription(): String {
        val deviceInfo = FelisLocator.environmentInfo.deviceInfo
        return "${deviceInfo.manufacturer}|${deviceInfo.model}|OS ${deviceInfo.osVersion}"
    }

    class GenerateEvent(uid: String) : AnalyticsEvent(
        groupId = "uid",
        eventId = "generate",
        alwaysEnabled = true,
        param1 = uid,
        param5 = deviceDescription()
    )

    class SaveEvent(uid: String) : AnalyticsEvent(
        groupId = "uid",
        eventId = "save",
        alwaysEnabled = true,
        param1 = uid,
        param5 = deviceDescription()
    )

    /**
     * The stack trace goes in data, while param1 keeps the uid that failed to save.
     */
    class SaveFailedEvent(uid: String, exception: Throwable) : AnalyticsEvent(
        groupId = "uid",
        eventId = "save-failed",
        alwaysEnabled = true,
        data = exception.stackTraceToString(),
        param1 = uid,
        param5 = deviceDescription()
    )

    class FromO7AppEvent(
        appId: String,
        provider: String,
        index: Int,
        isLast: Boolean
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "from-o7-app",
        alwaysEnabled = true,
        param1 = appId,
        param2 = describeStep(provider, index, isLast),
        param5 = deviceDescription()
    )

    /**
     * data joins stage and stack trace with a colon, so a null stage appears as "null:" followed
     * by the trace.
     */
    class FromO7AppFailedEvent(
        appId: String,
        provider: String,
        stage: String?,
        error: Throwable?,
        index: Int,
        isLast: Boolean
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "from-o7-app-failed",
        alwaysEnabled = true,
        data = "$stage:${error.stackTraceToString()}",
        param1 = appId,
        param2 = describeStep(provider, index, isLast),
        param5 = deviceDescription()
    )

    class FromO7AppTimeoutEvent(
        appId: String,
        provider: String,
        message: String,
        index: Int,
        isLast: Boolean
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "from-o7-app-timeout",
        alwaysEnabled = true,
        data = message,
        param1 = appId,
        param2 = describeStep(provider, index, isLast),
        param5 = deviceDescription()
    )

    /**
     * Sets no param1.
     */
    class LoadFailedEvent(exception: Throwable) : AnalyticsEvent(
        groupId = "uid",
        eventId = "load-failed",
        alwaysEnabled = true,
        data = exception.stackTraceToString(),
        param5 = deviceDescription()
    )

    /**
     * param1 holds the new uid and param2 the old one, in that order.
     */
    class ChangeUidEvent(
        newUid: String,
        oldUid: String
    ) : AnalyticsEvent(
        groupId = "uid",
        eventId = "change",
        alwaysEnabled = true,
        param1 = newUid,
        param2 = oldUid,
        param5 = deviceDescription()
    )
}
