package app.navidad.stop

import adconfig.AdRequest2
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.core.common.StopConditions
import java.util.concurrent.ConcurrentHashMap

/**
 * The forced stop every selector gets (StopConditions.FORCE): a selection of an ad type that is
 * interrupted stops, and its controller waits for the next resume before selecting again.
 */
class AdTypeChecker : StopCondition {

    override fun isBlocking(): Boolean = false

    override fun isSatisfied(adRequest: AdRequest2): Boolean = check(adRequest.adTypesValue)

    override fun getName(): StopConditions = StopConditions.FORCE

    companion object {
        private val interrupted: MutableSet<AdTypes> = ConcurrentHashMap.newKeySet()

        /** True while selections of this ad type are interrupted. */
        @JvmStatic
        fun check(adType: AdTypes?): Boolean = adType != null && adType in interrupted

        operator fun contains(adType: AdTypes?): Boolean = check(adType)
    }
}
