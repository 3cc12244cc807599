/*
 * Finds the Authentication implementation registered for ServiceLoader, searching with
 * Authentication's own class loader.
 */
package authentication

import android.content.Context
import com.ixtenix.felis.authentication.Authentication
import java.util.ServiceLoader

interface AuthenticationLoader {

    companion object {
        /** Loads the single [Authentication] implementation registered with [ServiceLoader], if there is one. */
        @JvmStatic
        fun loadAuthentication(context: Context): Authentication? {
            val serviceLoader = ServiceLoader.load(Authentication::class.java, Authentication::class.java.classLoader)
            val authenticationImplementations = mutableListOf<Authentication>()
            for (implementation in serviceLoader) {
                // Each implementation is loaded with the context before the count check, so with
                // two registered, both run load before check throws IllegalStateException.
                implementation.load(context)
                authenticationImplementations.add(implementation)
            }
            check(authenticationImplementations.size <= 1) {
                "Multiple implementations available when expecting only one for: '${Authentication::class.java.name}'"
            }

            // Null when none is registered.
            return authenticationImplementations.firstOrNull()
        }
    }
}
