package authentication

import android.content.Context
import com.ixtenix.felis.authentication.Authentication

/**
 * Builds the app's authentication: the one implementation registered with ServiceLoader, loaded
 * with the context (see [AuthenticationLoader]).
 */
class AuthenticationFactory private constructor() {

    /**
     * [authentication] is null when no implementation is registered.
     */
    class Component(val authentication: Authentication?)

    fun create(context: Context): Component =
        Component(AuthenticationLoader.loadAuthentication(context))

    companion object {
        private val instance = AuthenticationFactory()

        @JvmStatic
        fun get(): AuthenticationFactory = instance
    }
}
