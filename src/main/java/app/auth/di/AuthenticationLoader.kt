/*
 * Finds at most one AuthProvider through ServiceLoader and loads it with the activity. It then
 * pairs that provider with the shared Authentication object in a GameCenterAuthenticatedProxy. A
 * missing provider means no session is created.
 */
package app.auth.di

import android.app.Activity
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationDelegate
import gamecenter.AuthProvider
import gamecenter.GameCenterAuthenticatedProxy
import java.util.ServiceLoader

interface AuthenticationLoader {
    companion object {

        @JvmStatic
        fun loadProvider(activity: Activity): AuthProvider? {
            val loaders =
                ServiceLoader.load(AuthProvider::class.java, AuthProvider::class.java.classLoader)

            val providerList = mutableListOf<AuthProvider>()

            for (loader in loaders) {
                // Each provider is loaded with the activity before the count check, so with two
                // providers both are loaded before check throws IllegalStateException.
                loader.load(activity)
                providerList.add(loader)
            }
            check(providerList.size <= 1) {
                "Multiple implementations available when expecting only one for: '${AuthProvider::class.java.name}'"
            }
            return providerList.firstOrNull()
        }

        @JvmStatic
        fun createSession(authentication: Authentication, provider: AuthProvider?):
                GameCenterAuthenticatedProxy? {
            // A null provider gives a null session instead of a proxy.
            provider?: return  null
            return GameCenterAuthenticatedProxy(authentication, provider)
        }

        @JvmStatic
        fun getAuthentication(): Authentication {
            // Returns the AuthenticationDelegate object itself, so every caller gets the same
            // instance.
            return AuthenticationDelegate
        }
    }
}
