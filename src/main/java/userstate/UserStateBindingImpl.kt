/*
 * Connects the engine's UserStateBinding to a UserState. Clearing user data first logs an
 * error-reporting breadcrumb tagged with the state's marker name, then delegates the clearing to
 * the UserState.
 */
package userstate

import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.userstate.UserState

internal class UserStateBindingImpl(
    private val userState: UserState
) : UserStateBinding {

    override fun clearUserData() {
        FelisErrorReporting.reportBreadcrumb(
            userState.marker.name,
            "clearUserData BindingCall"
        )
        userState.clearUserData()
    }
}
