package app.coroutine

import logging.v

import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Utility object for extracting stack trace information from coroutines.
 */
internal object CoroutineTraces {
    /**
     * Retrieves the debug metadata from a coroutine continuation.
     *
     * @param baseContinuationImpl The base continuation implementation
     * @return The debug metadata annotation if present, null otherwise
     */
    fun getDebugMetadata(baseContinuationImpl: BaseContinuationImpl): DebugMetadata? {
        // The annotation is looked up on the continuation's runtime class, so a class without it
        // yields null.
        return baseContinuationImpl::class.java.getAnnotation(DebugMetadata::class.java)
    }

    /**
     * Determines the label index of a coroutine continuation.
     *
     * @param baseContinuationImpl The base continuation implementation
     * @return The label index or -1 if it cannot be determined
     */
    fun getLabelIndex(baseContinuationImpl: BaseContinuationImpl): Int {
        // "label" is read by reflection because it is not public. A missing field or failed access
        // gives -1, and a non-Int value counts as 0.
        val fieldValue = try {
            baseContinuationImpl.javaClass.getDeclaredField("label")
                .apply { isAccessible = true }
                .get(baseContinuationImpl) as? Int ?: 0
        } catch (e: Exception) {
            return -1
        }

        // Label 3 gives index 2, while label 0 gives -1, which leads to line -1 below.
        return fieldValue - 1
    }

    /**
     * Creates a [StackTraceElement] from the coroutine debug metadata.
     *
     * @param baseContinuationImpl The base continuation implementation
     * @return A StackTraceElement representing the current execution point in the coroutine
     */
    fun getStackTraceElement(baseContinuationImpl: BaseContinuationImpl): StackTraceElement? {
        val debugMetadata = getDebugMetadata(baseContinuationImpl) ?: return null
        
        // Metadata with a version below 1 is not handled, so no frame is produced.
        if (debugMetadata.v < 1) return null
        
        val labelIndex = getLabelIndex(baseContinuationImpl)
        // A negative index gives line -1; otherwise the index picks an entry from the metadata's
        // line table.
        val lineNumber = if (labelIndex < 0) -1 else debugMetadata.l[labelIndex]
        val moduleName = ModuleNameResolver.getModuleName(baseContinuationImpl)
        // With a module name the class reads as "module/Class", matching the JVM's own stack trace
        // format.
        val className = if (moduleName == null) debugMetadata.c else "$moduleName/${debugMetadata.c}"
        
        return StackTraceElement(
            className,
            debugMetadata.m,
            debugMetadata.f,
            lineNumber,
        )
    }
}
