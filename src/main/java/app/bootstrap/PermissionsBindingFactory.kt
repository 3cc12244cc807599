/*
 * Wires the engine's permissions bridge for one activity by building a PermissionsBindingImpl from
 * the engine messenger, a JSON parser and a permission requester made for that activity.
 */
package app.bootstrap

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.engine.permissions.PermissionsBindingImpl
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.permissions.PermissionRequesterProvider

internal abstract class PermissionsBindingFactory {

    companion object {

        /**
         * The requester is tagged "PermissionBinding" and given activity.lifecycleScope, which is
         * cancelled when the activity is destroyed.
         */
        @JvmStatic
        fun createPermissionsBinding(
            activity: FragmentActivity,
            engineMessenger: EngineMessengerApi,
            jsonParser: JsonParser
        ): PermissionsBinding = PermissionsBindingImpl(
            engineMessenger,
            PermissionRequesterProvider.createPermissionRequester("PermissionBinding", activity.lifecycleScope),
            jsonParser
        )
    }
}
