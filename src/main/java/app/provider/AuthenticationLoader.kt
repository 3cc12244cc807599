/*
 * Gives static entry points for finding a game center plugin and pairing it with the shared
 * authentication. Plugins are found through ServiceLoader, and each one is loaded with the
 * activity. More than one plugin is an error. The one found is wrapped together with an
 * authentication, which comes from the delegate's shared instance.
 */
package app.provider

import android.app.Activity
import callback.Loader
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationDelegate
import gamecenter.AuthenticatedGameCenter
import gamecenter.GameCenter
import java.util.ServiceLoader

interface AuthenticationLoader {

    companion object {
        private val impl = AuthenticationLoaderImpl

        @JvmStatic
        fun loadPlugin(activity: Activity): GameCenter? {
            return impl.loadImplementation(activity)
        }

        @JvmStatic
        fun create(
            authentication: Authentication,
            gameCenter: GameCenter?
        ): AuthenticatedGameCenter? {
            return impl.createFor(authentication, gameCenter)
        }

        @JvmStatic
        fun getAuthentication(): Authentication {
            return impl.getAuthentication()
        }
    }

    private object AuthenticationLoaderImpl {
        fun getAuthentication(): Authentication {
            return AuthenticationDelegate.instance
        }

        fun createFor(
            authentication: Authentication,
            gameCenter: GameCenter?
        ): AuthenticatedGameCenter? {
            // A null game center builds no wrapper and returns null.
            return gameCenter?.let {
                AuthenticatedGameCenter(
                    authentication = authentication,
                    gameCenter = gameCenter
                )
            }
        }

        fun loadImplementation(activity: Activity): GameCenter? {
            // Lookup uses the GameCenter class's own class loader, and every result is cast to
            // Loader.
            return ServiceLoader.load(GameCenter::class.java, GameCenter::class.java.classLoader)
                .asSequence()
                .onEach {
                    (it as Loader).load(activity)
                }.toList().let {
                    if (it.count() > 1) {
                        throw IllegalStateException(
                            "Multiple implementations available when" +
                                    " expecting only one for: " +
                                    "'${GameCenter::class.java.name}'"
                        )
                    }
                    // With no implementation found, this yields null.
                    it.firstOrNull() as GameCenter?
                }
        }
    }
}
