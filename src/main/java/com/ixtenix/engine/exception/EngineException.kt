/*
 * Builds a RuntimeException from stack trace lines given as strings of the form
 * "class;method;file;line". The exception's stack trace is replaced by the frames parsed from
 * those lines.
 */
package com.ixtenix.engine.exception

import androidx.annotation.Keep

@Keep
open class EngineException(message: String, stackTraceElements: Array<StackTraceElement>) : RuntimeException(message) {

    init {
        // Replaces the trace recorded at construction, so the reported frames are the supplied
        // ones.
        stackTrace = stackTraceElements
    }

    companion object {

        private const val CLASS_NAME_INDEX = 0
        private const val METHOD_NAME_INDEX = 1
        private const val FILE_NAME_INDEX = 2
        private const val LINE_NUMBER_INDEX = 3

        /**
         * Builds an exception from stack trace lines in the form "class;method;file;line".
         */
        @JvmStatic
        fun getEngineException(
            message: String,
            stackTrace: Array<String>,
        ): EngineException {
            // Empty input becomes a single blank line, so the exception always has at least one
            // frame.
            val stackTraceElements = stackTrace.ifEmpty { arrayOf("") }
            val elements = stackTraceElements.map { stackTraceLine ->
                val fields = stackTraceLine.split(";")
                // Missing fields give an empty class or method and a null file, and a missing or
                // non-numeric line gives -1; for example, "A;run" becomes A.run with no file and
                // line -1.
                StackTraceElement(
                    fields.getOrNull(CLASS_NAME_INDEX).orEmpty(),
                    fields.getOrNull(METHOD_NAME_INDEX).orEmpty(),
                    fields.getOrNull(FILE_NAME_INDEX),
                    fields.getOrNull(LINE_NUMBER_INDEX)?.toIntOrNull() ?: -1
                )
            }.toTypedArray()
            return EngineException(message, elements)
        }
    }
}
