/*
 * Supplies the one Compliance implementation registered through ServiceLoader, after calling load
 * on it with the context. More than one registration throws IllegalStateException. When none is
 * registered, a ComplianceStub built on the same context is returned, so callers never get null.
 */
package app.di.providers

import android.content.Context
import com.ixtenix.compliance.api.Compliance
import compliance.stub.ComplianceStub
import java.util.ServiceLoader

interface ComplianceProvider {

    companion object {

        @JvmStatic
        fun provideCompliance(context: Context): Compliance {
            val implementations = ServiceLoader.load(
                Compliance::class.java,
                Compliance::class.java.classLoader
            )
                .map { it.apply { load(context) } }
            if (implementations.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${Compliance::class.java.name}'"
                )
            }
            return implementations.firstOrNull()
                ?: ComplianceStub(context)
        }
    }
}
