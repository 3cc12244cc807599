package com.ixtenix.engine.exception

import androidx.annotation.Keep

@Keep
open class EngineException(message: String, stackTraceElements: Array<StackTraceElement>) : RuntimeException(message) {

    init {
        // Replaces the trace captured at construction with the supplied elements, so reports show
        // the caller's frames instead of this class's.
        stackTrace = stackTraceElements
    }

    companion object {

        private const val STACK_TRACE_LINE_0 = 0 // class
        private const val STACK_TRACE_LINE_1 = 1 // method
        private const val STACK_TRACE_LINE_2 = 2 // file
        private const val STACK_TRACE_LINE_3 = 3 // line

        /**
         * Builds an exception from stack trace lines in the form "class;method;file;line".
         */
        @JvmStatic
        fun getEngineException(
            message: String,
            stackTrace: Array<String>,
        ): EngineException {
            // An empty array still yields one element (empty class and method, null file, line
            // -1), so the trace is never empty.
            val stackTraceElements = stackTrace.ifEmpty { arrayOf("") }
            val elements = stackTraceElements.map { stackTraceLine ->
                val s = stackTraceLine.split(";")
                // Missing fields become empty class or method, null file, line -1. For example,
                // "A;b;F.kt;x" gives line -1.
                StackTraceElement(
                    s.getOrNull(STACK_TRACE_LINE_0).orEmpty(),
                    s.getOrNull(STACK_TRACE_LINE_1).orEmpty(),
                    s.getOrNull(STACK_TRACE_LINE_2),
                    s.getOrNull(STACK_TRACE_LINE_3)?.toIntOrNull() ?: -1
                )
            }.toTypedArray()
            return EngineException(message, elements)
        }
    }
}
