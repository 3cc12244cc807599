/*
 * Sets the game wall's dependencies through IxbeNiaMembersInjector. Shared objects come from
 * FelisComponent2, and the reward handler and activity are tied to the activity given at
 * construction. factory() exposes the constructor as a Factory, so callers can make one injector
 * per activity.
 */
package injection

import androidx.fragment.app.FragmentActivity
import app.evvenia.RewardTimerController
import app.di2.FelisComponent2
import com.ixtenix.felis.ixbenia.IxbeNiaImpl
import com.ixtenix.felis.ixbenia.IxbeNiaMembersInjector

/**
 * Fills the game wall's fields from the core components and the activity it is shown in.
 */
class GameWallInjector(
    private val components: FelisComponent2,
    private val activity: FragmentActivity,
) {

    fun inject(ixbeNia: IxbeNiaImpl) {
        IxbeNiaMembersInjector.setConfig(ixbeNia, components.config)
        IxbeNiaMembersInjector.setApplicationState(ixbeNia, components.coreModule)
        // Unlike the other values, which come from the shared components, each inject call makes a
        // new RewardTimerController bound to this activity.
        IxbeNiaMembersInjector.setRewardHandler(ixbeNia, RewardTimerController(activity))
        IxbeNiaMembersInjector.setJsonParser(ixbeNia, components.jsonParser)
        IxbeNiaMembersInjector.setMainScope(ixbeNia, components.mainScope)
        IxbeNiaMembersInjector.setStorageDispatcher(ixbeNia, components.ioDispatcher)
        IxbeNiaMembersInjector.setActivity(ixbeNia, activity)
    }

    fun interface Factory {
        fun create(components: FelisComponent2, activity: FragmentActivity): GameWallInjector
    }

    companion object {
        fun factory(): Factory = Factory(::GameWallInjector)
    }
}
