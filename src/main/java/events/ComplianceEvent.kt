package events

/**
 * An analytics event of the compliance module, handed to the app's ComplianceEventListener.
 */
interface ComplianceEvent {
    val groupId: String
    val eventId: String
    val timeStamp: Long
    val elapsedTime: Long?
    val isAlwaysEnabled: Boolean
    val data: String?
    val param1: String?
    val param2: String?
    val param3: Long?
    val param4: Long?
    val param5: String?
    val isImmediate: Boolean
}
