/*
 * Open carrier for one analytics event: a group and event id plus optional timing, flags and five
 * generic parameters. toString renders every field except delayMillis for logging.
 */
package app.analytics

open class AnalyticsEvent(
    val groupId: String,
    val eventId: String,
    val timeStamp: Long = System.currentTimeMillis(),
    val elapsedTime: Long? = null,
    val alwaysEnabled: Boolean = false,
    val delayMillis: Long? = null,
    val data: String? = null,
    val param1: String? = null,
    val param2: String? = null,
    val param3: Long? = null,
    val param4: Long? = null,
    val param5: String? = null,
    val immediate: Boolean = false
) {
    override fun toString(): String {
        return "AnalyticsEvent: {groupId='$groupId',eventId='$eventId',timeStamp=$timeStamp,elapsedTime=$elapsedTime,alwaysEnabled=$alwaysEnabled,data='$data',param1='$param1',param2='$param2',param3=$param3,param4=$param4,param5='$param5',immediate='$immediate'}"
    }
}
