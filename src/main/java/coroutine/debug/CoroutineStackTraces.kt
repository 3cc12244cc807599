package coroutine.debug

private val COROUTINE_TAG = "_COROUTINE"

/**
 * Create a stack trace element from the first frame of the given throwable.
 *
 * @param source The throwable whose first stack frame is used.
 * @param state The name appended to the tag in the class name of the new element.
 * @return The stack trace element created from the original trace.
 */
internal fun createStackTraceElement(source: Throwable, state: String): StackTraceElement {
    // Throws when source has an empty stack trace. For state "suspended" the element has class
    // "_COROUTINE.suspended" and method "_".
    val firstFrame = source.stackTrace[0]
    // Only the file name and line number of the original frame are kept.
    return StackTraceElement(
        "$COROUTINE_TAG.$state",
        "_",
        firstFrame.fileName,
        firstFrame.lineNumber
    )
}

/**
 * Return the tag used as the class name prefix of created [StackTraceElement]s.
 *
 * @return The tag used as the class name prefix of created [StackTraceElement]s.
 */
internal fun getCoroutineTag(): String = COROUTINE_TAG
