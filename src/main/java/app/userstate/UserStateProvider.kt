/*
 * Supplies a UserState, and UserStateFactory builds such a provider from a FelisComponent2 and a
 * FragmentActivity.
 */
package app.userstate

import androidx.fragment.app.FragmentActivity
import app.di2.FelisComponent2
import com.ixtenix.felis.userstate.UserState

interface UserStateProvider {

    interface UserStateFactory {
        fun create(conts: FelisComponent2, activity: FragmentActivity): UserStateProvider
    }

    val userState: UserState
}
