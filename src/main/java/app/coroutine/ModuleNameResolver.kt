package app.coroutine

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

/**
 * Utility for resolving module name of Java 9+ module system via reflection.
 */
internal object ModuleNameResolver {
    /**
     * Null until the first lookup. After that it holds either the resolved methods or the
     * sentinel, so reflection runs only once.
     */
    private var cachedMethods: ModuleMethods? = null
    /**
     * Sentinel compared by identity, marking that the module API could not be found.
     */
    private val unavailableMethods = ModuleMethods()

    private fun resolveMethods(baseContinuationImpl: BaseContinuationImpl): ModuleMethods {
        // Any missing class or method throws here and selects the sentinel, so the outcome is
        // cached either way.
        try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            // The module classes are loaded through the continuation's own class loader.
            val moduleClass = baseContinuationImpl.javaClass.classLoader.loadClass("java.lang.Module")
            val getDescriptorMethod = moduleClass.getDeclaredMethod("getDescriptor")
            val nameMethod = baseContinuationImpl.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
                .getDeclaredMethod("name")

            return ModuleMethods(getModuleMethod, getDescriptorMethod, nameMethod).also { cachedMethods = it }
        } catch (e: Exception) {
            return unavailableMethods.also { cachedMethods = it }
        }
    }

    /**
     * Retrieves the module name of the continuation implementation if possible.
     *
     * @param continuation The base continuation implementation
     * @return The module name, or null if it cannot be determined
     */
    fun getModuleName(continuation: BaseContinuationImpl): String? {
        val methods = cachedMethods ?: resolveMethods(continuation)

        // The sentinel check skips the whole invoke chain.
        if (methods == unavailableMethods) return null

        // Each step stops at null; an unnamed module has no descriptor, so it gives no name.
        return methods.moduleMethod?.invoke(continuation.javaClass)?.let { module ->
            methods.descriptorMethod?.invoke(module)?.let { descriptor ->
                methods.nameMethod?.invoke(descriptor)?.let { moduleName ->
                    moduleName as? String
                }
            }
        }
    }

    private class ModuleMethods(
        val moduleMethod: Method? = null,
        val descriptorMethod: Method? = null,
        val nameMethod: Method? = null,
    )
}
